/*
 * Orders POI items by MapCoord.getDistanceTo from the location fixed at construction. An item
 * without a location counts as Double.MAX_VALUE, so it sorts after every located item and ties
 * with other unlocated ones.
 */
package com.valsaren.android.in_car.search.common.models;

import com.valsaren.android.base.common.poi.models.PoiItem;

import java.util.Comparator;

import navmiisdk.ValsarenControl;

/**
 * Nearest first from the given location; places without a location last.
 */
public class DistanceFromLocationComparator implements Comparator<PoiItem> {

    private final ValsarenControl.MapCoord location;

    public DistanceFromLocationComparator(ValsarenControl.MapCoord location) {
        this.location = location;
    }

    @Override
    public int compare(PoiItem first, PoiItem second) {
        // Double.compare keeps equal distances tied, so the result stays a consistent order for
        // sorting.
        return Double.compare(distance(first), distance(second));
    }

    private double distance(PoiItem poiItem) {
        // Only items that have a location call getDistanceTo on the stored location.
        return poiItem.location == null ? Double.MAX_VALUE : location.getDistanceTo(poiItem.location);
    }
}
