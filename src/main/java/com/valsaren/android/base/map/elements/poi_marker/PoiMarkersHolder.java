/*
 * Holds the numbered POI markers currently on the map in one lazily created shared instance.
 * showMarkers replaces the whole set. hideOneMarker and showHiddenMarker keep at most one of the
 * markers hidden at a time.
 */
package com.valsaren.android.base.map.elements.poi_marker;

import android.view.View;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.map.MapElementsManager;

import java.util.ArrayList;
import java.util.List;

public class PoiMarkersHolder {

    private static PoiMarkersHolder mInstance;
    private List<PoiMarker> mMarkers = new ArrayList<>();
    private PoiMarker mHiddenMarker;

    public static PoiMarkersHolder getInstance() {
        if (mInstance == null) {
            mInstance = new PoiMarkersHolder();
        }
        return mInstance;
    }

    public void showMarkers(List<PoiItem> poiList, MapElementsManager mapElementsManager, PoiMarker.OnPoiMarkerClickListener poiMarkerClickListener) {
        if (mapElementsManager == null) {
            return;
        }

        clear();

        // Markers are numbered from 1 in list order, so the POI at index 0 gets the value 1.
        for (int i = 0; i < poiList.size(); i++) {
            PoiMarker marker = new PoiMarker(i + 1);
            marker.setLocation(poiList.get(i));
            marker.setOnPoiMarkerClickListener(poiMarkerClickListener);
            mMarkers.add(marker);
        }

        PoiMarker[] markers = new PoiMarker[mMarkers.size()];
        mMarkers.toArray(markers);

        mapElementsManager.addMapElementList(markers);
    }

    public int getMarkersCount() {
        return mMarkers.size();
    }

    public void hideOneMarker(int value) {
        // value is used as a list index, so hideOneMarker(0) hides the marker numbered 1. An index
        // at or past the end of the list is ignored.
        if (mMarkers == null || value >= mMarkers.size()) {
            return;
        }
        // Restores the previously hidden marker first, so only one marker is hidden at a time.
        if (mHiddenMarker != null) {
            mHiddenMarker.setVisibility(View.VISIBLE);
        }
        PoiMarker marker = mMarkers.get(value);
        if (marker != null) {
            marker.setVisibility(View.GONE);
            mHiddenMarker = marker;
        }
    }

    public void showHiddenMarker() {
        if (mHiddenMarker != null) {
            mHiddenMarker.setVisibility(View.VISIBLE);
            mHiddenMarker = null;
        }
    }

    public void clear() {
        // The hidden marker is only forgotten, not made visible, because every marker is removed
        // from the map and dropped right after.
        mHiddenMarker = null;
        for (PoiMarker mPoiMarker : mMarkers) {
            mPoiMarker.remove();
        }
        mMarkers.clear();
    }

}
