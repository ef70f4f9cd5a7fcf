package com.valsaren.android.in_car.search.common;

import com.rentanex.android.navmiiviews.fragments.in_car.BaseSearchHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;

import java.util.List;

/**
 * Listener for Poi selected in search.
 *
 */
public interface OnSearchPoiSelectedListener {

    /**
     * Notify POI item clicked
     *
     * @param poiItems  POI items
     * @param index     Poi item index
     * @param baseSearchHelper search helper
     */
    void onSearchPoiSelected(List<PoiItem> poiItems, int index, BaseSearchHelper baseSearchHelper);
}
