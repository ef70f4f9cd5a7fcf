/*
 * Shows route balloons on the map and keeps them in one shared list, removing the previous set
 * each time a new one is shown. showBalloons and showAppliedBalloon each clear the old balloons,
 * set tail directions from where the balloons sit relative to one another, register this holder as
 * click listener, and add the balloons to a MapElementsManager. Balloon clicks are passed on to
 * one external listener. For an applied route, polling of navigation data once per second updates
 * the balloon's position and remaining time on the main thread until clear() cancels it.
 */
package com.valsaren.android.base.map.elements.route_balloon;

import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.map.MapElementsManager;
import com.valsaren.android.base.map.route.navigation.INavigationManager;
import com.valsaren.android.base.map.route.navigation.NavigationData;
import com.valsaren.android.base.map.route.navigation.NavigationManager;
import com.valsaren.android.base.map.route.routing.IRoutingHelper;
import com.valsaren.android.base.map.route.routing.RoutingHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RouteBalloonsHolder implements RouteBalloon.OnRouteBalloonClickListener {

    /**
     * Created on the first getInstance call; the public constructor still allows other, unshared
     * instances.
     */
    private static RouteBalloonsHolder mInstance;
    /**
     * Single receiver of balloon clicks; setting a new one replaces the old one, and null makes
     * clicks go nowhere.
     */
    private RouteBalloon.OnRouteBalloonClickListener mListener;
    /**
     * Balloons currently on the map, in the order they were passed in; index 0 is the reference
     * balloon for selectBalloon(0) and for the polling subscriber.
     */
    private List<RouteBalloon> mBalloons;
    /**
     * Holds the navigation polling started by showAppliedBalloon; clear() empties it, but it still
     * accepts later adds.
     */
    private CompositeSubscription routeBalloonSubscription = new CompositeSubscription();

    public static RouteBalloonsHolder getInstance() {
        if (mInstance == null) {
            mInstance = new RouteBalloonsHolder();
        }
        return mInstance;
    }

    public RouteBalloonsHolder() {
        mBalloons = new ArrayList<>();
    }

    public void setOnRouteBalloonClickListener(RouteBalloon.OnRouteBalloonClickListener listener) {
        mListener = listener;
    }

    private void notifyOnRouteBalloonClickListener(int timeToDestination) {
        if (mListener != null) {
            mListener.onRouteBalloonClick(timeToDestination);
        }
    }

    /**
     * Every balloon, including the chosen one, recomputes its shown info against the chosen
     * balloon's route time. The index must be within the list; an empty list returns without
     * changes.
     */
    public void selectBalloon(int index) {
        if (mBalloons.isEmpty()) {
            return;
        }

        RouteBalloon routeBalloon = mBalloons.get(index);
        if (routeBalloon == null) {
            return;
        }

        for (RouteBalloon balloon : mBalloons) {
            balloon.updateInfoBySelectedRoute(routeBalloon.getRouteTime());
        }
    }

    public void showAppliedBalloon(RouteBalloon appliedBalloon, MapElementsManager mapElementsManager) {
        if (mapElementsManager == null) {
            return;
        }

        // Removes the previous balloons and stops any earlier polling before the new balloon is
        // added.
        clear();

        List<RouteBalloon> routesBalloonsList = new ArrayList<>();
        routesBalloonsList.add(appliedBalloon);
        // With a single balloon, processBalloonTails returns at once, so the tail keeps its
        // existing direction.
        processBalloonTails(routesBalloonsList, getValsarenControl());

        for (RouteBalloon balloon : routesBalloonsList) {
            mBalloons.add(balloon);
            appliedBalloon.setOnRouteBalloonClickListener(this);
        }

        RouteBalloon[] routeBalloons = new RouteBalloon[mBalloons.size()];
        mBalloons.toArray(routeBalloons);
        // Runs before the balloons are added to the map, so they appear already showing their info
        // relative to the first balloon.
        selectBalloon(0);

        mapElementsManager.addMapElementList(routeBalloons);

        // Polls off the main thread and applies each update on the main thread until clear()
        // unsubscribes.
        routeBalloonSubscription.add(updateTimeInterval()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateRouteBalloonInfoSubscriber()));
    }

    /**
     * Same flow as showAppliedBalloon, but for a list of alternative routes and without live time
     * polling.
     */
    public void showBalloons(List<RouteBalloon> routeBalloons, MapElementsManager mapElementsManager) {
        if (mapElementsManager == null) {
            return;
        }

        clear();

        processBalloonTails(routeBalloons, getValsarenControl());

        for (RouteBalloon balloon : routeBalloons) {
            mBalloons.add(balloon);
            balloon.setOnRouteBalloonClickListener(this);
        }

        RouteBalloon[] routeBalloonsArr = new RouteBalloon[mBalloons.size()];
        mBalloons.toArray(routeBalloonsArr);
        selectBalloon(0);

        mapElementsManager.addMapElementList(routeBalloonsArr);
    }

    /**
     * Called when the map turns; it reuses each balloon's stored origin position instead of
     * projecting its map location again.
     */
    public void notifyRotationChanged() {
        processBalloonTails(mBalloons, null);
    }

    /**
     * Pairs each balloon with a screen point, either projected from its map location or taken from
     * its stored origin when no control is given. Sorted copies by x and by y then decide each
     * tail's top and left flags. Null input or fewer than two balloons leaves every tail
     * unchanged.
     */
    private void processBalloonTails(List<RouteBalloon> routeBalloons, @Nullable ValsarenControl valsarenControl) {
        List<Pair<RouteBalloon, Point>> routeBalloonsAndCoords = new ArrayList<>();
        if (routeBalloons == null || routeBalloons.size() <= 1) {
            return;
        }
        if (valsarenControl == null) {
            for (RouteBalloon routeBalloon : routeBalloons) {
                Point storedCoord = routeBalloon.getOriginPosition();
                routeBalloonsAndCoords.add(new Pair<>(routeBalloon, storedCoord));
            }
        } else {
            for (RouteBalloon routeBalloon : routeBalloons) {
                routeBalloonsAndCoords.add(new Pair<>(routeBalloon, valsarenControl.mapCoordToScreenPoint(routeBalloon.getLocation().location)));
            }
        }
        List<Pair<RouteBalloon, Point>> routeBalloonsAndCoordsSortedX = new ArrayList<>();
        routeBalloonsAndCoordsSortedX.addAll(routeBalloonsAndCoords);
        Collections.sort(routeBalloonsAndCoordsSortedX, new Comparator<Pair<RouteBalloon, Point>>() {
            @Override
            public int compare(Pair<RouteBalloon, Point> lhs, Pair<RouteBalloon, Point> rhs) {
                return lhs.second.x - rhs.second.x;
            }
        });

        List<Pair<RouteBalloon, Point>> routeBalloonsAndCoordsSortedY = new ArrayList<>();
        routeBalloonsAndCoordsSortedY.addAll(routeBalloonsAndCoords);
        Collections.sort(routeBalloonsAndCoordsSortedY, new Comparator<Pair<RouteBalloon, Point>>() {
            @Override
            public int compare(Pair<RouteBalloon, Point> lhs, Pair<RouteBalloon, Point> rhs) {
                return lhs.second.y - rhs.second.y;
            }
        });

        // Any count above two takes the three-balloon layout, which reads only indices 0 to 2 of
        // the sorted lists.
        if (routeBalloons.size() == 2) {
            //the second balloon gets the direction opposite to the first one
            setTailsFor2Balloons(routeBalloonsAndCoordsSortedY, routeBalloonsAndCoordsSortedX);
        } else {
            setTailsFor3Balloons(routeBalloonsAndCoordsSortedY, routeBalloonsAndCoordsSortedX);
        }
    }

    /**
     * The lowest-y balloon gets a top tail that points left if it is leftmost. If it is in the
     * middle by x, the highest-y balloon takes the lead role with a bottom tail instead. The other
     * end gets the opposite of the lead on both axes, and the middle-y balloon the lead's vertical
     * and the opposite horizontal. Example: A(200,10), B(50,100), C(300,300): A is x-index 1, so C
     * leads with top false and left false (x-index 2); A gets top true, left true; B gets left
     * true, top false.
     */
    private void setTailsFor3Balloons(List<Pair<RouteBalloon, Point>> routeBalloonsAndCoordsSortedY, List<Pair<RouteBalloon, Point>> routeBalloonsAndCoordsSortedX) {
        Pair<RouteBalloon, Point> balloonWithLowestCoordinate = routeBalloonsAndCoordsSortedY.get(0);
        RouteBalloon firstRoute = balloonWithLowestCoordinate.first;
        firstRoute.setTopDirection(true);
        Pair<RouteBalloon, Point> balloonWithHighestCoordinate = routeBalloonsAndCoordsSortedY.get(2);
        int indexInHorizontalSortedList = routeBalloonsAndCoordsSortedX.indexOf(balloonWithLowestCoordinate);
        if (indexInHorizontalSortedList == 1) {
            RouteBalloon temp = firstRoute;
            firstRoute = balloonWithHighestCoordinate.first;
            firstRoute.setTopDirection(false);
            indexInHorizontalSortedList = routeBalloonsAndCoordsSortedX.indexOf(balloonWithHighestCoordinate);
            // Only .first is read after this point, so the point can stay null.
            balloonWithHighestCoordinate = new Pair<>(temp, null);
        }
        firstRoute.setLeftDirection(indexInHorizontalSortedList == 0);
        balloonWithHighestCoordinate.first.setTopDirection(!firstRoute.isTopDirection());
        balloonWithHighestCoordinate.first.setLeftDirection(!firstRoute.isLeftDirection());
        Pair<RouteBalloon, Point> secondRoute = routeBalloonsAndCoordsSortedY.get(1);
        secondRoute.first.setLeftDirection(!firstRoute.isLeftDirection());
        secondRoute.first.setTopDirection(firstRoute.isTopDirection());
        // Balloons refresh only after all flags are set, because the last two balloons' flags are
        // derived from the lead's flags.
        firstRoute.notifyDataUpdated();
        balloonWithHighestCoordinate.first.notifyDataUpdated();
        secondRoute.first.notifyDataUpdated();
    }

    /**
     * Example: A(100,50), B(300,200): A has the lower y and x-index 0, so it gets top and left,
     * and B gets bottom and right.
     */
    private void setTailsFor2Balloons(List<Pair<RouteBalloon, Point>> routeBalloonsAndCoordsSortedY, List<Pair<RouteBalloon, Point>> routeBalloonsAndCoordsSortedX) {
        Pair<RouteBalloon, Point> firstBalloonAtCoords = routeBalloonsAndCoordsSortedY.get(0);
        firstBalloonAtCoords.first.setTopDirection(true);
        int indexInHorizontalSortedList = routeBalloonsAndCoordsSortedX.indexOf(firstBalloonAtCoords);
        firstBalloonAtCoords.first.setLeftDirection(indexInHorizontalSortedList == 0);
        firstBalloonAtCoords.first.notifyDataUpdated();
        Pair<RouteBalloon, Point> secondBalloonAtCoords = routeBalloonsAndCoordsSortedY.get(1);
        secondBalloonAtCoords.first.setTopDirection(!firstBalloonAtCoords.first.isTopDirection());
        secondBalloonAtCoords.first.setLeftDirection(!firstBalloonAtCoords.first.isLeftDirection());
        secondBalloonAtCoords.first.notifyDataUpdated();
    }

    /**
     * Subscriptions are cleared first so polling cannot update balloons after they leave the map;
     * each balloon is removed from the map before the list is emptied.
     */
    public void clear() {
        routeBalloonSubscription.clear();
        for (RouteBalloon routeBalloon : mBalloons) {
            routeBalloon.remove();
        }
        mBalloons.clear();
    }

    /**
     * Every shown balloon reports clicks here, and they are passed to the external listener if one
     * is set.
     */
    @Override
    public void onRouteBalloonClick(int timeToDestination) {
        notifyOnRouteBalloonClickListener(timeToDestination);
    }

    /**
     * Emits navigation data once per second, dropping null results and any reading whose time to
     * destination equals the previous emission's.
     */
    private Observable<NavigationData> updateTimeInterval() {
        return Observable
                .interval(1, TimeUnit.SECONDS)
                .map(l -> getNavigationManager().getNavigationData())
                .filter(data -> data != null)
                .distinctUntilChanged(NavigationData::getTimeToDestinationInSeconds);
    }

    protected Observable<NavigationData> updateRouteBalloonInfo() {
        return getNavigationManager().navigationData();
    }

    /**
     * Errors and completion are ignored.
     */
    private Subscriber<NavigationData> updateRouteBalloonInfoSubscriber() {
        return new Subscriber<NavigationData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(NavigationData navigationData) {
                // Unless a demo route is active, each balloon is moved to the marker position on
                // the rest of the route. It then gets the new time to destination and recomputes
                // its info against the first balloon. Balloon 0 comes first in the loop, so the
                // balloons after it compare against its already updated time.
                ValsarenControl.MapCoord myGpsLocationForced = getValsarenControl().getRouteMarkerLocationOnTheRestOfTheRoute();
                RouteBalloon selectedBalloon = mBalloons.get(0);
                if (selectedBalloon == null) {
                    return;
                }

                for (RouteBalloon balloon : mBalloons) {
                    if (!getValsarenControl().isDemoRouteActive()) {
                        balloon.setLocation(new PoiItem(myGpsLocationForced));
                    }
                    balloon.updateRouteTime(navigationData.getTimeToDestinationInSeconds());
                    balloon.updateInfoBySelectedRoute(selectedBalloon.getRouteTime());
                }
            }
        };
    }

    @NonNull
    private static ValsarenControl getValsarenControl() {
        // The SDK and navigation singletons are looked up on every call rather than stored in
        // fields.
        return ValsarenSdk.getInstance().getValsarenControl();
    }

    @NotNull
    private static INavigationManager getNavigationManager() {
        return NavigationManager.getInstance(getRoutingHelper());
    }

    @NotNull
    private static IRoutingHelper getRoutingHelper() {
        return RoutingHelper.getInstance();
    }
}
