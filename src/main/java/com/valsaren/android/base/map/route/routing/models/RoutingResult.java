/*
 * Common base of the routing result objects: each subclass passes a non-null Cause to the
 * protected constructor, which stores it once in a final field.
 */
package com.valsaren.android.base.map.route.routing.models;

import org.jetbrains.annotations.NotNull;

public class RoutingResult {

    public enum Cause {
        MakeRoute,
        Unknown,
        AvoidTollRoad,
        Alternative,
        RoutePlanChanged,
        ArriveToFinish,
        DirectClearRoute,
        SdkClearRoute,
        SdkRerouting
    }

    @NotNull
    public final Cause cause;

    protected RoutingResult(@NotNull Cause aCause) {
        cause = aCause;
    }
}
