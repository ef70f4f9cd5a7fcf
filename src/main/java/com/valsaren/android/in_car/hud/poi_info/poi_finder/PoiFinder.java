package com.valsaren.android.in_car.hud.poi_info.poi_finder;

import com.valsaren.android.base.common.poi.PoiNearbyType;
import com.valsaren.android.base.common.poi.models.PoiItem;

import java.util.List;

/**
 * Looks for the places of a kind (fuel, food, parking...) and hands the list found to its
 * listener, the kind with it, so one listener can serve several searches.
 *
 * @param <T> the search a start call returns
 */
public abstract class PoiFinder<T extends PoiFinderCallback> {

    public interface PoiItemFinderListener {
        void onPoiSearchCompleted(PoiNearbyType type, List<PoiItem> poiItemList);
    }

    private PoiItemFinderListener mListener;

    /**
     * The listener of the searches that end from now on; null drops the results.
     */
    public void setPoiItemFinderListener(PoiItemFinderListener listener) {
        mListener = listener;
    }

    public T start(PoiNearbyType type) {
        return start(type, -1);
    }

    /**
     * @param limit the most places to find; -1 for the finder's own limit
     */
    public abstract T start(PoiNearbyType type, int limit);

    protected void notifyOnPoiSearchCompleted(PoiNearbyType type, List<PoiItem> poiItemList) {
        if (mListener != null) {
            mListener.onPoiSearchCompleted(type, poiItemList);
        }
    }
}
