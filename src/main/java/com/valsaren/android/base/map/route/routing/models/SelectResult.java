/*
 * Result objects for route selection, each carrying a Cause through RoutingResult. Start
 * optionally holds the RouteSelector involved, and Finish holds an integer action with an optional
 * route index.
 */
package com.valsaren.android.base.map.route.routing.models;

import android.support.annotation.Nullable;

import com.valsaren.android.base.map.route.routing.RouteSelector;

import org.jetbrains.annotations.NotNull;

public class SelectResult {

    public static class Start extends RoutingResult {

        /**
         * Null when the one-argument constructor was used, so readers must check it.
         */
        @Nullable
        public final RouteSelector selector;

        public Start(@NotNull Cause cause, @NotNull RouteSelector selector) {
            super(cause);
            this.selector = selector;
        }

        public Start(@NotNull Cause cause) {
            super(cause);
            this.selector = null;
        }
    }


    public static class Finish extends RoutingResult {

        public final int action;
        public final int routeIndex;

        /**
         * Delegates with routeIndex -1, the value left when no route index is supplied.
         */
        public Finish(@NotNull Cause cause, int action) {
            this(cause, action, -1);
        }

        public Finish(@NotNull Cause cause, int action, int routeIndex) {
            super(cause);
            this.action = action;
            this.routeIndex = routeIndex;
        }
    }
}
