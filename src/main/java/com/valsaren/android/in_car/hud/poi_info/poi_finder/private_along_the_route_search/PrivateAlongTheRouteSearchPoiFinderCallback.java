/*
 * Adds nothing to PrivateSearchPoiFinderCallback; along-the-route searches get their own type. The
 * package-private constructor lets only this package create it, passing the search's kind and its
 * listener.
 */
package com.valsaren.android.in_car.hud.poi_info.poi_finder.private_along_the_route_search;

import com.valsaren.android.base.common.poi.PoiNearbyType;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.PoiFinder;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.private_search.PrivateSearchPoiFinderCallback;

/**
 * One search of the SDK's POI groups along the route.
 */
public class PrivateAlongTheRouteSearchPoiFinderCallback extends PrivateSearchPoiFinderCallback {

    PrivateAlongTheRouteSearchPoiFinderCallback(PoiNearbyType type, PoiFinder.PoiItemFinderListener listener) {
        super(type, listener);
    }
}
