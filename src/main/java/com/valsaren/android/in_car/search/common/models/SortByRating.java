/*
 * Orders places by TripAdvisor rating, highest first. A place without TripAdvisor data counts as
 * -1, so it sorts after any place rated 0 or more.
 */
package com.valsaren.android.in_car.search.common.models;

import com.valsaren.android.base.common.poi.models.PoiItem;

import java.util.Comparator;

/**
 * Best rated first; places without TripAdvisor data last.
 */
public class SortByRating implements Comparator<PoiItem> {

    @Override
    public int compare(PoiItem first, PoiItem second) {
        // The arguments are swapped so that the higher rating comes first.
        return Float.compare(rating(second), rating(first));
    }

    private static float rating(PoiItem poiItem) {
        return poiItem.tripAdvisorData == null ? -1 : poiItem.tripAdvisorData.rating;
    }
}
