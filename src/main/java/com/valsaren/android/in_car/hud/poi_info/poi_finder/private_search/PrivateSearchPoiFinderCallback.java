/*
 * Collects the places an SDK POI lookup reports one at a time, converting each with
 * PoiItemHelper.valueOf as it arrives. When the SDK reports the lookup finished, the whole list
 * goes to the listener together with the nearby type given at construction. Whether the list is
 * delivered depends on the cancellation flag of the SDK base class at that moment.
 */
package com.valsaren.android.in_car.hud.poi_info.poi_finder.private_search;

import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.PoiNearbyType;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.PoiFinder;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.PoiFinderCallback;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenPrivateApi;

/**
 * One search of the SDK's POI groups: gathers the places found and hands them on when the SDK
 * ends the search, unless it was cancelled.
 */
public class PrivateSearchPoiFinderCallback extends ValsarenPrivateApi.PrivatePoiLookupCallback implements PoiFinderCallback {

    private final PoiNearbyType mType;
    private final PoiFinder.PoiItemFinderListener mListener;
    /**
     * Filled in arrival order and handed to the listener as this same list, not a copy.
     */
    private final List<PoiItem> mPoiItems = new ArrayList<>();

    protected PrivateSearchPoiFinderCallback(PoiNearbyType type, PoiFinder.PoiItemFinderListener listener) {
        mType = type;
        mListener = listener;
    }

    @Override
    public void onPoiLookupItemAdded(navmiisdk.ValsarenControl.PoiItem item) {
        mPoiItems.add(PoiItemHelper.valueOf(item));
    }

    @Override
    public void onPoiLookupFinished() {
        // A cancelled lookup delivers nothing at all, so the listener gets neither the partial
        // results nor an empty list.
        if (!isLookupCancelled()) {
            mListener.onPoiSearchCompleted(mType, mPoiItems);
        }
    }
}
