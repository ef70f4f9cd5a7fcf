package com.valsaren.android.regular.fullscreen.bottom_bar;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaren.android.R;
import com.valsaren.android.databinding.ViewFullscreenHudBottomBarBinding;
import com.valsaren.android.regular.fullscreen.FullscreenHudDataView;

/**
 * The fullscreen HUD's bottom bar: the arrival time or the time left, by turns, and the distance left.
 */
public class BottomBarView extends FullscreenHudDataView<ViewFullscreenHudBottomBarBinding> {

    public BottomBarView(Context context) {
        super(context);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_fullscreen_hud_bottom_bar;
    }
}
