package com.valsaren.android.in_car.search.common.models;

import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.in_car.search.common.models.holders.SearchHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the list of results that a chosen result opens with: the results around it, so that its
 * POI info can page through its neighbours.
 */
public class ResultHelper {

    /**
     * The most results the POI info pages through.
     */
    private static final int MAX_RESULTS = 10;

    /**
     * A new list of at most MAX_RESULTS results around the one at position.
     */
    public static List<PoiItem> processResult(List<PoiItem> results, int position) {
        return PoiItemHelper.trimPoiItems(new ArrayList<>(results), position, MAX_RESULTS);
    }

    /**
     * The results of a search source around the one at position.
     */
    public static List<PoiItem> processResult(SearchHolder holder, int position) {
        return processResult(holder.getResults(), position);
    }
}
