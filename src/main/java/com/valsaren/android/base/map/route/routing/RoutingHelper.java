/*
 * Wraps the SDK route control as a single shared helper. It turns plan requests into SDK route
 * calls, and it turns the SDK's route events back into typed results on Rx subjects. A single
 * mutable routingCause ties the two sides together: caller actions set it before calling the SDK,
 * and the event listener reads it to tag each start, finish, selection or clear result. The cause
 * is reset once a selection is applied or skipped, or once a clear is reported. When a new plan is
 * ready, a RouteSelector is published, and its select, apply and skip callbacks drive the SDK's
 * choice among the computed routes.
 */
package com.valsaren.android.base.map.route.routing;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.map.route.routing.exceptions.RouteNotFoundException;
import com.valsaren.android.base.map.route.routing.models.CalculationResult;
import com.valsaren.android.base.map.route.routing.models.ClearResult;
import com.valsaren.android.base.map.route.routing.models.CreatingResult;
import com.valsaren.android.base.map.route.routing.models.RoutingResult;
import com.valsaren.android.base.map.route.routing.models.SelectResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import navmiisdk.ValsarenControl;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.ReplaySubject;

public class RoutingHelper implements IRoutingHelper {
    private static RoutingHelper sInstance;

    /**
     * The reason for the operation in progress. Most setters assign it only when it is null, so
     * the first action to set it wins until a callback resets it. AvoidTollRoad is kept across
     * apply and skip so that a later clear can undo the toll setting.
     */
    @Nullable
    private RoutingResult.Cause routingCause;
    @Nullable
    private Route route;
    @NonNull
    private final PublishSubject<CalculationResult.Start> routeCalculationStartedStream = PublishSubject.create();
    @NonNull
    private final PublishSubject<CalculationResult.Finish> routeCalculationFinishedStream = PublishSubject.create();
    /**
     * Holds at most the latest selection start for 50 ms. A subscriber that attaches within 50 ms
     * of the event still receives it. Later subscribers get only new events.
     */
    @NonNull
    private final ReplaySubject<SelectResult.Start> routeSelectingStartedStream =
            ReplaySubject.createWithTimeAndSize(50, TimeUnit.MILLISECONDS, 1, Schedulers.immediate());
    @NonNull
    private final PublishSubject<SelectResult.Finish> routeSelectingFinishedStream = PublishSubject.create();
    @NonNull
    private final PublishSubject<ClearResult> routeClearedStream = PublishSubject.create();
    @NonNull
    private final PublishSubject<Integer> selectedRouteChangedStream = PublishSubject.create();
    @NonNull
    private final PublishSubject<CalculationResult.ReroutingByTraffic> reroutingByTrafficStream = PublishSubject.create();
    @NonNull
    private PublishSubject<CreatingResult.Failed> routeCreateFailedStream = PublishSubject.create();

    @NonNull
    private ValsarenControl valsarenControl;

    private RoutingHelper() {
        // The control is fetched before the listener is registered, because the listener callbacks
        // and every route call go through this field.
        valsarenControl = getValsarenControl();

        valsarenControl.removeRouteEventsListener(null);
        valsarenControl.addRouteEventsListener(new ValsarenControl.RouteEventsListener() {
            @Override
            @SuppressWarnings("ConstantConditions")
            public void onRouteCalculationStarted(final ValsarenControl.RouteCalculationReason reason) {
                // SDK reroutes override any pending cause. A start with no cause from either
                // source is reported as Unknown.
                if (reason == ValsarenControl.RouteCalculationReason.Rerouting ||
                        reason == ValsarenControl.RouteCalculationReason.ReroutingCausedByTraffic) {
                    routingCause = RoutingResult.Cause.SdkRerouting;
                }

                if (routingCause == null) {
                    routingCause = RoutingResult.Cause.Unknown;
                }

                final CalculationResult.Start calculationResult = new CalculationResult.Start(routingCause, reason);

                routeCalculationStartedStream.onNext(calculationResult);
            }

            @Override
            public void onRouteCalculationStatusUpdated(final ValsarenControl.RouteCalculationStatus status,
                                                        ValsarenControl.RouteCalculationReason reason,
                                                        int progress,
                                                        boolean isFinished,
                                                        int[] routeTags) {
                // Only the final status update is forwarded. Progress and route tags are ignored.
                if (isFinished) {
                    onRouteCalculationFinished(status, reason);
                }
            }

            private void onRouteCalculationFinished(final ValsarenControl.RouteCalculationStatus status,
                                                    ValsarenControl.RouteCalculationReason reason) {
                if (routingCause == null) {
                    routingCause = RoutingResult.Cause.Unknown;
                }

                final CalculationResult.Finish calculationResult = new CalculationResult.Finish(routingCause, status, reason);
                routeCalculationFinishedStream.onNext(calculationResult);
                // A toll-free calculation that found no route ends the route, whose clear puts the
                // toll setting back.
                if (routingCause == RoutingResult.Cause.AvoidTollRoad
                        && status != ValsarenControl.RouteCalculationStatus.ReadyToByApplied) {
                    clearRoute();
                }
                // Selection is offered only after a new plan is ready and a route is stored. A
                // cause still Unknown is then relabelled MakeRoute, so the selection start and its
                // later finish both carry MakeRoute.
                if (route != null &&
                        reason == ValsarenControl.RouteCalculationReason.NewRoutePlan &&
                        status == ValsarenControl.RouteCalculationStatus.ReadyToByApplied) {
                    if (routingCause == RoutingResult.Cause.Unknown) {
                        routingCause = RoutingResult.Cause.MakeRoute;
                    }

                    final SelectResult.Start selectingResult = new SelectResult.Start(routingCause, createSelector());

                    routeSelectingStartedStream.onNext(selectingResult);
                }
            }

            @Override
            public void onReroutingByTrafficSucceeded(boolean routeFound,
                                                      int currentRouteSelected,
                                                      int altRouteSelected) {
                // createSelector throws IllegalStateException if no route is stored when traffic
                // rerouting reports back.
                reroutingByTrafficStream.onNext(new CalculationResult.ReroutingByTraffic(routeFound,
                        currentRouteSelected,
                        altRouteSelected,
                        createSelector()));
            }

            @Override
            public void onRouteCleared() {
                //noinspection ConstantConditions
                if (routingCause == null) {
                    routingCause = RoutingResult.Cause.SdkClearRoute;
                }

                // A clear that no helper action requested reaches here with a null cause and is
                // reported as SdkClearRoute.
                final ClearResult clearResult = new ClearResult(routingCause);
                routeClearedStream.onNext(clearResult);

                //noinspection ConstantConditions
                if (routingCause == RoutingResult.Cause.AvoidTollRoad) {
                    ValsarenControl.getSettings().setAvoidTollRoads(false);
                    routingCause = null;
                }

                // These causes are consumed by the clear. Others, such as MakeRoute,
                // RoutePlanChanged, Alternative or ArriveToFinish, remain set and will tag the
                // next operation.
                if (routingCause == RoutingResult.Cause.SdkClearRoute ||
                        routingCause == RoutingResult.Cause.DirectClearRoute ||
                        routingCause == RoutingResult.Cause.AvoidTollRoad ||
                        routingCause == RoutingResult.Cause.Unknown ||
                        routingCause == RoutingResult.Cause.SdkRerouting) {
                    routingCause = null;
                }
            }
        });
    }

    /**
     * The instance is built on the first call, and that call also registers the SDK listener.
     * Later calls return the same object.
     */
    public static RoutingHelper getInstance() {
        if (sInstance == null) {
            sInstance = new RoutingHelper();
        }

        return sInstance;
    }

    @Override
    public RoutingHelper.Editor editRoute() {
        // Editing requires a stored route, because the editor starts from a copy of its plan's
        // builder.
        if (route == null) {
            throw new RouteNotFoundException();
        }

        return new Editor(route.plan().toBuilder()) {
            @Override
            public void apply() {
                final RoutePlan plan = builder.build();
                // The edit is marked RoutePlanChanged only when no other cause is pending and toll
                // avoidance is off. With tolls avoided, createRoute decides the cause.
                if (routingCause == null && !plan.avoidTollRoads) {
                    routingCause = RoutingResult.Cause.RoutePlanChanged;
                }
                createRoute(plan);
            }
        };
    }

    private RoutingHelper.Editor innerEditRoute() {
        if (route == null) {
            throw new RouteNotFoundException();
        }

        return new Editor(route.plan().toBuilder()) {
            @Override
            public void apply() {
                // Replaces the stored plan only. No SDK call is made, so the SDK's current route
                // is left as it is.
                route = new Route(builder.build());
            }
        };
    }

    @Override
    public void createRoute(@NonNull final RoutePlan plan) {
        // When toll avoidance is requested while another cause is pending, only the cause and the
        // SDK toll setting change. The plan is not stored and no route call is made.
        if (plan.avoidTollRoads && routingCause != null && routingCause != RoutingResult.Cause.AvoidTollRoad) {
            routingCause = RoutingResult.Cause.AvoidTollRoad;
            ValsarenControl.getSettings().setAvoidTollRoads(true);
            return;
        }

        // A null cause means the request comes straight from a caller, so it is tagged MakeRoute.
        if (routingCause == null) {
            routingCause = RoutingResult.Cause.MakeRoute;
        }

        route = new Route(plan);

        // Coordinates run in the order start, waypoints, finish. For example, a start, two
        // waypoints and a finish give four coordinates. Without a start, only three are sent, and
        // routing begins from the GPS position.
        final List<ValsarenControl.MapCoord> points = new ArrayList<>();
        if (plan.startLocation != null) {
            points.add(plan.startLocation.location);
        }
        for (final PoiItem waypoint : plan.waypoints) {
            points.add(waypoint.location);
        }
        points.add(plan.finishLocation.location);

        final ValsarenControl.MapCoord[] pointCoords = new ValsarenControl.MapCoord[points.size()];

        points.toArray(pointCoords);
        ValsarenSdk.getInstance().getPrivateApi()
                .setIgnoreAlternativesForShortRoutes(plan.ignoreAlternativesForShortRoutes);

        // This runs after the MakeRoute default, so any plan that allows alternatives for short
        // routes is tagged Alternative, whatever cause was set before.
        if (!plan.ignoreAlternativesForShortRoutes) {
            routingCause = RoutingResult.Cause.Alternative;
        }

        try {
            if (plan.startLocation == null) {
                valsarenControl.makeRouteFromGpsPosition(pointCoords);
            } else {
                valsarenControl.makeRoute(pointCoords);
            }
        } catch (Exception e) {
            // A failing SDK call is reported on the failure stream instead of being thrown. The
            // stored route and cause are left as they are.
            routeCreateFailedStream.onNext(new CreatingResult.Failed(routingCause));
        }
    }

    @Override
    public void clearRoute() {
        // With no stored route this is a no-op, and the cause is not touched.
        if (route == null) {
            return;
        }

        if (routingCause == null) {
            routingCause = RoutingResult.Cause.DirectClearRoute;
        }

        // The route is dropped before the SDK clear, so a callback fired during that clear already
        // sees no route.
        route = null;
        valsarenControl.clearRoute();
    }

    @Override
    @Nullable
    public Route getRoute() {
        return route;
    }

    @Override
    public void notifyWaypointReached(final PoiItem item) {
        if (route == null) {
            throw new RouteNotFoundException();
        }

        // A reached waypoint is removed from the stored plan only. The SDK route is not
        // recalculated.
        innerEditRoute()
                .removeWaypoint(item)
                .apply();
    }

    @Override
    public void notifyFinishLocationReached() {
        // The cause is set before clearing so that clearRoute keeps ArriveToFinish instead of
        // setting DirectClearRoute. If no route is stored, the cause stays set after the early
        // return.
        routingCause = RoutingResult.Cause.ArriveToFinish;
        clearRoute();
    }

    @Override
    public Observable<CalculationResult.Start> routeCalculationStartedStream() {
        return routeCalculationStartedStream;
    }

    @Override
    public Observable<CalculationResult.Finish> routeCalculationFinishedStream() {
        // Only the latest finish in each 25 ms window is delivered, so a burst of finishes
        // collapses into one.
        return routeCalculationFinishedStream.sample(25, TimeUnit.MILLISECONDS);
    }

    @Override
    public Observable<SelectResult.Start> routeSelectStartedStream() {
        return routeSelectingStartedStream;
    }

    @Override
    public Observable<SelectResult.Finish> routeSelectFinishedStream() {
        // Errors on this stream are logged with their message and then passed on to the
        // subscriber.
        return routeSelectingFinishedStream.doOnError(e -> LOG.E("RouteSelectFinished", e.getMessage()));
    }


    @Override
    public Observable<ClearResult> routeClearedStream() {
        return routeClearedStream;
    }

    @Override
    public Observable<CreatingResult.Failed> routeCreateFailedStream() {
        return routeCreateFailedStream;
    }


    @Override
    public Observable<Integer> selectedRouteChangedStream() {
        return selectedRouteChangedStream;
    }

    @Override
    public Observable<CalculationResult.ReroutingByTraffic> reroutingByTrafficStream() {
        return reroutingByTrafficStream;
    }

    @NonNull
    private RouteSelector createSelector() {
        // The current route info is captured here so that a skip can restore it after onSelect has
        // replaced it.
        if (route == null) {
            throw new IllegalStateException("Route is not exist. WTF?");
        }

        final ValsarenControl.RouteInfo oldRouteInfo = route.info();

        return new RouteSelector(getRouteInfoArray()) {
            @Override
            void onSelect(final int index) {
                // Selecting previews an alternative: the SDK switches to it, the stored route info
                // follows it, and subscribers get the index.
                valsarenControl.selectRoute(index);
                route.setRouteInfo(valsarenControl.getRouteInfo(index));
                selectedRouteChangedStream.onNext(index);
            }

            @Override
            void onApply(final int index) {
                // With no pending cause, nothing happens and the SDK apply call is not made.
                if (routingCause == null) {
                    return;
                }

                valsarenControl.applyRoute(index);
                // Apply reports the value 2 together with the chosen index. Skip reports 1 with no
                // index.
                final SelectResult.Finish selectResult = new SelectResult.Finish(routingCause,
                        2,
                        index);
                routeSelectingFinishedStream.onNext(selectResult);
                // AvoidTollRoad survives apply and skip so that the next clear can switch the toll
                // setting back.
                if (routingCause != RoutingResult.Cause.AvoidTollRoad) {
                    routingCause = null;
                }
            }

            @Override
            void onSkip() {
                // The SDK skip and the restore of the route info happen even when no cause is
                // pending. Only the finish event depends on the cause.
                valsarenControl.skipRoute();
                route.setRouteInfo(oldRouteInfo);
                if (routingCause == null) {
                    return;
                }

                final SelectResult.Finish selectResult = new SelectResult.Finish(routingCause,
                        1);
                routeSelectingFinishedStream.onNext(selectResult);
                if (routingCause != RoutingResult.Cause.AvoidTollRoad) {
                    routingCause = null;
                }
            }
        };
    }

    @NonNull
    private ValsarenControl.RouteInfo[] getRouteInfoArray() {
        // Takes a snapshot of every route's info in index order. A count of zero gives an empty
        // array.
        final int routesCount = valsarenControl.getRoutesCount();
        final ValsarenControl.RouteInfo[] routesInfoArray = new ValsarenControl.RouteInfo[routesCount];
        for (int i = 0; i < routesCount; i++) {
            routesInfoArray[i] = valsarenControl.getRouteInfo(i);
        }

        return routesInfoArray;
    }

    private class Editor implements IRoutingHelper.Editor {
        /**
         * The field is protected so the anonymous editors in editRoute and innerEditRoute can
         * build the plan in their own apply.
         */
        protected final RoutePlan.Builder builder;

        private Editor(RoutePlan.Builder builder) {
            this.builder = builder;
        }

        @Override
        public RoutingHelper.Editor addWaypoint(int index, @NonNull final PoiItem waypoint) {
            builder.addWaypoint(index, waypoint);
            return this;
        }

        @Override
        public IRoutingHelper.Editor addWaypointToBegin(@NonNull final PoiItem waypoint) {
            builder.addWaypointToBegin(waypoint);
            return this;
        }

        @Override
        public IRoutingHelper.Editor addWaypointToEnd(@NonNull final PoiItem waypoint) {
            builder.addWaypointToEnd(waypoint);
            return this;
        }

        @Override
        public RoutingHelper.Editor removeWaypoint(@NonNull final PoiItem waypoint) {
            builder.removeWaypoint(waypoint);
            return this;
        }

        @Override
        public RoutingHelper.Editor startLocation(@Nullable final PoiItem poiItem) {
            builder.startLocation(poiItem);
            return this;
        }

        @Override
        public IRoutingHelper.Editor avoidTollRoads(boolean avoidTollRoads) {
            builder.avoidTollRoads(avoidTollRoads);
            return this;
        }

        @Override
        public IRoutingHelper.Editor ignoreAlternativesForShortRoutes(boolean ignoreAlternativesForShortRoutes) {
            builder.ignoreAlternativesForShortRoutes(ignoreAlternativesForShortRoutes);
            return this;
        }

        @Override
        public void apply() {
            // The default apply sends the edited plan straight to createRoute and leaves the cause
            // unchanged.
            final RoutePlan plan = builder.build();
            createRoute(plan);
        }
    }

    private static ValsarenControl getValsarenControl() {
        return ValsarenSdk.getInstance().getValsarenControl();
    }
}
