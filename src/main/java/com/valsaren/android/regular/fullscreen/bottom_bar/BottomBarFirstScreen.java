package com.valsaren.android.regular.fullscreen.bottom_bar;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaren.android.R;
import com.valsaren.android.databinding.ViewFullscreenHudBottomBarFirstScreenBinding;
import com.valsaren.android.regular.fullscreen.FullscreenHudDataView;

/**
 * The bottom bar of the first page, under the next turn: the arrival time or the time left, by turns, and the distance left.
 */
public class BottomBarFirstScreen extends FullscreenHudDataView<ViewFullscreenHudBottomBarFirstScreenBinding> {

    public BottomBarFirstScreen(Context context) {
        super(context);
    }

    public BottomBarFirstScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_fullscreen_hud_bottom_bar_first_screen;
    }
}
