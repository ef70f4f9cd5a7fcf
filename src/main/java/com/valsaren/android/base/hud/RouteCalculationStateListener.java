/*
 * Reacts to the HUD's route calculation content being shown or hidden. On show it marks the
 * content shown and finished, clears the fragment's cancelled toll-roads flag, and subscribes to
 * the fail stream so a failed calculation closes the element on the main thread. It then starts
 * the content with the fragment's close subscriber. On hide it resets the flags, re-enables route
 * drawing, drops the fail subscription and stops the content. When a route and a selection exist,
 * it passes the selection to RouteSelectSubscriber after 200 ms.
 */
package com.valsaren.android.base.hud;

import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.hud.contents_v2.elements.RouteCalculationContent;
import com.valsaren.android.base.hud.controllers.HudInfoType;
import com.valsaren.android.base.map.route.routing.models.SelectResult;

import java.util.concurrent.TimeUnit;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

class RouteCalculationStateListener extends ContentManager.StateListenerAdapter {

    final HudFragment hudFragment;
    /**
     * Holds the fail-stream subscription of the current showing; onContentHidden clears it.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    RouteCalculationStateListener(HudFragment hudFragment) {
        this.hudFragment = hudFragment;
    }

    @Override public void onContentShowed(ContentManager.Content content, ContentManager.ReshowData reshowData) {
        LOG.D("Route calculation: ", "open");

        RouteCalculationContent routeCalculationContent = (RouteCalculationContent) content;

        routeCalculationContent.setShown(true);
        routeCalculationContent.setFinished(true);

        hudFragment.setCanceledRouteFreeTollRoads(false);

        final RouteCalculationStateListener listener = this;
        subscription.add(hudFragment
                .closeRouteCalculationWithFailStream()
                .filter(finish -> listener.hudFragment.isRouteCalculationFailed(finish.status))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(finish -> {
                    // Closes only if route calculation is still the current element, so a failure
                    // arriving after another element took over leaves that element open.
                    if (listener.hudFragment.getCurrentInfoType() == HudInfoType.RouteCalculation) {
                        listener.hudFragment.closeCurrentInfoElement();
                    }
                })
        );

        routeCalculationContent.start(
                hudFragment.closeRouteCalculationSubscriber(),
                reshowData
        );
    }

    @Override public void onContentHidden(ContentManager.Content content) {
        LOG.D("Route calculation: ", "closed");

        RouteCalculationContent routeCalculationContent = (RouteCalculationContent) content;

        routeCalculationContent.setShown(false);
        routeCalculationContent.setFinished(false);

        hudFragment.getValsarenControl().setDrawRouteEnabled(true);
        // clear unsubscribes but keeps the composite usable for the next onContentShowed.
        subscription.clear();

        routeCalculationContent.stop();

        // With no route there is nothing to select, so no follow-up screen opens.
        if (HudFragment.getRoutingHelper().getRoute() == null) {
            return;
        }

        final SelectResult.Start select = routeCalculationContent.getSelectStart();

        if (select == null || select.selector == null) {
            return;
        }

        // This subscription is not added to the composite, so clearing it on a later hide does not
        // cancel it.
        Single
                .just(select)
                .delay(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RouteSelectSubscriber(this, routeCalculationContent));
    }
}
