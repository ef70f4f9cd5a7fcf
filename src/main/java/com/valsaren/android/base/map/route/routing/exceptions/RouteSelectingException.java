package com.valsaren.android.base.map.route.routing.exceptions;

/**
 * Thrown when a route is used before one is selected.
 */
public class RouteSelectingException extends IllegalStateException {
    public RouteSelectingException(String message) {
        super(message);
    }
}
