package com.valsaren.android.base.map.route.routing.exceptions;

/**
 * Thrown when an operation needs a route and there is none.
 */
public class RouteNotFoundException extends RuntimeException {
    public RouteNotFoundException() {
        super("Route not found");
    }
}
