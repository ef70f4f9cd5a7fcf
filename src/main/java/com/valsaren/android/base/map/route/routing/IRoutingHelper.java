/*
 * Declares the route management contract. Callers create a route from a RoutePlan, edit it through
 * a chained Editor, clear it and report reached waypoints or the finish. Progress arrives on
 * separate rx Observable streams for clearing, calculation start and finish, selection start and
 * finish, selected-route changes, creation failure and rerouting by traffic.
 */
package com.valsaren.android.base.map.route.routing;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.map.route.routing.models.CalculationResult;
import com.valsaren.android.base.map.route.routing.models.ClearResult;
import com.valsaren.android.base.map.route.routing.models.CreatingResult;
import com.valsaren.android.base.map.route.routing.models.SelectResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;

public interface IRoutingHelper {

    Observable<ClearResult> routeClearedStream();

    Observable<CalculationResult.Start> routeCalculationStartedStream();

    Observable<Integer> selectedRouteChangedStream();

    Observable<CalculationResult.Finish> routeCalculationFinishedStream();

    Observable<CreatingResult.Failed> routeCreateFailedStream();

    /**
     * May return null, so callers must check before reading the plan or info.
     */
    @Nullable
    Route getRoute();

    Observable<SelectResult.Start> routeSelectStartedStream();

    Observable<SelectResult.Finish> routeSelectFinishedStream();

    Observable<CalculationResult.ReroutingByTraffic> reroutingByTrafficStream();

    void notifyWaypointReached(PoiItem poiItem);

    void notifyFinishLocationReached();

    void clearRoute();

    Editor editRoute();

    void createRoute(RoutePlan routePlan);

    /**
     * Each setter returns the Editor so calls chain, and apply() is the closing call that returns
     * nothing.
     */
    interface Editor{
        Editor addWaypoint(int index, @NotNull PoiItem poiItem);

        Editor addWaypointToBegin(@NotNull PoiItem poiItem);

        Editor addWaypointToEnd(@NotNull PoiItem poiItem);

        Editor removeWaypoint(@NotNull PoiItem poiItem);

        Editor startLocation(@Nullable PoiItem poiItem);

        Editor avoidTollRoads(boolean b);

        Editor ignoreAlternativesForShortRoutes(boolean onOff);

        void apply();
    }
}
