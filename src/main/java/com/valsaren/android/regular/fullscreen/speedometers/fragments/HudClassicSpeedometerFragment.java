/*
 * Shows a full-screen classic speedometer HUD behind a purchase gate. onCreateView inflates the
 * data-bound layout, hands the buying dialog, buying panel and blur panel to the base-class
 * fields, sets the speed unit and pushes the first data set. setData later forwards each
 * FullscreenHudData to the bottom bar, route progress bar, root binding and speed-limit warning
 * view. mBinding is null until onCreateView inflates it and stays null while restarting, so
 * setData, setDefault and changeComponentsVisibility return early then. onDetach resets the needle
 * through setDefault.
 */
package com.valsaren.android.regular.fullscreen.speedometers.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.base.common.units.UnitsHelper;
import com.valsaren.android.databinding.FragmentFullscreenHudClassicSpeedometerBinding;
import com.valsaren.android.regular.fullscreen.FullscreenHudBaseFragment;
import com.valsaren.android.regular.fullscreen.FullscreenHudData;
import com.valsaren.android.regular.fullscreen.RouteProgressFullscreenBarBinding;
import com.valsaren.components.units.UnitsFormatterProvider;
import com.valsaren.components.units.ValueWithUnits;

public class HudClassicSpeedometerFragment extends FullscreenHudBaseFragment {
    /**
     * Product tag passed to getProductByTag to set the buying dialog's type, and returned from
     * getPayTag.
     */
    private final String PAY_TAG = "com.valsaren.DASH3.unlock";
    private FragmentFullscreenHudClassicSpeedometerBinding mBinding;

    public static HudClassicSpeedometerFragment getNewInstance() {
        return new HudClassicSpeedometerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // While restarting, an empty placeholder View is returned and mBinding is left unassigned,
        // so the null guards in the other methods make them no-ops.
        if (isRestarting()) {
            return new View(getActivity());
        }

        super.onCreateView(inflater, container, savedInstanceState);
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);

        buyingDialog = mBinding.buyingDialog;
        buyingPanel = mBinding.buyingPanel;
        blurPanel = mBinding.blurPanel;
        mBinding.buyingDialog.setType(getProductByTag(PAY_TAG));
        mBinding.buyingDialog.setListener(this);
        buyingPanel.setVisibility(View.GONE);

        ValueWithUnits mColoredValueWithUnits = new ValueWithUnits();
        // formatSpeed fills the holder; only its units are used here, to pick the label string
        // resource and the speedometer scale.
        UnitsFormatterProvider.getUnitsFormatterInstance().formatSpeed(mHudData.getSpeedInKm(), mColoredValueWithUnits);
        String speedUnitString = getString(UnitsHelper.getSpeedUnitStringRes(mColoredValueWithUnits.getUnits()));
        // units value 1 selects the imperial speed scale
        mBinding.speedometer.setSpeedUnit(mColoredValueWithUnits.getUnits() == 1, speedUnitString);
        // Read only after setSpeedUnit, so the stored maximum comes from the speedometer as
        // configured with the chosen unit.
        maxSpeedForSpeedometer = mBinding.speedometer.getMaximumSpeed();
        // animatedHudData is used when it exists and there is either no route or a zero speed;
        // e.g. hasRoute true with speed 0 picks animatedHudData, while hasRoute true with speed 60
        // picks mHudData.
        if ((animatedHudData != null) && (!mHudData.getHasRoute() || 0 == mHudData.getSpeedInKm())) {
            setData(animatedHudData);
        } else {
            setData(mHudData);
        }

        return mBinding.getRoot();
    }

    /**
     * The parameter shadows the base field mHudData, so the views are bound to exactly the object
     * passed in, such as animatedHudData from onCreateView.
     */
    @Override
    public void setData(final FullscreenHudData mHudData) {
        if (mBinding == null) {
            return;
        }

        RouteProgressFullscreenBarBinding fullscreenProgressBinding = mBinding.fullscreenProgressBinding;
        mBinding.fullscreenBottomBar.setHudData(mHudData);
        fullscreenProgressBinding.setHudData(mHudData);
        mBinding.setHudData(mHudData);
        mBinding.speedlimitControlWarningView.setHudData(mHudData);
    }

    @Override
    public void setDefault() {
        if (mBinding == null) {
            return;
        }
        if (getActivity() != null) {
            // The speedometer calls are posted to the activity's UI thread; with no attached
            // activity, nothing is reset.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBinding.speedometer.setSpeed(0);
                    mBinding.speedometer.stopAnimator();
                }
            });
        }
    }

    @Override
    public void changeComponentsVisibility(int visibility) {
        if (mBinding == null) {
            return;
        }
        mBinding.mainContainer.setVisibility(visibility);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs even while restarting; if no view was inflated, setDefault's null check turns it
        // into a no-op.
        setDefault();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fullscreen_hud_classic_speedometer;
    }

    @Override
    public void onProductListPrepared() {
        super.onProductListPrepared();
        // Repeats the product lookup after the base handler runs, so the dialog's type reflects
        // the product list at this later point.
        mBinding.buyingDialog.setType(getProductByTag(PAY_TAG));
    }

    @Override
    public String getPayTag() {
        return PAY_TAG;
    }
}
