/*
 * A vertical-or-horizontal LinearLayout used as the parent for route items. It implements
 * RouteLayout, but every RouteLayout method here has an empty body, so adding, removing or
 * changing the visibility of a RouteView through that interface does nothing. Items appear only
 * through the ordinary addView that RouteViewFactory.create calls.
 */
package com.valsaren.android.in_car.hud.route_overview.factory;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RouteViewContainer extends LinearLayout implements RouteLayout {

    public RouteViewContainer(Context context) {
        super(context);
    }

    public RouteViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RouteViewContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onViewVisibilityChanged(RouteView view, int newVisibility, int oldVisibility) {

    }

    @Override
    public void addRouteView(RouteView child) {

    }

    @Override
    public void addRouteView(RouteView child, int index) {

    }

    @Override
    public void removeRouteView(RouteView view) {

    }
}
