/*
 * Abstract binding for the view_in_car_motorway layout. It holds the roadNumberCurrent view and
 * the bindable HudData, while a subclass supplies setHudData. The inflate overloads without a
 * component fall back to DataBindingUtil's default component and delegate to the overloads that
 * take one. bind casts the binding built for an existing root view of that layout.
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

import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.hud.road_number.RoadNumberView;

public abstract class ViewInCarMotorwayBinding extends ViewDataBinding {
    @NonNull
    public final RoadNumberView roadNumberCurrent;
    @Bindable
    protected HudData mHudData;

    /**
     * The road number view comes from the subclass's binding slots; localFieldCount is the number
     * of observable fields the subclass tracks.
     */
    protected ViewInCarMotorwayBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            RoadNumberView roadNumberCurrent) {
        super(bindingComponent, root, localFieldCount);
        this.roadNumberCurrent = roadNumberCurrent;
    }

    /**
     * Each implementation decides whether storing the value also registers for its changes and
     * requests a rebind.
     */
    public abstract void setHudData(@Nullable HudData hudData);

    @Nullable
    public HudData getHudData() {
        return mHudData;
    }

    @NonNull
    public static ViewInCarMotorwayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewInCarMotorwayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (ViewInCarMotorwayBinding)DataBindingUtil.inflate(inflater, R.layout.view_in_car_motorway, root, attachToRoot, component);
    }

    @NonNull
    public static ViewInCarMotorwayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewInCarMotorwayBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // With a null parent and attachToRoot false, the returned root is added to no container
        // and gets no parent layout params.
        return (ViewInCarMotorwayBinding)DataBindingUtil.inflate(inflater, R.layout.view_in_car_motorway, null, false, component);
    }

    public static ViewInCarMotorwayBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewInCarMotorwayBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The layout id tells the library which binding to build, so view must be the root of
        // view_in_car_motorway.
        return (ViewInCarMotorwayBinding)bind(component, view, R.layout.view_in_car_motorway);
    }
}
