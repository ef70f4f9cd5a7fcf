/*
 * Declares the public view fields and the HudData slot of the motorway top-banner layout, together
 * with the static factories that inflate or bind it. A subclass supplies the views through the
 * constructor and implements setHudData, and getHudData returns whatever that setter last stored.
 * Each overload that takes no DataBindingComponent forwards to its counterpart, passing
 * DataBindingUtil's default component.
 */
package com.valsaren.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.hud.road_number.RoadNumberView;

public abstract class ViewMotorwayTopBannerBinding extends ViewDataBinding {
    @NonNull
    public final TextView exitText;
    @NonNull
    public final TextView motorwayDistanceToDirection;
    @NonNull
    public final com.valsaren.components.views.AutoResizeTextView motorwayStreetTw;
    @NonNull
    public final RoadNumberView roadNumber;
    @Bindable
    protected HudData mHudData;

    /**
     * localFieldCount is the number of observed fields the subclass tracks; the subclass passes
     * the views by position, so they must come in the declared order.
     */
    protected ViewMotorwayTopBannerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView exitText
        , TextView motorwayDistanceToDirection
        , com.valsaren.components.views.AutoResizeTextView motorwayStreetTw
        , RoadNumberView roadNumber
    ) {
        super(bindingComponent, root, localFieldCount);
        this.exitText = exitText;
        this.motorwayDistanceToDirection = motorwayDistanceToDirection;
        this.motorwayStreetTw = motorwayStreetTw;
        this.roadNumber = roadNumber;
    }
    public abstract void setHudData(@Nullable HudData hudData);

    @Nullable
    public HudData getHudData() {
        return mHudData;
    }

    @NonNull
    public static ViewMotorwayTopBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewMotorwayTopBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates view_motorway_top_banner; when attachToRoot is false, root supplies only layout
        // parameters and the caller must add the view itself.
        return (ViewMotorwayTopBannerBinding)DataBindingUtil.<ViewMotorwayTopBannerBinding>inflate(inflater, com.valsaren.android.R.layout.view_motorway_top_banner, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewMotorwayTopBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewMotorwayTopBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent, the inflated root gets no layout parameters from a parent.
        return (ViewMotorwayTopBannerBinding)DataBindingUtil.<ViewMotorwayTopBannerBinding>inflate(inflater, com.valsaren.android.R.layout.view_motorway_top_banner, null, false, bindingComponent);
    }
    public static ViewMotorwayTopBannerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewMotorwayTopBannerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds a view that is already inflated; the cast expects a view of the
        // view_motorway_top_banner layout.
        return (ViewMotorwayTopBannerBinding)bind(bindingComponent, view, com.valsaren.android.R.layout.view_motorway_top_banner);
    }
}
