/*
 * Pairs a fixed RoutePlan with the RouteInfo computed for it. The info starts null and is set
 * later through the package-private setRouteInfo.
 */
package com.valsaren.android.base.map.route.routing;

import com.valsaren.android.base.common.logs.LOG;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Route {

    @Nullable
    private ValsarenControl.RouteInfo info;

    @NotNull
    private final RoutePlan plan;

    Route(@NotNull RoutePlan plan){
        this.plan = plan;
    }

    @NotNull
    public RoutePlan plan(){
        return plan;
    }

    @Nullable
    public ValsarenControl.RouteInfo info() {
        return info;
    }

    /**
     * Reads the flag from the requested plan, not from the computed RouteInfo.
     */
    public boolean isAvoidedTollRoads(){
        return plan.avoidTollRoads;
    }

    /**
     * A null info is logged as an error but still stored, which replaces any earlier info.
     */
    void setRouteInfo(@Nullable ValsarenControl.RouteInfo info) {
        if(info == null){
            LOG.E("Route", "how it possible");
        }
        this.info = info;
    }
}
