package com.valsaren.android.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * The landscape layout holds the same views as the portrait one, bound the same way.
 */
public class ViewFullscreenHudBottomBarFirstScreenBindingLandImpl extends ViewFullscreenHudBottomBarFirstScreenBindingImpl {

    public ViewFullscreenHudBottomBarFirstScreenBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
