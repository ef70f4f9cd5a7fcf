/*
 * Receives the delayed route selection from RouteCalculationStateListener and opens the next HUD
 * screen. It clears the content's stored selection. It then decides, from the cause, the toll
 * data, the fragment's cancelled flag and three settings, whether to open the toll-free route
 * offer. Otherwise it opens the route overview and speaks its summary. Errors are only logged.
 */
package com.valsaren.android.base.hud;

import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.base.common.tts.SpeakerTextGenerator;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.hud.contents_v2.elements.RouteCalculationContent;
import com.valsaren.android.base.map.route.routing.models.RoutingResult;
import com.valsaren.android.base.map.route.routing.models.SelectResult;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

import navmiisdk.ValsarenControl;

import rx.SingleSubscriber;

class RouteSelectSubscriber extends SingleSubscriber<SelectResult.Start> {

    final RouteCalculationStateListener listener;
    final RouteCalculationContent routeCalculationContent;

    RouteSelectSubscriber(RouteCalculationStateListener listener, RouteCalculationContent routeCalculationContent) {
        this.listener = listener;
        this.routeCalculationContent = routeCalculationContent;
    }

    @Override public void onSuccess(SelectResult.Start start) {
        // The selection is cleared first, so that the hide of the content as the next screen
        // opens cannot open a screen for this result again.
        routeCalculationContent.setSelectStart(null);
        boolean routeFreeTollRoads = false;
        boolean shouldShowFreeTollRoadsDialog =
                PreferencesUtils.getBoolean(listener.hudFragment.getSharedPreferences(), SettingsKeys.AvoidTollRoads);
        boolean shouldAskUserAboutFreeTollRoads =
                PreferencesUtils.getBoolean(listener.hudFragment.getSharedPreferences(), SettingsKeys.RememberTollRoadChoice);
        boolean isHaveTollRoads = start.selector != null && start.selector.isHaveTollRoads();
        // The offer opens only when every test fails. Example: a route with toll roads, another
        // cause, no cancel, AvoidTollRoads off in preferences and SDK settings, and
        // RememberTollRoadChoice on opens the offer; the same with RememberTollRoadChoice off
        // opens the overview.
        if (start.cause == RoutingResult.Cause.AvoidTollRoad ||
                listener.hudFragment.isCanceledRouteFreeTollRoads ||
                !isHaveTollRoads ||
                shouldShowFreeTollRoadsDialog ||
                ValsarenControl.getSettings().getAvoidTollRoads() ||
                !shouldAskUserAboutFreeTollRoads) {
            routeFreeTollRoads = false;
        } else {
            routeFreeTollRoads = true;
        }

        if (routeFreeTollRoads) {
            LOG.D("RouteOverview", "toll roads opening");
            listener.hudFragment.openRouteFreeTollRoads(start.selector);
        } else {
            LOG.D("RouteOverview", "alternative opening");
            listener.hudFragment.openRouteOverviewInfo(start.selector);
            // Speech is given only with the overview, not with the toll-free offer.
            listener.hudFragment.pronounceText(
                    SpeakerTextGenerator.getRouteOverviewSpeakerText(
                            listener.hudFragment.getActivity(),
                            listener.hudFragment.getValsarenControl()
                    )
            );
        }
    }

    @Override public void onError(Throwable error) {
        // No screen opens, and the content's stored selection is left as it was.
        LOG.D("RouteOverview", "route select failed: " + error);
    }
}
