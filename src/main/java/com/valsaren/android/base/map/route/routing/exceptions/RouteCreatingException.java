package com.valsaren.android.base.map.route.routing.exceptions;

/**
 * Thrown when a route plan lacks the locations a route needs.
 */
public class RouteCreatingException extends IllegalStateException {
    public RouteCreatingException(String message) {
        super(message);
    }
}
