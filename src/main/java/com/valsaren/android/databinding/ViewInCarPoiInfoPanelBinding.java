/*
 * Describes the binding for the in-car POI info panel layout. Thirteen views are passed in through
 * the constructor and kept as public final fields, so callers reach them without searching the
 * view tree. A HudData reference is held for a subclass, which sets it through the abstract
 * setHudData. Every static inflate and bind overload goes through DataBindingUtil with the
 * view_in_car_poi_info_panel layout, and the result is cast to this type.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudData;

public abstract class ViewInCarPoiInfoPanelBinding extends ViewDataBinding {

    @NonNull
    public final ImageView actionBarIconLeft;

    @NonNull
    public final TextView actionBarText;

    @NonNull
    public final TextView address;

    @NonNull
    public final LinearLayout backButton;

    @NonNull
    public final FrameLayout closeButton;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final LinearLayout linearLayout3;

    @NonNull
    public final ImageView nextButton;

    @NonNull
    public final TextView pageCounter;

    @NonNull
    public final ImageView prevButton;

    @NonNull
    public final TextView title;

    @NonNull
    public final View view;

    /**
     * Null until the subclass's setHudData stores an object. getHudData returns it as is.
     */
    @Bindable
    protected HudData mHudData;

    /**
     * A subclass must pass the views in exactly this parameter order. localFieldCount is the
     * number of observable slots that subclass will register.
     */
    protected ViewInCarPoiInfoPanelBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView actionBarIconLeft
        , TextView actionBarText
        , TextView address
        , LinearLayout backButton
        , FrameLayout closeButton
        , ImageView icon
        , LinearLayout infoLayout
        , LinearLayout linearLayout3
        , ImageView nextButton
        , TextView pageCounter
        , ImageView prevButton
        , TextView title
        , View view
        ) {
        super(bindingComponent, root, localFieldCount);
        this.actionBarIconLeft = actionBarIconLeft;
        this.actionBarText = actionBarText;
        this.address = address;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.icon = icon;
        this.infoLayout = infoLayout;
        this.linearLayout3 = linearLayout3;
        this.nextButton = nextButton;
        this.pageCounter = pageCounter;
        this.prevButton = prevButton;
        this.title = title;
        this.view = view;
    }
    /**
     * Implementations decide which of the views react to HudData changes. This class declares no
     * such mapping itself.
     */
    public abstract void setHudData(@Nullable com.valsaren.android.base.hud.controllers.HudData hudData);

    @Nullable
    public HudData getHudData() {
        return mHudData;
    }

    @NonNull
    public static ViewInCarPoiInfoPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewInCarPoiInfoPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes this layout produces a binding of this type. A different layout would
        // fail at the cast.
        return (ViewInCarPoiInfoPanelBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.view_in_car_poi_info_panel, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewInCarPoiInfoPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewInCarPoiInfoPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Passes null as parent and false for attaching, so the panel is returned detached and the
        // caller has to add it to a container.
        return (ViewInCarPoiInfoPanelBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.view_in_car_poi_info_panel, null, false, bindingComponent);
    }
    public static ViewInCarPoiInfoPanelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewInCarPoiInfoPanelBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds to a view already inflated from this layout instead of creating a new one.
        return (ViewInCarPoiInfoPanelBinding)bind(bindingComponent, view, R.layout.view_in_car_poi_info_panel);
    }
}
