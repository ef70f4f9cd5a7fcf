/*
 * Declares the typed handles for the in-car safety camera alert layout: a close button, the main
 * layout and a speed limit label. It also holds HudData and HudModeInfo for that layout. Callers
 * get an instance from the static inflate or bind methods, which go through DataBindingUtil with
 * this layout. Both variables sit in protected fields that only the abstract setters fill and the
 * getters return, so what a set triggers depends on the concrete subclass.
 */
package com.valsaren.android.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@SuppressWarnings("unchecked")
public abstract class InCarViewSafetyCameraAlertBinding extends android.databinding.ViewDataBinding  {

    /**
     * The view fields are final and assigned once in the constructor from the views that
     * DataBindingUtil maps.
     */
    @NonNull
    public final android.widget.ImageButton closeCamera;
    @NonNull
    public final android.widget.LinearLayout safetyCamMainLayout;
    @NonNull
    public final com.valsaren.android.base.hud.safety_cam.SafetyCameraSpeedLimitLabel speedCamLabel;
    /**
     * Null until setHudData is called. The getter returns the last stored value as is.
     */
    @Bindable
    protected com.valsaren.android.base.hud.controllers.HudData mHudData;
    @Bindable
    protected com.valsaren.android.base.hud.controllers.HudModeInfo mHudModeInfo;

    /**
     * localFieldCount sizes ViewDataBinding's table of observed objects for the subclass.
     */
    protected InCarViewSafetyCameraAlertBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        , android.widget.ImageButton closeCamera
        , android.widget.LinearLayout safetyCamMainLayout
        , com.valsaren.android.base.hud.safety_cam.SafetyCameraSpeedLimitLabel speedCamLabel
    ) {
        super(bindingComponent, root, localFieldCount);
        this.closeCamera = closeCamera;
        this.safetyCamMainLayout = safetyCamMainLayout;
        this.speedCamLabel = speedCamLabel;
    }
    /**
     * The subclass defines whether storing the value also observes it or schedules a rebind.
     */
    public abstract void setHudData(@Nullable com.valsaren.android.base.hud.controllers.HudData HudData);
    @Nullable
    public com.valsaren.android.base.hud.controllers.HudData getHudData() {
        return mHudData;
    }
    /**
     * As with setHudData, the stored value is what getHudModeInfo later returns.
     */
    public abstract void setHudModeInfo(@Nullable com.valsaren.android.base.hud.controllers.HudModeInfo HudModeInfo);
    @Nullable
    public com.valsaren.android.base.hud.controllers.HudModeInfo getHudModeInfo() {
        return mHudModeInfo;
    }
    @NonNull
    public static InCarViewSafetyCameraAlertBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Supplies the default component and forwards to the four-argument form.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static InCarViewSafetyCameraAlertBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // When attachToRoot is false, root only provides layout params and the caller adds the
        // view.
        return android.databinding.DataBindingUtil.<InCarViewSafetyCameraAlertBinding>inflate(inflater, com.valsaren.android.R.layout.in_car_view_safety_camera_alert, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static InCarViewSafetyCameraAlertBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static InCarViewSafetyCameraAlertBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent and no attachment.
        return android.databinding.DataBindingUtil.<InCarViewSafetyCameraAlertBinding>inflate(inflater, com.valsaren.android.R.layout.in_car_view_safety_camera_alert, null, false, bindingComponent);
    }
    public static InCarViewSafetyCameraAlertBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static InCarViewSafetyCameraAlertBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast holds only for a view tree inflated from in_car_view_safety_camera_alert.
        return (InCarViewSafetyCameraAlertBinding)bind(bindingComponent, view, com.valsaren.android.R.layout.in_car_view_safety_camera_alert);
    }
}
