package com.valsaren.android.regular.fullscreen;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaren.android.R;
import com.valsaren.android.databinding.ViewFullscreenHudProgressWithBindingBinding;

/**
 * The route's progress bar of the fullscreen HUD, with the traffic on the route behind it.
 */
public class RouteProgressFullscreenBarBinding extends FullscreenHudDataView<ViewFullscreenHudProgressWithBindingBinding> {

    public RouteProgressFullscreenBarBinding(Context context) {
        super(context);
    }

    public RouteProgressFullscreenBarBinding(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_fullscreen_hud_progress_with_binding;
    }
}
