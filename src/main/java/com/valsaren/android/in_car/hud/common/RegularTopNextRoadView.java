/*
 * Wraps the next-road binding: setHudData passes data to the generated binding, and the caller
 * sets the name's visibility, the route number and its scheme directly on the bound views. Only
 * the address view is hidden by setAddressVisibility; the road number view is left as its own
 * setters make it. onCreateView needs no lookups because the binding exposes the views.
 */
package com.valsaren.android.in_car.hud.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.common.views.BindingBaseView;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.databinding.ViewInCarRegularTopNextRoadInfoBinding;

import navmiisdk.ValsarenControl;

/**
 * The top panel of the in-car HUD while navigating: the next road's name and number.
 */
public class RegularTopNextRoadView extends BindingBaseView<ViewInCarRegularTopNextRoadInfoBinding> {

    public RegularTopNextRoadView(Context context) {
        super(context);
    }

    public RegularTopNextRoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegularTopNextRoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RegularTopNextRoadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_regular_top_next_road_info;
    }

    @Override
    public void onCreateView(View view) {
    }

    public void setHudData(HudData hudData) {
        getBinding().setHudData(hudData);
    }

    /**
     * The road's name shows only when there is one.
     */
    public void setAddressVisibility(String address) {
        // TextUtils.isEmpty treats null and "" alike, so either hides only the addressInfo child
        // while the panel itself stays visible.
        getBinding().addressInfo.setVisibility(TextUtils.isEmpty(address) ? GONE : VISIBLE);
    }

    public void setRouteNumber(String routeNumber) {
        getBinding().roadNumberNext.setRouteNumber(routeNumber);
    }

    public void setRouteNumberScheme(ValsarenControl.RouteNumberScheme scheme) {
        getBinding().roadNumberNext.setRouteNumberScheme(scheme);
    }
}
