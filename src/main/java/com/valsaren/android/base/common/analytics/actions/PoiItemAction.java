package com.valsaren.android.base.common.analytics.actions;

import com.valsaren.android.base.common.poi.models.PoiItem;

/**
 * An action done on one POI.
 */
public interface PoiItemAction extends Action {
    PoiItem getPoiItem();
}
