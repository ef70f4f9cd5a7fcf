package com.valsaren.android.in_car.search.common.models;

import com.valsaren.android.base.common.poi.models.PoiItem;

import java.util.Comparator;

/**
 * By TripAdvisor ranking, the first ranked first; places without a ranking last.
 */
public class SortByRanking implements Comparator<PoiItem> {

    @Override
    public int compare(PoiItem first, PoiItem second) {
        return Integer.compare(ranking(first), ranking(second));
    }

    private static int ranking(PoiItem poiItem) {
        return poiItem.tripAdvisorData == null || poiItem.tripAdvisorData.ranking <= 0
                ? Integer.MAX_VALUE : poiItem.tripAdvisorData.ranking;
    }
}
