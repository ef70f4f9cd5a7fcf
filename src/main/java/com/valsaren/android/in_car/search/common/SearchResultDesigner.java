package com.valsaren.android.in_car.search.common;

import android.support.annotation.DrawableRes;

import com.valsaren.android.base.common.poi.models.PoiItem;

/**
 * Interface for GUI design in search
 */
public interface SearchResultDesigner {

    /**
     * For given {@code poiItem} return the drawable resource id of its icon
     */
    @DrawableRes
    int getIcon(PoiItem poiItem);
}
