/*
 * Draws route balloons on the map for the route overview, choosing between the applied route and
 * the alternatives of a route selector. updateBalloons reads the current route and the selector
 * each time it runs. releaseSelector drops the selector, so later updates fall back to the single
 * applied-route balloon. The showed flag is only stored here for callers.
 */
package com.valsaren.android.base.hud.contents_v2.elements;

import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.map.MapElementsManager;
import com.valsaren.android.base.map.elements.route_balloon.RouteBalloon;
import com.valsaren.android.base.map.elements.route_balloon.RouteBalloonsHolder;
import com.valsaren.android.base.map.route.navigation.INavigationManager;
import com.valsaren.android.base.map.route.navigation.NavigationManager;
import com.valsaren.android.base.map.route.routing.IRoutingHelper;
import com.valsaren.android.base.map.route.routing.Route;
import com.valsaren.android.base.map.route.routing.RouteSelector;
import com.valsaren.android.base.map.route.routing.RoutingHelper;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RouteOverviewContent implements ContentManager.Content {

    public static String TAG = "RouteOverviewContent";

    @Nullable
    private RouteSelector selector;

    private boolean isShowed = false;

    public RouteOverviewContent( @Nullable RouteSelector selector) {
        this.selector = selector;
    }

    @Nullable
    public RouteSelector getSelector() {
        return selector;
    }

    public boolean isShowed() {
        return isShowed;
    }

    public void setShowed(boolean showed) {
        isShowed = showed;
    }

    public void releaseSelector(){
        // After this, updateBalloons shows the applied-route balloon whenever a route exists.
        selector = null;
    }


    public void updateBalloons(MapElementsManager mapElmManager) {
        Route route = getRoutingHelper().getRoute();
        // With no selector but an active route, one balloon is built from the time to destination
        // in seconds, 0, and the route marker location on the rest of the route. If the selector
        // and the route are both null, no balloon is shown.
        if(selector==null &&route!=null) {
            ValsarenControl.MapCoord coord = getValsarenControl().getRouteMarkerLocationOnTheRestOfTheRoute();
            RouteBalloon rb = new RouteBalloon(getNavigationManager().getNavigationData()
                    .getTimeToDestinationInSeconds(), 0, coord);
            RouteBalloonsHolder.getInstance().showAppliedBalloon(rb, mapElmManager);
        }
        // Each index i from 0 to the count minus one yields a balloon built from that route's info
        // and i; with three routes, i takes the values 0, 1 and 2. The whole list is then handed
        // to the holder.
        if(selector!=null) {
            int routeCount = selector.getRouteCount();
            List<RouteBalloon> routeBalloons = new ArrayList<>();
            for ( int i = 0; i < routeCount; i++ )
                routeBalloons.add(i, new RouteBalloon(selector.getRouteInfo(i), i));
            RouteBalloonsHolder.getInstance().showBalloons(routeBalloons, mapElmManager);
        }
    }

    private static ValsarenControl getValsarenControl() {
        return ValsarenSdk.getInstance().getValsarenControl();
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @NotNull
    protected static INavigationManager getNavigationManager() {
        return NavigationManager.getInstance(getRoutingHelper());
    }

    @NotNull
    protected static IRoutingHelper getRoutingHelper() {
        return RoutingHelper.getInstance();
    }
}
