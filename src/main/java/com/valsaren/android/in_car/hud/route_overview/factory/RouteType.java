package com.valsaren.android.in_car.hud.route_overview.factory;

/**
 * How a route compares with the others of the overview; id is the value of RouteViewItem's
 * routeType attribute.
 */
public enum RouteType {
    Faster(0),
    Mid(1),
    Slower(2);

    public final int id;

    RouteType(int id) {
        this.id = id;
    }
}
