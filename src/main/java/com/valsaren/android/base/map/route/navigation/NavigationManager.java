/*
 * Bridges the Valsaren SDK's HUD and route listeners to Rx streams for the rest of the app. The
 * private constructor registers both listeners once. Navigation info updates overwrite two shared
 * data objects in place and re-emit them through behavior subjects, while route events feed
 * publish subjects for direction lists, waypoints and arrival. A list of passed points decides
 * which planned point a passed waypoint refers to; it is cleared when a route is made, when the
 * demo route finishes and on arrival. The routing helper supplies the current route and is told of
 * real waypoint and destination arrivals.
 */
package com.valsaren.android.base.map.route.navigation;

import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.utils.ObjectUtils;
import com.valsaren.android.base.map.route.navigation.models.HudEventsListenerAdapter;
import com.valsaren.android.base.map.route.routing.IRoutingHelper;
import com.valsaren.android.base.map.route.routing.Route;
import com.valsaren.android.base.map.route.routing.exceptions.RouteNotFoundException;
import com.valsaren.android.base.map.route.routing.models.RoutingResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

@SuppressWarnings("UnnecessaryInterfaceModifier")
public class NavigationManager implements INavigationManager {
    /**
     * Speed threshold in km/h: 3 km/h counts as standing, 4 km/h as moving.
     */
    private final static int USER_STANDING = 3;
    private static NavigationManager sInstance;
    @NotNull
    private final DrivingData drivingData = new DrivingData();
    @NotNull
    private final NavigationData navigationData = new NavigationData();
    @NotNull
    private List<PoiItem> passedWaypoints = new ArrayList<>();
    /**
     * Is user standing or moving.
     */
    private boolean isMovingNow = false;

    /**
     * Seeded with the same drivingData instance, so new subscribers get it at once; every later
     * emission is that same mutated object.
     */
    @NotNull
    private final BehaviorSubject<DrivingData> drivingDataObservable = BehaviorSubject
            .create(drivingData);
    @NotNull
    private final BehaviorSubject<NavigationData> navigationDataObservable = BehaviorSubject
            .create(navigationData);
    /**
     * Publish subjects replay nothing, so late subscribers miss earlier direction, waypoint and
     * arrival events.
     */
    @NotNull
    private final PublishSubject<ValsarenControl.DirectionList> directionCreatedObservable =
            PublishSubject.create();
    @NotNull
    private final PublishSubject<ValsarenControl.DirectionList> directionUpdatedObservable =
            PublishSubject.create();
    @NotNull
    private final PublishSubject<Boolean> finishLocationReachedObservable = PublishSubject
            .create();
    @NotNull
    private final PublishSubject<PoiItem> waypointReachedObservable = PublishSubject.create();

    @NotNull
    private final IRoutingHelper routingHelper;

    private NavigationManager(@NotNull IRoutingHelper routingHelper) {
        this.routingHelper = routingHelper;

        // Only MakeRoute calculations reset the passed points; calculations with other causes keep
        // the progress.
        this.routingHelper
                .routeCalculationStartedStream()
                .filter(compositeDisposable ->
                        compositeDisposable.cause == RoutingResult.Cause.MakeRoute)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aBoolean ->
                        passedWaypoints.clear())
                .subscribe();

        getValsarenControl().addHudEventsListener(new HudEventsListenerAdapter() {
            @Override
            public void onNavigationInfoUpdated() {
                ValsarenControl.NavigationInfo nInfo = getValsarenControl().getNavigationInfo();
                navigationData.directionType = nInfo.getDirectionType();
                navigationData.timeToDestinationInSeconds = nInfo.getTimeToDestinationInSeconds();
                navigationData.distanceToDestination = nInfo.getDistanceToDestinationInMeters();
                navigationData.distanceToDirection = nInfo.getDistanceToDirectionInMeters();
                navigationData.motorwayExitNumber = nInfo.getMotorwayExitNumber();

                navigationData.nextRoad = nInfo.getNextRoadInfo();
                navigationData.roundAboutAngle = nInfo.getRoundAboutAngleInDegrees();
                navigationData.roundAboutExitNumber = nInfo.getRoundAboutExitNumber();

                // Navigation data is pushed only while the SDK reports a route, whereas driving
                // data below is pushed on every update.
                if (hasRoute()) {
                    navigationDataObservable.onNext(navigationData);
                }

                drivingData.countryCode = nInfo.getCountryCode();
                drivingData.currentRoadInfo = nInfo.getCurrentRoadInfo();
                drivingData.currentSpeed = nInfo.getSpeedInKmH();

                drivingData.speedLimit = nInfo.getSpeedLimitInKmH();
                drivingData.isTrafficInfoDownloadFinished = nInfo.isTrafficInfoDownloadFinished();

                drivingDataObservable.onNext(drivingData);

                // Uses the speed just read, e.g. 5 km/h sets moving and 2 km/h sets standing.
                isMovingNow = drivingData.currentSpeed > USER_STANDING;
            }
        });

        getValsarenControl().addOnRouteEventListener(new ValsarenControl.OnRouteEventListener() {
            @Override
            public void onDirectionUpdated(ValsarenControl.DirectionType currentDirectionType,
                    ValsarenControl.DirectionType nextDirectionType,
                    int motorwayExitIndex, int roundAbout, int roundingExit,
                    String streetName, float distanceToDirection, float distanceToDestination,
                    float roundingEntryAngle, long localTimeOfArrival) {

                // The callback arguments are ignored; the full list is read again from the SDK.
                ValsarenControl.DirectionList directionList = getValsarenControl().getDirectionList();
                directionUpdatedObservable.onNext(directionList);

            }

            @Override
            public void onDirectionListCreated(@NotNull ValsarenControl.DirectionList directionList) {
                // Emits the list read from the SDK rather than the parameter.
                ValsarenControl.DirectionList list = getValsarenControl().getDirectionList();
                directionCreatedObservable.onNext(list);
            }

            @Override
            public void onDemoRouteStarted() {
            }

            @Override
            public void onDemoRouteFinished() {
                passedWaypoints.clear();
            }

            @Override
            public void onWaypointPassed() {
                // With no route there is no plan to map the passed point onto, so this throws.
                Route route = routingHelper.getRoute();
                if (route == null) {
                    throw new RouteNotFoundException();
                }
                PoiItem start = route.plan().startLocation;
                boolean hasStart = start != null;
                boolean demoRouteActive = getValsarenControl().isDemoRouteActive();
                boolean isStartLocationPassed = passedWaypoints.contains(start);
                // True only for plans with at least two waypoint entries.
                boolean hasWaypoints = route.plan().waypoints.length > 1;

                PoiItem next = null;
                // Until an existing start is passed, the passed point is the start. After that, a
                // demo route indexes by the count of passed points: with only the start recorded,
                // index 1 is chosen, and with no start, index 0. A real route always picks
                // waypoints[0].
                if (!hasStart || isStartLocationPassed) {
                    if (demoRouteActive) {
                        if (hasWaypoints) {
                            next = route.plan().waypoints[passedWaypoints.size()];
                        }
                    } else {
                        if (hasWaypoints) {
                            next = route.plan().waypoints[0];
                        }
                    }
                } else {
                    next = start;
                }

                // Each mapped point is recorded and always emitted. The routing helper hears of it
                // only outside a demo route, and only when its location differs from the start's;
                // startCoord is null when the plan has no start.
                if (next != null) {
                    passedWaypoints.add(next);
                    ValsarenControl.MapCoord startCoord = start != null ? start.location : null;
                    if (!demoRouteActive) {
                        if (!ObjectUtils.equals(next.location, startCoord)) {
                            routingHelper.notifyWaypointReached(next);
                        }
                    }
                    waypointReachedObservable.onNext(next);
                }
            }

            @Override
            public void onArrivalPointReached(boolean finish) {
                // Clearing on every arrival resets the demo waypoint index used above.
                passedWaypoints.clear();
                // The routing helper is notified only at the final waypoint; the stream gets the
                // flag in both cases.
                if (finish) {
                    routingHelper.notifyFinishLocationReached();
                }
                finishLocationReachedObservable.onNext(finish);
            }

        });
    }

    /**
     * The helper argument is used only on the first call; later calls return the existing instance
     * unchanged.
     */
    public static NavigationManager getInstance(@NotNull IRoutingHelper routingHelper) {
        if (sInstance == null) {
            sInstance = new NavigationManager(routingHelper);
        }
        return sInstance;
    }

    @NotNull
    @Override
    public NavigationData getNavigationData() {
        return navigationData;
    }

    @NotNull
    @Override
    public DrivingData getDrivingData() {
        return drivingData;
    }

    @Override
    public Observable<NavigationData> navigationData() {
        return navigationDataObservable;
    }

    @Override
    public Observable<DrivingData> drivingData() {
        return drivingDataObservable;
    }

    @Override
    public Observable<ValsarenControl.DirectionList> directionListCreatedStream() {
        // Emits a created list only after one second with no further creation, so a burst yields
        // only its last list.
        return directionCreatedObservable.debounce(1, TimeUnit.SECONDS);
    }

    @Override
    public Observable<ValsarenControl.DirectionList> directionListUpdatedStream() {
        // Emits at most one updated list per second, the latest in each window.
        return directionUpdatedObservable.throttleLast(1, TimeUnit.SECONDS);
    }

    @Override
    public Observable<Boolean> finishLocationReachedStream() {
        return finishLocationReachedObservable;
    }

    @Override
    public Observable<PoiItem> waypointReachedStream() {
        return waypointReachedObservable;
    }

    @Override
    public ValsarenControl.DirectionList getDirectionList() {
        return getValsarenControl().getDirectionList();
    }

    @Override
    public void toggleDemoRoute() {
        // Does nothing without a calculated route; otherwise flips the SDK's demo route state.
        if (routingHelper.getRoute() == null) return;
        if (!getValsarenControl().isDemoRouteActive()) {
            getValsarenControl().startDemoRoute();
        } else {
            getValsarenControl().stopDemoRoute();
        }
    }

    @Override
    public boolean hasRoute() {
        // Reflects the SDK's route state, not whether the routing helper holds a Route.
        return getValsarenControl().isRouteCreated();
    }

    /**
     * Looks up the SDK control on every call instead of caching it.
     */
    private static ValsarenControl getValsarenControl() {
        return ValsarenSdk.getInstance().getValsarenControl();
    }
}
