/*
 * Delivers the start of a route selection to a subscriber on the Android main thread, and keeps
 * shown, finished and started flags for the content manager. start subscribes and stop cancels,
 * and both use one shared composite subscription.
 */
package com.valsaren.android.base.hud.contents_v2.elements;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.map.route.routing.IRoutingHelper;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.base.map.route.routing.models.RoutingResult;
import com.valsaren.android.base.map.route.routing.models.SelectResult;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class RouteCalculationContent implements ContentManager.Content {
    public static String TAG = "RouteCalculationContent";
    private boolean isFinished = false;
    private boolean isShown;
    /**
     * Reused across restarts: clear() unsubscribes the children but leaves the composite open,
     * whereas unsubscribe() would close it for good.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private boolean isStarted = false;

    @Nullable
    private SelectResult.Start selectStart;

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public boolean isShown() {
        return isShown;
    }

    public void setShown(boolean isShown) {
        this.isShown = isShown;
    }


    @Nullable
    public SelectResult.Start getSelectStart() {
        return selectStart;
    }

    public void setSelectStart(@Nullable SelectResult.Start selectStart) {
        this.selectStart = selectStart;
    }


    public void start(@NonNull Subscriber<SelectResult.Start> subscriber, @Nullable ContentManager.ReshowData data) {
        isStarted = true;
        // Clearing first means a second call to start replaces the earlier stream instead of
        // delivering to the subscriber twice.
        if (subscription.hasSubscriptions())
            subscription.clear();
        // With no reshow data, the result is zipped with a one-second timer, so the subscriber
        // gets it no earlier than one second after start. With reshow data, it arrives as soon as
        // it is ready.
        if (data == null) {
            subscription.add(openAlternativeRoutesOverviewStream()
                    .zipWith(Observable.timer(1, TimeUnit.SECONDS), (s, aLong) -> s)
                    .subscribe(subscriber));
        } else {
            subscription.add(openAlternativeRoutesOverviewStream().subscribe(subscriber));
        }
    }

    public void stop() {
        isStarted = false;
        subscription.clear();
    }

    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    private Observable<SelectResult.Start> openAlternativeRoutesOverviewStream() {
        // Only the first selection start is taken. After it, a 100 ms timer mapped to MakeRoute
        // races the causes from the route-cleared stream, and whichever emits first wins.
        return getRoutingHelper().routeSelectStartedStream().first().flatMap(start -> {
            return Observable.timer(100, TimeUnit.MILLISECONDS)
                    .map(longTick -> RoutingResult.Cause.MakeRoute).mergeWith(
                            getRoutingHelper().routeClearedStream()
                                    .map(routingResult -> routingResult.cause))
                    .first().map(cause -> handleCauses(start, cause));
        }).first().observeOn(AndroidSchedulers.mainThread());
    }



    private SelectResult.Start handleCauses(SelectResult.Start start, RoutingResult.Cause cause) {
        // A direct clear replaces the selection start with a new one that carries only that cause.
        // Any other cause, including the MakeRoute from the timer, passes the original start
        // through unchanged.
        if (cause == RoutingResult.Cause.DirectClearRoute) {
            return new SelectResult.Start(RoutingResult.Cause.DirectClearRoute);
        }
        return start;
    }

    @NotNull
    protected static IRoutingHelper getRoutingHelper() {
        return RoutingHelper.getInstance();
    }
}
