/*
 * Wraps its generated binding: HudData goes to the binding, which fills the street text, while the
 * route number and its numbering scheme go straight to the road number view. The panel's
 * visibility follows the string passed to setRouteCurrentStreet, not the bound data. getLayoutId
 * names the inflated layout, and onCreateView needs no lookups because the binding exposes the
 * views.
 */
package com.valsaren.android.in_car.hud.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.common.views.BindingBaseView;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.databinding.ViewInCarBottomCurrentStreetBinding;

import navmiisdk.ValsarenControl;

/**
 * The bottom panel of the in-car HUD: the street driven on and its number.
 */
public class BottomCurrentStreetView extends BindingBaseView<ViewInCarBottomCurrentStreetBinding> {

    public BottomCurrentStreetView(Context context) {
        super(context);
    }

    public BottomCurrentStreetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomCurrentStreetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BottomCurrentStreetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_bottom_current_street;
    }

    @Override
    public void onCreateView(View view) {
    }

    public void setHudData(HudData hudData) {
        // The binding keeps the object and rebinds the street text from its current address.
        getBinding().setHudData(hudData);
    }

    /**
     * The panel shows only while there is a street.
     */
    public void setRouteCurrentStreet(String street) {
        // Null and empty both count as no street; GONE frees the panel's space rather than leaving
        // a blank area.
        setVisibility(TextUtils.isEmpty(street) ? GONE : VISIBLE);
    }

    public void setRouteNumber(String routeNumber) {
        getBinding().roadNumberCurrent.setRouteNumber(routeNumber);
    }

    public void setRouteNumberScheme(ValsarenControl.RouteNumberScheme scheme) {
        getBinding().roadNumberCurrent.setRouteNumberScheme(scheme);
    }
}
