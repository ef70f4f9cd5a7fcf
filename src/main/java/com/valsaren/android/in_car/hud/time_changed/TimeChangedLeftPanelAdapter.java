/*
 * Pool element that creates and binds the time-changed left panel. onCreateView builds a new panel
 * and passes on any close listener already stored, and onBindPageViewPoolElement then gives it the
 * HUD data supplied to the constructor. Storing the listener here lets it reach panels created
 * later. setOnTimeChangedCloseListener also pushes it to the current view if one exists.
 */
package com.valsaren.android.in_car.hud.time_changed;

import android.content.Context;
import android.content.res.Resources;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoAdaptersPool;

import org.jetbrains.annotations.NotNull;

public class TimeChangedLeftPanelAdapter extends HudInfoAdaptersPool.HudInfoPoolElement<TimeChangedLeftPanel> {

    /**
     * Set once in the constructor; every bound panel receives this same object.
     */
    private HudData mHudData;
    private TimeChangedLeftPanel.OnCloseTimeChangedLabelListener listener;

    public TimeChangedLeftPanelAdapter(HudData mapData) {
        this.mHudData = mapData;
    }

    @Override
    protected void onBindPageViewPoolElement(TimeChangedLeftPanel view) {
        view.setHudData(mHudData);
    }

    @NotNull
    @Override
    public TimeChangedLeftPanel onCreateView(Context context) {
        TimeChangedLeftPanel view = new TimeChangedLeftPanel(context);

        if (listener != null) {
            view.setOnCloseTimeChangedListener(listener);
        }

        return view;
    }

    @Override
    protected boolean onBackPressedRequested() {
        return true;
    }

    public void setOnTimeChangedCloseListener(TimeChangedLeftPanel.OnCloseTimeChangedLabelListener listener) {
        this.listener = listener;
        // With no view yet, the listener is applied later in onCreateView instead.
        if (getView() != null) {
            getView().setOnCloseTimeChangedListener(listener);
        }
    }

    @Override
    public int getViewWidth(Resources r) {
        // Width comes from a dimension resource, converted to whole pixels by
        // getDimensionPixelSize.
        return r.getDimensionPixelSize(R.dimen.in_car_left_regular_size);
    }

    @Override
    public int getViewMarginRight(Resources r) {
        return 0;
    }

    @Override
    public String getTag() {
        return TimeChangedLeftPanel.TAG;
    }

}
