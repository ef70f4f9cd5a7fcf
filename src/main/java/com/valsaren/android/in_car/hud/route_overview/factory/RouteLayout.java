package com.valsaren.android.in_car.hud.route_overview.factory;

/**
 * A layout holding the route views of the overview.
 */
public interface RouteLayout {

    void onViewVisibilityChanged(RouteView view, int newVisibility, int oldVisibility);

    void addRouteView(RouteView child);

    void addRouteView(RouteView child, int index);

    void removeRouteView(RouteView view);
}
