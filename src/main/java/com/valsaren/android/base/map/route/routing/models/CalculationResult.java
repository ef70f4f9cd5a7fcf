/*
 * Groups the result objects produced around route calculation; the outer class only namespaces its
 * nested types and is never instantiated. Start and Finish extend RoutingResult, so each carries a
 * Cause plus the SDK's calculation reason, and Finish also the calculation status.
 * ReroutingByTraffic stands apart and carries an old and a new time and an optional selector
 * instead.
 */
package com.valsaren.android.base.map.route.routing.models;

import android.support.annotation.Nullable;

import com.valsaren.android.base.map.route.routing.RouteSelector;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

public final class CalculationResult {

    /**
     * Private so the outer class serves only as a holder for the nested result types.
     */
    private CalculationResult() {
    }


    public static class Start extends RoutingResult {
        @NotNull
        public final ValsarenControl.RouteCalculationReason reason;

        public Start(@NotNull Cause cause, @NotNull ValsarenControl.RouteCalculationReason reason) {
            super(cause);
            this.reason = reason;
        }
    }


    public static class Finish extends RoutingResult  {
        @NotNull
        public final ValsarenControl.RouteCalculationStatus status;
        @NotNull
        public final ValsarenControl.RouteCalculationReason reason;

        public Finish(@NotNull Cause cause, @NotNull ValsarenControl.RouteCalculationStatus status, @NotNull ValsarenControl.RouteCalculationReason reason) {
            super(cause);
            this.status = status;
            this.reason = reason;
        }
    }


    /**
     * Does not extend RoutingResult, so it has no Cause; routeSelector may be null and must be
     * checked before use.
     */
    public static class ReroutingByTraffic  {
        public final boolean isNewRouteCalculated;
        public final int oldTime;
        public final int newTime;
        @Nullable
        public final RouteSelector routeSelector;

        public ReroutingByTraffic(boolean isNewRouteCalculated, int oldTime, int newTime, @Nullable RouteSelector routeSelector) {
            this.isNewRouteCalculated = isNewRouteCalculated;
            this.oldTime = oldTime;
            this.newTime = newTime;
            this.routeSelector = routeSelector;
        }
    }
}
