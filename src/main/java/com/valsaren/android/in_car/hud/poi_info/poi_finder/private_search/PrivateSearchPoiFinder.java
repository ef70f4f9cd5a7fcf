package com.valsaren.android.in_car.hud.poi_info.poi_finder.private_search;

import com.valsaren.android.base.common.poi.PoiNearbyType;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.PoiFinder;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenPrivateApi;

/**
 * Finds the places of a kind around a position through the SDK's search by POI group.
 */
public class PrivateSearchPoiFinder extends PoiFinder<PrivateSearchPoiFinderCallback> {

    private static final int DEFAULT_LIMIT = 20;
    private static final double RADIUS_IN_KM = 10;

    private final ValsarenPrivateApi mPrivateApi;
    private final ValsarenControl.MapCoord mLocation;

    public PrivateSearchPoiFinder(ValsarenPrivateApi privateApi, ValsarenControl.MapCoord location) {
        mPrivateApi = privateApi;
        mLocation = location;
    }

    /**
     * The kinds are the SDK's POI groups of the same names.
     */
    @Override
    public PrivateSearchPoiFinderCallback start(PoiNearbyType type, int limit) {
        PrivateSearchPoiFinderCallback callback = new PrivateSearchPoiFinderCallback(type, this::notifyOnPoiSearchCompleted);
        mPrivateApi.startPoiSearch(callback, "", mLocation, ValsarenPrivateApi.PoiGroup.valueOf(type.name()),
                limit == -1 ? DEFAULT_LIMIT : limit, RADIUS_IN_KM);
        return callback;
    }
}
