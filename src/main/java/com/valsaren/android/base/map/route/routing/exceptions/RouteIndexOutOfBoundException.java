package com.valsaren.android.base.map.route.routing.exceptions;

/**
 * Thrown when a route index is outside the calculated routes.
 */
public class RouteIndexOutOfBoundException extends IndexOutOfBoundsException {
    public RouteIndexOutOfBoundException(int index, int count) {
        super("Route index " + index + " out of " + count + " routes");
    }
}
