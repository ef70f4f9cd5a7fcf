package com.valsaren.android.regular.fullscreen;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.util.AttributeSet;
import android.view.View;

import com.valsaren.android.base.common.views.BindingBaseView;

/**
 * A view of the fullscreen HUD whose bound layout shows the HUD's data.
 */
public abstract class FullscreenHudDataView<T extends ViewDataBinding> extends BindingBaseView<T> {

    /**
     * The data binding id of the layouts' hudData variable.
     */
    private static final int HUD_DATA = 73;

    public FullscreenHudDataView(Context context) {
        super(context);
    }

    public FullscreenHudDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreateView(View view) {
    }

    public void setHudData(FullscreenHudData hudData) {
        getBinding().setVariable(HUD_DATA, hudData);
    }
}
