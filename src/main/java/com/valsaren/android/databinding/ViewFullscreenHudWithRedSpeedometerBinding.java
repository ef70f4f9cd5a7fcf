/*
 * Abstract binding for the HUD layout with the red speedometer. It exposes the
 * camera-with-speed-limit view, which callers must null-check, and keeps the FullscreenHudData
 * passed to setHudData, which subclasses implement.
 */
package com.valsaren.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.regular.fullscreen.CameraWithSpeedlimitView;
import com.valsaren.android.regular.fullscreen.FullscreenHudData;

public abstract class ViewFullscreenHudWithRedSpeedometerBinding extends ViewDataBinding {
    /**
     * Null in the landscape layout, which has no camera.
     */
    @Nullable
    public final CameraWithSpeedlimitView cameraWithSpeedlimit;
    @Bindable
    protected FullscreenHudData mHudData;

    /**
     * The view comes from the subclass's lookup in the inflated layout, so it is null wherever
     * that layout lacks it.
     */
    protected ViewFullscreenHudWithRedSpeedometerBinding(DataBindingComponent bindingComponent, View root,
            int localFieldCount, CameraWithSpeedlimitView cameraWithSpeedlimit) {
        super(bindingComponent, root, localFieldCount);
        this.cameraWithSpeedlimit = cameraWithSpeedlimit;
    }

    public abstract void setHudData(@Nullable FullscreenHudData hudData);
}
