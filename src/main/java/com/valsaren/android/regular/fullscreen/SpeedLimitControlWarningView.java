package com.valsaren.android.regular.fullscreen;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaren.android.R;
import com.valsaren.android.databinding.ViewFullscreenHudSpeedlimitControlWarningBinding;

/**
 * The speed limit sign of the fullscreen HUD, with a warning over it while the speed is above the limit.
 */
public class SpeedLimitControlWarningView extends FullscreenHudDataView<ViewFullscreenHudSpeedlimitControlWarningBinding> {

    public SpeedLimitControlWarningView(Context context) {
        super(context);
    }

    public SpeedLimitControlWarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_fullscreen_hud_speedlimit_control_warning;
    }
}
