/*
 * A pool element that creates and binds OfferChangingRoute panels for the HUD. Each bind gives the
 * panel the HudData passed to the constructor. The click listener is kept in a field so panels
 * created later receive it, and it is also pushed to a panel that already exists.
 */
package com.valsaren.android.in_car.hud.changing_route;

import android.content.Context;
import android.content.res.Resources;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoAdaptersPool;

import org.jetbrains.annotations.NotNull;

public class OfferChangingRouteAdapter extends HudInfoAdaptersPool.HudInfoPoolElement<OfferChangingRoute> {
    private HudData mHudData;

    private OfferChangingRoute.OnChangingRouteButtonClicked listener;

    public OfferChangingRouteAdapter(HudData hudData) {
        mHudData = hudData;
    }

    @Override
    protected void onBindPageViewPoolElement(OfferChangingRoute view) {
        view.setHudData(mHudData);
    }

    @Override
    public int getViewMarginRight(Resources res) {
        // No right margin; the width comes from a dimension resource in getViewWidth.
        return 0;
    }

    @Override
    @NotNull
    public OfferChangingRoute onCreateView(Context context) {
        OfferChangingRoute route = new OfferChangingRoute(context);
        // A null listener leaves the new panel with none; a listener set later is passed on by
        // setChangingRouteClickListener.
        if(listener != null)
            route.setChangingRouteButtonClicked(listener);
        return route;
    }

    @Override
    public int getViewWidth(Resources res) {
        return res
                .getDimensionPixelSize(R.dimen.in_car_left_regular_size);
    }

    public void setChangingRouteClickListener(OfferChangingRoute.OnChangingRouteButtonClicked listener) {
        this.listener = listener;
        // While getView is null, only the stored field is updated, and onCreateView applies it
        // when a panel is created.
        if(getView() != null)
            getView().setChangingRouteButtonClicked(listener);
    }

    @Override
    public String getTag() {
        return OfferChangingRoute.TAG;
    }
}
