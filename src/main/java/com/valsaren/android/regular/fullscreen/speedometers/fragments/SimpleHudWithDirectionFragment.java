/*
 * Shows a full-screen HUD with a direction view instead of a speedometer, still gated by a
 * purchase tag. onCreateView inflates the bound layout, publishes the buying views to the
 * inherited fields, hides the panel and binds the base field mHudData once. setData forwards each
 * update to the bottom bar, direction view, route progress bar and root binding. Because mBinding
 * is null after a restart, setData and changeComponentsVisibility check it before use.
 */
package com.valsaren.android.regular.fullscreen.speedometers.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.databinding.FragmentFullscreenHudSimpleWithDirectionBinding;
import com.valsaren.android.regular.fullscreen.FullscreenHudBaseFragment;
import com.valsaren.android.regular.fullscreen.FullscreenHudData;
import com.valsaren.android.regular.fullscreen.RouteProgressFullscreenBarBinding;
import com.valsaren.android.regular.fullscreen.speedometers.views.SimpleHudWithDirectionView;

public class SimpleHudWithDirectionFragment extends FullscreenHudBaseFragment {
    /**
     * Tag used with getProductByTag to type the buying dialog, and returned by getPayTag.
     */
    private final String PAY_TAG = "com.valsaren.HUD.unlock";
    private FragmentFullscreenHudSimpleWithDirectionBinding mBinding;

    public static SimpleHudWithDirectionFragment getNewInstance() {
        SimpleHudWithDirectionFragment simpleHudWithDirectionFragment = new SimpleHudWithDirectionFragment();

        return simpleHudWithDirectionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restart returns an empty View and skips inflation, so mBinding stays null.
        if (isRestarting()) {
            return new View(getActivity());
        }
        super.onCreateView(inflater, container, savedInstanceState);
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);

        buyingDialog = mBinding.buyingDialog;
        buyingPanel = mBinding.buyingPanel;
        blurPanel = mBinding.blurPanel;
        buyingPanel.setVisibility(View.GONE);

        mBinding.buyingDialog.setListener(this);
        mBinding.buyingDialog.setType(getProductByTag(PAY_TAG));

        // Always binds the live mHudData; there is no animated-data choice and no unit setup in
        // this HUD.
        setData(mHudData);

        return mBinding.getRoot();
    }

    /**
     * Has no body, so calling setDefault on this fragment changes nothing, and no onDetach
     * override calls it.
     */
    @Override
    public void setDefault() {

    }

    @Override
    public void setData(final FullscreenHudData mHudData) {
        if (mBinding == null) {
            return;
        }
        // viewContainer is the direction view; it receives the same data object as the bars and
        // the root binding.
        SimpleHudWithDirectionView  simpleHudWithDirectionView = mBinding.viewContainer;
        RouteProgressFullscreenBarBinding fullscreenProgressBinding = mBinding.fullscreenProgressBinding;
        mBinding.fullscreenBottomBar.setHudData(mHudData);
        simpleHudWithDirectionView.setHudData(mHudData);
        fullscreenProgressBinding.setHudData(mHudData);
        mBinding.setHudData(mHudData);
    }

    @Override
    public void changeComponentsVisibility(int visibility) {
        if (mBinding == null) {
            return;
        }
        mBinding.mainContainer.setVisibility(visibility);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fullscreen_hud_simple_with_direction;
    }

    @Override
    public void onProductListPrepared() {
        super.onProductListPrepared();
        // Refreshes the dialog's product after the base handler, matching the lookup done in
        // onCreateView.
        mBinding.buyingDialog.setType(getProductByTag(PAY_TAG));
    }

    /**
     * Returns this same fragment rather than a new one; getNewInstance is the factory.
     */
    public SimpleHudWithDirectionFragment getInstance() {
        return this;
    }

    @Override
    public String getPayTag() {
        return PAY_TAG;
    }
}
