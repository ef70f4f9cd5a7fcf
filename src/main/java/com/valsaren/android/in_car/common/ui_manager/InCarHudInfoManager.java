package com.valsaren.android.in_car.common.ui_manager;

import android.text.TextUtils;

import com.valsaren.android.base.common.ui_manager.UiManager;
import com.valsaren.android.base.hud.contents_v2.elements.RestoreRouteContent;
import com.valsaren.android.base.hud.controllers.HudInfoType;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoAdapter;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoAdapterManager;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoAdaptersPool;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoPanel;
import com.valsaren.android.in_car.hud.poi_info.left_panel.PoiInfoLeftAdapter;
import com.valsaren.android.in_car.hud.restore_route.RestoreRouteLeftPanelAdapter;
import com.valsaren.android.in_car.hud.route_calculating.RouteCalculatingAdapter;
import com.valsaren.android.in_car.hud.route_overview.RouteOverviewLeftAdapter;

/**
 * The in-car HUD's UI manager: the HUD info type is the one of the adapter on top of the left
 * panel's stack. The pool's navigation panels (and an empty stack) count as the default state.
 */
public class InCarHudInfoManager extends UiManager {
    private final HudInfoAdapterManager mAdapterManager = new HudInfoAdapterManager();

    @Override
    public HudInfoType getHudInfoType() {
        HudInfoAdapter adapter = mAdapterManager.getCurrentAdapter();
        if (adapter == null) return HudInfoType.Default;

        String tag = adapter.getTag();
        if (TextUtils.equals(tag, PoiInfoLeftAdapter.TAG)) return HudInfoType.Poi;
        if (TextUtils.equals(tag, RouteOverviewLeftAdapter.TAG)) return HudInfoType.RouteOverview;
        if (TextUtils.equals(tag, RouteCalculatingAdapter.TAG)) return HudInfoType.RouteCalculation;
        // The restore panel offers the last route again (mode 0) or a changed route (mode 1).
        if (TextUtils.equals(tag, RestoreRouteLeftPanelAdapter.TAG)) {
            RestoreRouteContent content = (RestoreRouteContent) ((RestoreRouteLeftPanelAdapter) adapter).getContent();
            return content.getMode() == 1 ? HudInfoType.ChangeRoute : HudInfoType.RestoreRoute;
        }
        return HudInfoType.Default;
    }

    @Override
    protected void onHudInfoTypeChanged(HudInfoType type) {}

    /**
     * Closes the panel on top unless it is one of the pool's navigation panels.
     */
    @Override
    public void closeInfoElement() {
        HudInfoAdapter adapter = mAdapterManager.getCurrentAdapter();
        if (adapter != null && !(adapter instanceof HudInfoAdaptersPool.HudInfoPoolElement)) {
            adapter.close();
        }
    }

    public boolean onBackPressed() {
        return mAdapterManager.onBackPressed();
    }

    public HudInfoAdapterManager getAdapterManager() {
        return mAdapterManager;
    }

    public HudInfoAdapter getCurrentAdapter() {
        return mAdapterManager.getCurrentAdapter();
    }

    public void setAdapter(HudInfoAdapter adapter) {
        mAdapterManager.setAdapter(adapter);
    }

    public void setAdaptersPool(HudInfoAdaptersPool adaptersPool) {
        mAdapterManager.setAdaptersPool(adaptersPool);
    }

    public void setInfoPanel(HudInfoPanel panel) {
        mAdapterManager.setHudInfoPanel(panel);
    }

    public void setAdapterManagerListener(HudInfoAdapterManager.HudInfoAdapterManagerListener listener) {
        mAdapterManager.setHudInfoAdapterManagerListener(listener);
    }
}
