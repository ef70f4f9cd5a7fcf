/*
 * Namespace holding the Failed result for route creation; the private constructor prevents
 * instances, and Failed carries only a Cause.
 */
package com.valsaren.android.base.map.route.routing.models;

import org.jetbrains.annotations.NotNull;

public final class CreatingResult {

    private CreatingResult() {
    }


    public static class Failed extends RoutingResult {

        public Failed(@NotNull Cause cause) {
            super(cause);
        }
    }
}
