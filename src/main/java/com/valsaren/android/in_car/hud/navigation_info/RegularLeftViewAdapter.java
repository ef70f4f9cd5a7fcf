/*
 * Pool element for RegularLeftView in the HUD left panel. It creates the view with any stored
 * click listener and binds the HudData passed to its constructor. It sizes the view by the
 * in_car_left_regular_size dimension with no right margin and answers true from
 * onAwaitRequestedPoolElement.
 */
package com.valsaren.android.in_car.hud.navigation_info;

import android.content.Context;
import android.content.res.Resources;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoAdaptersPool;

import org.jetbrains.annotations.NotNull;

public class RegularLeftViewAdapter extends HudInfoAdaptersPool.HudInfoPoolElement<RegularLeftView> {

    private HudData mHudData;
    private RegularLeftView.OnLeftRegularBarClickListener listener;

    public RegularLeftViewAdapter (HudData hudData){
        mHudData = hudData;
    }

    @Override
    protected boolean onAwaitRequestedPoolElement() {return true;}

    @Override
    protected void onBindPageViewPoolElement(RegularLeftView view) { view.setHudData(mHudData);}

    @NotNull
    @Override
    public RegularLeftView onCreateView(Context context) {
        RegularLeftView regularLeftView = new RegularLeftView(context);
        if (listener != null)
            regularLeftView.setRegularLeftBarClickListener(listener);
        return regularLeftView;
    }

    @Override
    public String getTag() {
        return RegularLeftView.TAG;
    }

    /**
     * Kept for views created later and pushed straight to the current view when one exists, so it
     * works whether called before or after the view is created.
     */
    public void setRegularClickListener(RegularLeftView.OnLeftRegularBarClickListener listener) {
        this.listener = listener;
        if (getView() != null)
            getView().setRegularLeftBarClickListener(listener);
    }

    @Override
    public int getViewWidth(Resources res) {
        return res.getDimensionPixelSize(R.dimen.in_car_left_regular_size);
    }

    @Override
    public int getViewMarginRight(Resources res) {return 0;}
}
