/*
 * Holds typed references to the views of the view_in_car_time_changed layout, together with the
 * HudData variable. These views are a close FrameLayout, a ProgressButton and a plain View. A
 * concrete subclass supplies the views through the protected constructor and implements setHudData
 * to store mHudData, which getHudData returns. The static inflate and bind methods create or
 * attach the binding via DataBindingUtil and cast the result to this type.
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

import com.rentanex.android.navmiiviews.views.progress_button.ProgressButton;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudData;

public abstract class ViewInCarTimeChangedBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout inCarCloseTimeChanged;
    @NonNull
    public final ProgressButton inCarOfferNewRouteCancel;
    @NonNull
    public final View view;
    /**
     * Set only through the subclass's setHudData. It is null until then, and getHudData returns it
     * unchanged.
     */
    @Bindable
    protected HudData mHudData;

    /**
     * Each view is stored once in a final field. localFieldCount is passed on to ViewDataBinding
     * to size its observed slots.
     */
    protected ViewInCarTimeChangedBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            FrameLayout inCarCloseTimeChanged, ProgressButton inCarOfferNewRouteCancel, View view) {
        super(bindingComponent, root, localFieldCount);
        this.inCarCloseTimeChanged = inCarCloseTimeChanged;
        this.inCarOfferNewRouteCancel = inCarOfferNewRouteCancel;
        this.view = view;
    }

    /**
     * Implementations store the value in mHudData and schedule a rebind.
     */
    public abstract void setHudData(@Nullable HudData hudData);

    @Nullable
    public HudData getHudData() {
        return mHudData;
    }

    /**
     * Uses the default component. attachToRoot decides whether the result is added to root, or
     * whether root only supplies layout params.
     */
    @NonNull
    public static ViewInCarTimeChangedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates view_in_car_time_changed with the given component, which may be null, and casts the
     * binding to this type.
     */
    @NonNull
    public static ViewInCarTimeChangedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (ViewInCarTimeChangedBinding)DataBindingUtil.inflate(inflater, R.layout.view_in_car_time_changed, root, attachToRoot, component);
    }

    @NonNull
    public static ViewInCarTimeChangedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and no attachment, so the caller must add getRoot() to a hierarchy.
     */
    @NonNull
    public static ViewInCarTimeChangedBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return (ViewInCarTimeChangedBinding)DataBindingUtil.inflate(inflater, R.layout.view_in_car_time_changed, null, false, component);
    }

    public static ViewInCarTimeChangedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * For a view already inflated from view_in_car_time_changed. The component may be null.
     */
    public static ViewInCarTimeChangedBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (ViewInCarTimeChangedBinding)bind(component, view, R.layout.view_in_car_time_changed);
    }
}
