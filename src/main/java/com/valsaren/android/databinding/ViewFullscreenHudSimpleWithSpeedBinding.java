/*
 * Declares the typed binding for the view_fullscreen_hud_simple_with_speed layout. It holds the
 * camera-with-speedlimit view and the FullscreenHudData variable, and it offers static factories.
 * Every inflate overload ends in DataBindingUtil.inflate with this same layout resource, and the
 * shorter overloads fill in the default component or a null parent. bind wraps a view that has
 * already been inflated. Subclasses must implement setHudData and keep the value in mHudData so
 * that getHudData returns it.
 */
package com.valsaren.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.regular.fullscreen.CameraWithSpeedlimitView;
import com.valsaren.android.regular.fullscreen.FullscreenHudData;

public abstract class ViewFullscreenHudSimpleWithSpeedBinding extends android.databinding.ViewDataBinding {
    /**
     * Set once by the constructor from the view that the subclass finds in the layout.
     */
    @NonNull
    public final CameraWithSpeedlimitView cameraWithSpeedlimit;
    /**
     * Written only by subclass setHudData; getHudData reads it back.
     */
    @Bindable
    protected FullscreenHudData mHudData;

    protected ViewFullscreenHudSimpleWithSpeedBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , CameraWithSpeedlimitView cameraWithSpeedlimit
        ) {
        super(bindingComponent, root, localFieldCount);
        this.cameraWithSpeedlimit = cameraWithSpeedlimit;
    }
    /**
     * Implementations register the object for change tracking and schedule a rebind.
     */
    public abstract void setHudData(@Nullable FullscreenHudData HudData);
    @Nullable
    public FullscreenHudData getHudData() {
        return mHudData;
    }

    @NonNull
    public static ViewFullscreenHudSimpleWithSpeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component that DataBindingUtil holds.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewFullscreenHudSimpleWithSpeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true, the inflated view is added to root.
        return android.databinding.DataBindingUtil.<ViewFullscreenHudSimpleWithSpeedBinding>inflate(inflater, com.valsaren.android.R.layout.view_fullscreen_hud_simple_with_speed, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewFullscreenHudSimpleWithSpeedBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, via the overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewFullscreenHudSimpleWithSpeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent, no layout parameters from a parent are applied to the inflated view.
        return android.databinding.DataBindingUtil.<ViewFullscreenHudSimpleWithSpeedBinding>inflate(inflater, com.valsaren.android.R.layout.view_fullscreen_hud_simple_with_speed, null, false, bindingComponent);
    }
    public static ViewFullscreenHudSimpleWithSpeedBinding bind(@NonNull View view) {
        // Uses the default component, like the inflate overloads.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewFullscreenHudSimpleWithSpeedBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes that the view was inflated from this layout.
        return (ViewFullscreenHudSimpleWithSpeedBinding)bind(bindingComponent, view, com.valsaren.android.R.layout.view_fullscreen_hud_simple_with_speed);
    }
}
