/*
 * Holds typed references to the views of the view_in_car_route_item layout, plus the HudData
 * variable bound to it. The static inflate and bind methods create or attach a binding through
 * DataBindingUtil and cast the result to this type. A concrete subclass passes the resolved views
 * into the protected constructor and implements setHudData, which stores into mHudData for
 * getHudData to return.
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

public abstract class ViewInCarRouteItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView arrivalTime;
    @NonNull
    public final TextView fullDistance;
    @NonNull
    public final LinearLayout mainLayout;
    @NonNull
    public final TextView measureCalculating;
    @NonNull
    public final TextView speedInformation;
    @NonNull
    public final ImageView tollRoadsImage;
    @NonNull
    public final TextView travelTime;
    @NonNull
    public final FrameLayout wrapperLayout;
    /**
     * Last value given to setHudData. It is null until one is set, and getHudData returns it as
     * is.
     */
    @Bindable
    protected HudData mHudData;

    /**
     * Each view argument is stored once in a final field. localFieldCount goes to ViewDataBinding,
     * which uses it to size the slots for observed objects.
     */
    protected ViewInCarRouteItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView arrivalTime, TextView fullDistance, LinearLayout mainLayout, TextView measureCalculating,
            TextView speedInformation, ImageView tollRoadsImage, TextView travelTime,
            FrameLayout wrapperLayout) {
        super(bindingComponent, root, localFieldCount);
        this.arrivalTime = arrivalTime;
        this.fullDistance = fullDistance;
        this.mainLayout = mainLayout;
        this.measureCalculating = measureCalculating;
        this.speedInformation = speedInformation;
        this.tollRoadsImage = tollRoadsImage;
        this.travelTime = travelTime;
        this.wrapperLayout = wrapperLayout;
    }

    /**
     * Implementations store the value in mHudData and schedule a rebind so the layout shows it.
     */
    public abstract void setHudData(@Nullable HudData hudData);

    @Nullable
    public HudData getHudData() {
        return mHudData;
    }

    /**
     * Uses the default component. attachToRoot decides whether the inflated layout is added to
     * root, or whether root only supplies layout params.
     */
    @NonNull
    public static ViewInCarRouteItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates view_in_car_route_item with the given component, which may be null, and casts the
     * binding to this type.
     */
    @NonNull
    public static ViewInCarRouteItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (ViewInCarRouteItemBinding)DataBindingUtil.inflate(inflater, R.layout.view_in_car_route_item, root, attachToRoot, component);
    }

    @NonNull
    public static ViewInCarRouteItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and no attachment, so the caller must add getRoot() to a hierarchy
     * itself.
     */
    @NonNull
    public static ViewInCarRouteItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return (ViewInCarRouteItemBinding)DataBindingUtil.inflate(inflater, R.layout.view_in_car_route_item, null, false, component);
    }

    /**
     * Binds with the default component.
     */
    public static ViewInCarRouteItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * For a view already inflated from view_in_car_route_item. The component may be null.
     */
    public static ViewInCarRouteItemBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (ViewInCarRouteItemBinding)bind(component, view, R.layout.view_in_car_route_item);
    }
}
