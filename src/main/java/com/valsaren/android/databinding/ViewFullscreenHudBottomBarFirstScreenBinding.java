/*
 * Abstract binding for the first-screen HUD bottom bar layout. It holds the FullscreenHudData the
 * views are filled from, and a subclass's setHudData stores it and refreshes the views.
 */
package com.valsaren.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.regular.fullscreen.FullscreenHudData;

public abstract class ViewFullscreenHudBottomBarFirstScreenBinding extends ViewDataBinding {
    @Bindable
    protected FullscreenHudData mHudData;

    protected ViewFullscreenHudBottomBarFirstScreenBinding(DataBindingComponent bindingComponent, View root,
            int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setHudData(@Nullable FullscreenHudData hudData);
}
