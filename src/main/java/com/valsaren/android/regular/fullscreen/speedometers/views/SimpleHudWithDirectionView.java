/*
 * Shows the next turn with the speed and its limit, binding the fullscreen HUD data to this
 * layout. It forwards the same data to the nested speed limit warning view, which has a binding of
 * its own.
 */
package com.valsaren.android.regular.fullscreen.speedometers.views;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaren.android.R;
import com.valsaren.android.databinding.ViewFullscreenHudSimpleWithDirectionBinding;
import com.valsaren.android.regular.fullscreen.FullscreenHudData;
import com.valsaren.android.regular.fullscreen.FullscreenHudDataView;

/**
 * The next turn (its arrow, distance and road) with the speed and the speed limit.
 */
public class SimpleHudWithDirectionView extends FullscreenHudDataView<ViewFullscreenHudSimpleWithDirectionBinding> {

    public SimpleHudWithDirectionView(Context context) {
        super(context);
    }

    public SimpleHudWithDirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setHudData(FullscreenHudData hudData) {
        super.setHudData(hudData);
        // Without this call the nested warning view, bound separately, would never get the data
        // and its sign would stay empty.
        getBinding().speedlimitControlWarningView.setHudData(hudData);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_fullscreen_hud_simple_with_direction;
    }
}
