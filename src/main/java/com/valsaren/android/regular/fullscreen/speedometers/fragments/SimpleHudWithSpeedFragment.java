/*
 * Shows a full-screen HUD with a plain speed view and no purchase gate. onCreateView inflates the
 * bound layout without calling the base onCreateView and sets the inherited buying fields to null.
 * setData then sends each FullscreenHudData to the bottom bar, route progress bar, speed view and
 * root binding. setDefault and changeComponentsVisibility do nothing, and getPayTag returns null,
 * so this HUD never ties itself to a product.
 */
package com.valsaren.android.regular.fullscreen.speedometers.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.databinding.FragmentFullscreenHudSimpleWithSpeedBinding;
import com.valsaren.android.regular.fullscreen.FullscreenHudBaseFragment;
import com.valsaren.android.regular.fullscreen.FullscreenHudData;
import com.valsaren.android.regular.fullscreen.RouteProgressFullscreenBarBinding;
import com.valsaren.android.regular.fullscreen.bottom_bar.BottomBarView;
import com.valsaren.android.regular.fullscreen.speedometers.views.SimpleHudWithSpeedView;

public class SimpleHudWithSpeedFragment extends FullscreenHudBaseFragment {
    private FragmentFullscreenHudSimpleWithSpeedBinding mBinding;

    public static SimpleHudWithSpeedFragment getNewInstance() {

        SimpleHudWithSpeedFragment simpleHudWithShadowsFragment = new SimpleHudWithSpeedFragment();

        return simpleHudWithShadowsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On restart a placeholder View is returned and mBinding stays null, so setData returns
        // early.
        if (isRestarting()) {
            return new View(getActivity());
        }
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // Clears the base buying fields, since this layout binding is given no dialog or panel;
        // this matches the null pay tag below.
        buyingDialog = null;
        buyingPanel = null;
        // Binds the live mHudData once at creation; later updates arrive through setData.
        setData(mHudData);

        return mBinding.getRoot();
    }

    /**
     * No reset: the method has no body, so detaching or restarting leaves the speed view as it is.
     */
    @Override
    public void setDefault() {

    }

    @Override
    public void setData(final FullscreenHudData mHudData) {
        if (mBinding == null) {
            return;
        }
        RouteProgressFullscreenBarBinding fullscreenProgressBinding = mBinding.fullscreenProgressBinding;
        BottomBarView bottomBarView = mBinding.fullscreenBottomBar;
        SimpleHudWithSpeedView simpleHudWithShadowView = mBinding.viewContainer;
        bottomBarView.setHudData(mHudData);
        fullscreenProgressBinding.setHudData(mHudData);
        simpleHudWithShadowView.setHudData(mHudData);
        mBinding.setHudData(mHudData);
    }

    /**
     * Visibility requests are ignored; no container in this layout is shown or hidden.
     */
    @Override
    public void changeComponentsVisibility(int visibility) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fullscreen_hud_simple_with_speed;
    }

    /**
     * A null tag pairs with the null buying fields: no product is looked up for this HUD.
     */
    @Override
    public String getPayTag() {
        return null;
    }
}
