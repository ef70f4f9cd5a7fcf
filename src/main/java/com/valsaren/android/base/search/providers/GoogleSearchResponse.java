/*
 * Turns Google's place search answer into POI items. Gson fills the private nested classes by
 * their field names, so those names must match the JSON keys exactly. toPoiItems copies each
 * result's name, formatted address and coordinates.
 */
package com.valsaren.android.base.search.providers;

import android.support.annotation.NonNull;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchResponse;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;

/**
 * Google's place text search answer, filled by Gson from results[]: each place's name, address
 * and position.
 */
public class GoogleSearchResponse implements SearchResponse {

    /**
     * Null when the answer has no results key; toPoiItems then returns an empty list.
     */
    private List<Result> results;

    private static class Result {
        private String name;
        private String formatted_address;
        private Geometry geometry;
    }

    private static class Geometry {
        private Location location;
    }

    private static class Location {
        private double lat;
        private double lng;
    }

    @NonNull
    @Override
    public ArrayList<PoiItem> toPoiItems() {
        ArrayList<PoiItem> items = new ArrayList<>();
        if (results != null) {
            for (Result result : results) {
                // A result without a geometry or location has no position, so it is skipped and
                // the other results are still kept.
                if (result.geometry == null || result.geometry.location == null) {
                    continue;
                }
                PoiItem item = new PoiItem();
                item.name = result.name;
                item.displayedAddress = result.formatted_address;
                // MapCoord takes longitude first, so a place at lat 52.5, lng 13.4 becomes
                // MapCoord(13.4, 52.5).
                item.location = new ValsarenControl.MapCoord(result.geometry.location.lng, result.geometry.location.lat);
                items.add(item);
            }
        }
        return items;
    }
}
