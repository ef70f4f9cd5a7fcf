/*
 * Abstract binding for the fullscreen classic-speedometer HUD layout. It keeps the layout's views
 * as public final fields, one bindable FullscreenHudData slot, and static inflate and bind
 * factories that route through DataBindingUtil. The subclass implements setHudData, which is the
 * only writer of mHudData, and getHudData returns that last value. Two sub-container fields are
 * nullable, unlike the other views, and must be checked before use.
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

import com.valsaren.android.R;
import com.valsaren.android.regular.fullscreen.FullscreenHudData;
import com.valsaren.android.regular.fullscreen.RouteProgressFullscreenBarBinding;
import com.valsaren.android.regular.fullscreen.SpeedLimitControlWarningView;
import com.valsaren.android.regular.fullscreen.bottom_bar.BottomBarView;
import com.valsaren.android.regular.fullscreen.dialogs.BuyingPanel;
import com.valsaren.components.speedometers.classic.ClassicSpeedometerView;

public abstract class FragmentFullscreenHudClassicSpeedometerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView blurPanel;
    @NonNull
    public final BuyingPanel buyingDialog;
    @NonNull
    public final View buyingPanel;
    @NonNull
    public final ImageView camera;
    @NonNull
    public final TextView cameraText;
    @NonNull
    public final BottomBarView fullscreenBottomBar;
    @NonNull
    public final RouteProgressFullscreenBarBinding fullscreenProgressBinding;
    @NonNull
    public final View mainContainer;
    @NonNull
    public final SpeedLimitControlWarningView speedlimitControlWarningView;
    @NonNull
    public final ClassicSpeedometerView speedometer;
    @Nullable
    public final LinearLayout subContainerHide;
    @Nullable
    public final LinearLayout subContainerSpeedometer;
    /**
     * Starts as null; only setHudData in the subclass assigns it.
     */
    @Bindable
    protected FullscreenHudData mHudData;

    /**
     * Hands the root and the local field count to ViewDataBinding, then stores each view as given.
     * Several arguments share a type, such as the two ImageViews and the two View parameters, so
     * they must be supplied in this order. The two trailing sub-containers may arrive as null.
     */
    protected FragmentFullscreenHudClassicSpeedometerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView blurPanel, BuyingPanel buyingDialog, View buyingPanel, ImageView camera, TextView cameraText, BottomBarView fullscreenBottomBar, RouteProgressFullscreenBarBinding fullscreenProgressBinding, View mainContainer, SpeedLimitControlWarningView speedlimitControlWarningView, ClassicSpeedometerView speedometer, LinearLayout subContainerHide, LinearLayout subContainerSpeedometer) {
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

    public abstract void setHudData(@Nullable FullscreenHudData hudData);

    @Nullable
    public FullscreenHudData getHudData() {
        return mHudData;
    }

    /**
     * Fills in the default component and delegates, so each inflate form ends in
     * DataBindingUtil.inflate with this layout id.
     */
    @NonNull
    public static FragmentFullscreenHudClassicSpeedometerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFullscreenHudClassicSpeedometerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only lends layout parameters, and the inflated view stays
        // unattached.
        return DataBindingUtil.<FragmentFullscreenHudClassicSpeedometerBinding>inflate(inflater, R.layout.fragment_fullscreen_hud_classic_speedometer, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentFullscreenHudClassicSpeedometerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFullscreenHudClassicSpeedometerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent and false create the view detached; the caller must add it to a hierarchy.
        return DataBindingUtil.<FragmentFullscreenHudClassicSpeedometerBinding>inflate(inflater, R.layout.fragment_fullscreen_hud_classic_speedometer, null, false, bindingComponent);
    }

    public static FragmentFullscreenHudClassicSpeedometerBinding bind(@NonNull View view) {
        // Uses the default component; the two-argument form lets a caller supply a custom
        // DataBindingComponent.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentFullscreenHudClassicSpeedometerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Wraps a root of this layout that is already inflated. The cast narrows the general
        // binding type returned by the inherited helper.
        return (FragmentFullscreenHudClassicSpeedometerBinding)bind(bindingComponent, view, R.layout.fragment_fullscreen_hud_classic_speedometer);
    }
}
