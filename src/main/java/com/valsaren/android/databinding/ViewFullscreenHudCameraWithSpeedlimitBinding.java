/*
 * Abstract binding for the HUD camera-with-speed-limit layout. It exposes the camera ImageView and
 * the SpeedLimitControlWarningView as fields and keeps the FullscreenHudData passed to setHudData,
 * which subclasses implement.
 */
package com.valsaren.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.valsaren.android.regular.fullscreen.FullscreenHudData;
import com.valsaren.android.regular.fullscreen.SpeedLimitControlWarningView;

public abstract class ViewFullscreenHudCameraWithSpeedlimitBinding extends ViewDataBinding {
    @NonNull
    public final ImageView camera;
    @NonNull
    public final SpeedLimitControlWarningView fullscreenHudSpeedlimitControlView;
    @Bindable
    protected FullscreenHudData mHudData;

    /**
     * The subclass passes in both views already found, so the fields can be final and are set
     * before any binding runs. localFieldCount is the number of observed objects the subclass
     * tracks.
     */
    protected ViewFullscreenHudCameraWithSpeedlimitBinding(DataBindingComponent bindingComponent, View root,
            int localFieldCount, ImageView camera, SpeedLimitControlWarningView fullscreenHudSpeedlimitControlView) {
        super(bindingComponent, root, localFieldCount);
        this.camera = camera;
        this.fullscreenHudSpeedlimitControlView = fullscreenHudSpeedlimitControlView;
    }

    public abstract void setHudData(@Nullable FullscreenHudData hudData);
}
