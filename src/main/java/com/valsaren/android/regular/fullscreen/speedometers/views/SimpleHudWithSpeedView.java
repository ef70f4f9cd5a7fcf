/*
 * Shows the speed with the camera and speed limit, binding the fullscreen HUD data to this layout.
 * It forwards the same data to the nested camera-with-speed-limit view, whose binding the base
 * setHudData does not reach.
 */
package com.valsaren.android.regular.fullscreen.speedometers.views;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaren.android.R;
import com.valsaren.android.databinding.ViewFullscreenHudSimpleWithSpeedBinding;
import com.valsaren.android.regular.fullscreen.FullscreenHudData;
import com.valsaren.android.regular.fullscreen.FullscreenHudDataView;

/**
 * The speed in large figures, yellow above the limit, with the camera ahead and the speed limit.
 */
public class SimpleHudWithSpeedView extends FullscreenHudDataView<ViewFullscreenHudSimpleWithSpeedBinding> {

    public SimpleHudWithSpeedView(Context context) {
        super(context);
    }

    public SimpleHudWithSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setHudData(FullscreenHudData hudData) {
        super.setHudData(hudData);
        // The nested view in turn forwards the data to its own speed limit view, so one call here
        // reaches all three bindings.
        getBinding().cameraWithSpeedlimit.setHudData(hudData);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_fullscreen_hud_simple_with_speed;
    }
}
