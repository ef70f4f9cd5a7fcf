package com.valsaren.android.in_car.hud.poi_info.poi_finder.private_along_the_route_search;

import com.valsaren.android.base.common.poi.PoiNearbyType;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.PoiFinder;

import navmiisdk.ValsarenPrivateApi;

/**
 * Finds the places of a kind along the route, up to a distance on it, through the SDK's
 * search by POI group.
 */
public class PrivateAlongTheRouteSearchPoiFinder extends PoiFinder<PrivateAlongTheRouteSearchPoiFinderCallback> {

    private static final int DEFAULT_LIMIT = 20;

    private final ValsarenPrivateApi mPrivateApi;
    private final int mDistanceInMeters;

    /**
     * @param distance how far along the route to look, in metres
     */
    public PrivateAlongTheRouteSearchPoiFinder(ValsarenPrivateApi privateApi, int distance) {
        mPrivateApi = privateApi;
        mDistanceInMeters = distance;
    }

    /**
     * The kinds are the SDK's POI groups of the same names. The SDK wants a route to search along.
     */
    @Override
    public PrivateAlongTheRouteSearchPoiFinderCallback start(PoiNearbyType type, int limit) {
        PrivateAlongTheRouteSearchPoiFinderCallback callback =
                new PrivateAlongTheRouteSearchPoiFinderCallback(type, this::notifyOnPoiSearchCompleted);
        mPrivateApi.startPoiSearchAlongTheRoute(callback, "", ValsarenPrivateApi.PoiGroup.valueOf(type.name()),
                limit == -1 ? DEFAULT_LIMIT : limit, mDistanceInMeters / 1000.0);
        return callback;
    }
}
