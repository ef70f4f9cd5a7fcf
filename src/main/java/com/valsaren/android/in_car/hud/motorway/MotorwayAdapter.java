/*
 * Pool element that creates and binds Motorway views for the HUD left panel. onCreateView builds a
 * view and hands it any click listener already stored, and onBindPageViewPoolElement binds the
 * HudData given at construction. The width comes from the in_car_left_regular_size dimension, with
 * no right margin.
 */
package com.valsaren.android.in_car.hud.motorway;

import android.content.Context;
import android.content.res.Resources;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoAdaptersPool;

import org.jetbrains.annotations.NotNull;

public class MotorwayAdapter extends HudInfoAdaptersPool.HudInfoPoolElement<Motorway> {

    private HudData mHudData;
    private Motorway.OnMotorwayClickListener listener;

    public MotorwayAdapter (HudData hudData){
        mHudData = hudData;
    }

    @Override
    protected void onBindPageViewPoolElement(Motorway view) {
        view.setHudData(mHudData);
    }

    @NotNull
    @Override
    public Motorway onCreateView(Context context) {
        Motorway motorway = new Motorway(context);
        if (listener != null)
            motorway.setMotorwayClickListener(listener);
        return motorway;
    }

    @Override
    public String getTag() {
        return Motorway.TAG;
    }

    /**
     * Stored so that views created later receive it in onCreateView, and forwarded at once when
     * the element already holds a view, so the order of setting the listener and creating the view
     * does not matter.
     */
    public void setMotorwayClickListener(Motorway.OnMotorwayClickListener listener) {
        this.listener = listener;
        if (getView() != null)
            getView().setMotorwayClickListener(listener);
    }

    @Override
    public int getViewWidth(Resources res) {
        return res.getDimensionPixelSize(R.dimen.in_car_left_regular_size);
    }

    @Override
    public int getViewMarginRight(Resources res) {return 0;}
}
