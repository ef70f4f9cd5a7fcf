/*
 * onCreateView looks up the location and distance text views once and keeps them. The setters
 * write through ViewUtils.setViewText, so they rely on the views found there. setDisplayed
 * switches the panel through setViewVisibility.
 */
package com.valsaren.android.in_car.hud.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

/**
 * The top panel of the in-car HUD while the map is browsed: the map centre's coordinates and its
 * distance from the GPS position.
 */
public class TopInfoPanel extends BaseView {

    private TextView mLocationView;
    private TextView mDistanceView;

    public TopInfoPanel(Context context) {
        super(context);
    }

    public TopInfoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopInfoPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TopInfoPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_top_info_panel;
    }

    @Override
    public void onCreateView(View view) {
        mLocationView = (TextView) view.findViewById(R.id.location);
        mDistanceView = (TextView) view.findViewById(R.id.distance);
    }

    public void setDisplayed(boolean displayed) {
        // GONE rather than INVISIBLE, so a hidden panel takes no layout space.
        setViewVisibility(displayed ? VISIBLE : GONE);
    }

    public void setLocation(String location) {
        ViewUtils.setViewText(mLocationView, location);
    }

    public void setDistance(String distance) {
        ViewUtils.setViewText(mDistanceView, distance);
    }
}
