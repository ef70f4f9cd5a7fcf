package com.valsaren.android.regular.hud.route_overview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.valsaren.android.R;
import com.valsaren.android.base.common.views.BindingBaseView;
import com.valsaren.android.base.hud.controllers.HudController;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.base.map.route.navigation.NavigationData;
import com.valsaren.android.databinding.ViewRouteOverviewHeaderSlideUpBinding;

import navmiisdk.ValsarenControl;

/**
 * Header of a route overview page: the route's name and toll sign, its length, time and arrival
 * time (from the route's info while routes are offered, from the navigation data while one is
 * driven), and Start, which pulses while its page is shown. Instead of Start, a countdown can
 * press itself once it runs out.
 */
public class RouteOverviewHeaderSlideUp extends BindingBaseView<ViewRouteOverviewHeaderSlideUpBinding> {

    public interface OnRouteOverviewHeaderClickListener {
        void onStartRouteClick();
    }

    private OnRouteOverviewHeaderClickListener listener;

    public RouteOverviewHeaderSlideUp(Context context) {
        super(context);
    }

    public RouteOverviewHeaderSlideUp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteOverviewHeaderSlideUp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_route_overview_header_slide_up;
    }

    @Override
    public void onCreateView(View view) {
        getBinding().startRoute.setOnClickListener(v -> notifyStartRouteClick());
    }

    public void setOnRouteOverviewHeaderClickListener(OnRouteOverviewHeaderClickListener listener) {
        this.listener = listener;
    }

    private void notifyStartRouteClick() {
        if (listener != null) {
            listener.onStartRouteClick();
        }
    }

    public void setHudController(HudController hudController) {
        getBinding().setHudData(hudController != null ? hudController.getHudData() : null);
    }

    /**
     * The route's length is in metres and its time in seconds. Null leaves the header as it was.
     */
    public void setRouteInfo(ValsarenControl.RouteInfo routeInfo, HudDataConverter converter) {
        if (routeInfo == null) {
            return;
        }
        setRouteName(routeInfo.name);
        setTollRoads(routeInfo.hasTollRoads);
        showRoute((int) routeInfo.length, (long) routeInfo.routeTime, converter);
    }

    public void setNavigationData(NavigationData navigationData, HudDataConverter converter) {
        showRoute(navigationData.distanceToDestination, navigationData.timeToDestinationInSeconds, converter);
    }

    private void showRoute(int meters, long seconds, HudDataConverter converter) {
        String[] distance = converter.toStringArrayDistance(meters);
        ViewUtils.setViewText(getBinding().fullDistance, distance[0]);
        ViewUtils.setViewText(getBinding().distinctUnits, distance[1]);
        // The formatter takes the time span in seconds, whatever its parameter is called.
        TextView timeToGo = getBinding().timeToGo;
        if (timeToGo != null) {
            ViewUtils.setViewText(timeToGo, converter.toStringTimeToDestination(seconds).trim());
        }
        ViewUtils.setViewText(getBinding().arrivalTime,
                converter.getStringArrivalTime(System.currentTimeMillis() + seconds * 1000L));
    }

    public void setRouteName(String name) {
        ViewUtils.setViewText(getBinding().nextStreetName, name);
    }

    public void setTollRoads(boolean hasTollRoads) {
        getBinding().tollRoadsImage.setVisibility(hasTollRoads ? VISIBLE : GONE);
    }

    public void startPulseAnimation() {
        getBinding().startRoute.startAnimation();
    }

    public void stopPulseAnimation() {
        getBinding().startRoute.stopAnimation();
    }

    /**
     * Shows the countdown in place of Start; when it runs out it presses itself, and onFinish
     * gets that click.
     */
    public void enableCountDownTimer(int seconds, OnClickListener onFinish) {
        getBinding().startRoute.setVisibility(GONE);
        getBinding().timer.setVisibility(VISIBLE);
        getBinding().timer.setOnClickListener(onFinish);
        getBinding().timer.enableTimerButton();
        getBinding().timer.updateTimerButton(seconds);
    }

    /**
     * Stops a running countdown and brings Start back; without one it changes nothing.
     */
    public void disableCountDownTimer() {
        if (getBinding().timer.getVisibility() != VISIBLE) {
            return;
        }
        getBinding().timer.pauseTimerButton();
        getBinding().timer.disableTimerButton();
        getBinding().timer.setOnClickListener(null);
        getBinding().timer.setVisibility(GONE);
        getBinding().startRoute.setVisibility(VISIBLE);
    }
}
