/*
 * Binds the fullscreen HUD data to this view's layout, then passes the same data to the nested
 * speed limit view. The base setHudData only sets the variable on this view's own binding.
 */
package com.valsaren.android.regular.fullscreen;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaren.android.R;
import com.valsaren.android.databinding.ViewFullscreenHudCameraWithSpeedlimitBinding;

/**
 * The speed camera ahead (its kind and distance) beside the speed limit sign.
 */
public class CameraWithSpeedlimitView extends FullscreenHudDataView<ViewFullscreenHudCameraWithSpeedlimitBinding> {

    public CameraWithSpeedlimitView(Context context) {
        super(context);
    }

    public CameraWithSpeedlimitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setHudData(FullscreenHudData hudData) {
        super.setHudData(hudData);
        // The nested view has a binding of its own, so without this call it would never receive
        // the data.
        getBinding().fullscreenHudSpeedlimitControlView.setHudData(hudData);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_fullscreen_hud_camera_with_speedlimit;
    }
}
