/*
 * Declares the view fields, the bound FullscreenHudData and the static factories for the layout
 * fragment_fullscreen_hud_modern_blue_speedometer. Callers get a binding by inflating the layout
 * or by binding an inflated view. DataBindingUtil then returns the concrete subclass, which fills
 * these fields and implements setHudData.
 */
package com.valsaren.android.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class FragmentFullscreenHudModernBlueSpeedometerBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.ImageView blurPanel;
    @NonNull
    public final com.valsaren.android.regular.fullscreen.dialogs.BuyingPanel buyingDialog;
    @NonNull
    public final android.widget.FrameLayout buyingPanel;
    @NonNull
    public final android.widget.ImageView camera;
    @NonNull
    public final android.widget.TextView cameraText;
    @NonNull
    public final com.valsaren.android.regular.fullscreen.bottom_bar.BottomBarView fullscreenBottomBar;
    @NonNull
    public final com.valsaren.android.regular.fullscreen.RouteProgressFullscreenBarBinding fullscreenProgressBinding;
    @NonNull
    public final android.view.View mainContainer;
    @NonNull
    public final com.valsaren.android.regular.fullscreen.SpeedLimitControlWarningView speedlimitControlWarningView;
    @NonNull
    public final com.valsaren.components.speedometers.modern_blue.ModernBlueSpeedometerView speedometer;
    /**
     * Nullable because this layout has no such view, so the concrete subclass passes null for it
     * and for subContainerSpeedometer.
     */
    @Nullable
    public final android.widget.LinearLayout subContainerHide;
    @Nullable
    public final android.widget.LinearLayout subContainerSpeedometer;
    @Bindable
    protected com.valsaren.android.regular.fullscreen.FullscreenHudData mHudData;

    protected FragmentFullscreenHudModernBlueSpeedometerBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageView blurPanel
        , com.valsaren.android.regular.fullscreen.dialogs.BuyingPanel buyingDialog
        , android.widget.FrameLayout buyingPanel
        , android.widget.ImageView camera
        , android.widget.TextView cameraText
        , com.valsaren.android.regular.fullscreen.bottom_bar.BottomBarView fullscreenBottomBar
        , com.valsaren.android.regular.fullscreen.RouteProgressFullscreenBarBinding fullscreenProgressBinding
        , android.view.View mainContainer
        , com.valsaren.android.regular.fullscreen.SpeedLimitControlWarningView speedlimitControlWarningView
        , com.valsaren.components.speedometers.modern_blue.ModernBlueSpeedometerView speedometer
        , android.widget.LinearLayout subContainerHide
        , android.widget.LinearLayout subContainerSpeedometer
    ) {
        // _localFieldCount tells the base class how many observed objects the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.blurPanel = blurPanel;
        this.buyingDialog = buyingDialog;
        this.buyingPanel = buyingPanel;
        this.camera = camera;
        this.cameraText = cameraText;
        this.fullscreenBottomBar = fullscreenBottomBar;
        this.fullscreenProgressBinding = fullscreenProgressBinding;
        this.mainContainer = mainContainer;
        this.speedlimitControlWarningView = speedlimitControlWarningView;
        this.speedometer = speedometer;
        this.subContainerHide = subContainerHide;
        this.subContainerSpeedometer = subContainerSpeedometer;
    }
    /**
     * Implementations must register the object for change callbacks and schedule a rebind, not
     * only store it.
     */
    public abstract void setHudData(@Nullable com.valsaren.android.regular.fullscreen.FullscreenHudData HudData);
    @Nullable
    public com.valsaren.android.regular.fullscreen.FullscreenHudData getHudData() {
        // Returns the current object without affecting any pending rebind.
        return mHudData;
    }

    @NonNull
    public static FragmentFullscreenHudModernBlueSpeedometerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent, which DataBindingUtil allows to be
        // null.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentFullscreenHudModernBlueSpeedometerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters and the new views are not
        // added to it.
        return android.databinding.DataBindingUtil.<FragmentFullscreenHudModernBlueSpeedometerBinding>inflate(inflater, com.valsaren.android.R.layout.fragment_fullscreen_hud_modern_blue_speedometer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentFullscreenHudModernBlueSpeedometerBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentFullscreenHudModernBlueSpeedometerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root view gets no layout parameters from one.
        return android.databinding.DataBindingUtil.<FragmentFullscreenHudModernBlueSpeedometerBinding>inflate(inflater, com.valsaren.android.R.layout.fragment_fullscreen_hud_modern_blue_speedometer, null, false, bindingComponent);
    }
    public static FragmentFullscreenHudModernBlueSpeedometerBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentFullscreenHudModernBlueSpeedometerBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must come from this layout; the cast relies on DataBindingUtil returning this
        // layout's binding type.
        return (FragmentFullscreenHudModernBlueSpeedometerBinding)bind(bindingComponent, view, com.valsaren.android.R.layout.fragment_fullscreen_hud_modern_blue_speedometer);
    }
}
