/*
 * Base binding for the route overview header layout: it holds final references to the layout's
 * views and the bindable HudData variable. Its static inflate and bind factories all go through
 * DataBindingUtil with the layout view_route_overview_header_slide_up, and the concrete subclass
 * supplies setHudData and the binding pass.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.regular.common.waiting_button.WaitingButton;
import com.valsaren.android.regular.hud.PulseButton;
import com.valsaren.components.views.AutoResizeTextView;

public abstract class ViewRouteOverviewHeaderSlideUpBinding extends ViewDataBinding {

    @NonNull
    public final TextView arrivalTime;
    /**
     * Nullable, unlike most fields here: a subclass may pass null when the layout has no such
     * view.
     */
    @Nullable
    public final LinearLayout linearLayout;
    @NonNull
    public final TextView distinctUnits;
    @NonNull
    public final TextView fullDistance;

    @NonNull
    public final AutoResizeTextView nextStreetName;
    @NonNull
    public final PulseButton startRoute;
    /**
     * Nullable; the subclass shown passes null for this view.
     */
    @Nullable
    public final TextView timeToGo;
    @NonNull
    public final WaitingButton timer;
    @NonNull
    public final ImageView tollRoadsImage;
    /**
     * Exposed through getHudData; only subclasses assign it, in their setHudData.
     */
    @Bindable
    protected HudData mHudData;

    /**
     * localFieldCount is passed to the parent as the number of observer slots. The parameter order
     * differs from the field order (linearLayout comes fourth), so callers must pass views in
     * parameter order.
     */
    protected ViewRouteOverviewHeaderSlideUpBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView arrivalTime
        , TextView distinctUnits
        , TextView fullDistance
        , LinearLayout linearLayout
        , AutoResizeTextView nextStreetName
        , PulseButton startRoute
        , TextView timeToGo
        , WaitingButton timer
        , ImageView tollRoadsImage
    ) {
        super(bindingComponent, root, localFieldCount);
        this.arrivalTime = arrivalTime;
        this.linearLayout = linearLayout;
        this.distinctUnits = distinctUnits;
        this.fullDistance = fullDistance;

        this.nextStreetName = nextStreetName;
        this.startRoute = startRoute;
        this.timeToGo = timeToGo;
        this.timer = timer;
        this.tollRoadsImage = tollRoadsImage;
    }

    public abstract void setHudData(@Nullable HudData HudData);

    @Nullable
    public HudData getHudData() {
        return mHudData;
    }

    @NonNull
    public static ViewRouteOverviewHeaderSlideUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewRouteOverviewHeaderSlideUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is false, root is not the parent of the new view; the returned
        // binding's root is the inflated layout.
        return (ViewRouteOverviewHeaderSlideUpBinding) DataBindingUtil.<ViewRouteOverviewHeaderSlideUpBinding>inflate(inflater, com.valsaren.android.R.layout.view_route_overview_header_slide_up, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewRouteOverviewHeaderSlideUpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewRouteOverviewHeaderSlideUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Passes a null parent and false, so the new view is not attached to any parent.
        return (ViewRouteOverviewHeaderSlideUpBinding)DataBindingUtil.<ViewRouteOverviewHeaderSlideUpBinding>inflate(inflater, com.valsaren.android.R.layout.view_route_overview_header_slide_up, null, false, bindingComponent);
    }
    public static ViewRouteOverviewHeaderSlideUpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewRouteOverviewHeaderSlideUpBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds an already inflated view; the cast assumes the view was inflated from this layout.
        return (ViewRouteOverviewHeaderSlideUpBinding)bind(bindingComponent, view, com.valsaren.android.R.layout.view_route_overview_header_slide_up);
    }
}
