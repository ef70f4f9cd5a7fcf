/*
 * Reports and controls which HUD info panel is shown by delegating to a SlideUpAdapterManager that
 * holds the current slide-up adapter. getHudInfoType reads the current adapter's tag.
 * closeInfoElement either moves the panel to its closed anchor or closes it at once. The other
 * instance methods forward slide-up views, adapters, back presses and listeners to the manager.
 * Two static mappings pair the same twelve adapter tags with twelve HudInfoType values in both
 * directions.
 */
package com.valsaren.android.regular.common.ui_manager;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valsaren.android.base.common.ui_manager.UiManager;
import com.valsaren.android.base.hud.controllers.HudInfoType;
import com.valsaren.android.regular.hud.alert_dialog.AlertDialogSlideUpAdapter;
import com.valsaren.android.regular.hud.bottom_bar.NullSlideUpAdapter;
import com.valsaren.android.regular.hud.poi_info.PoiInfoSlideUpAdapter;
import com.valsaren.android.regular.hud.promotions.PromotionsSlideUpAdapter;
import com.valsaren.android.regular.hud.route_calculation.RouteCalculationSlideUpAdapter;
import com.valsaren.android.regular.hud.route_overview.RouteOverviewSlideUpAdapter;
import com.valsaren.android.regular.hud.safety_cam.SafetyCameraSlideUpAdapter;
import com.valsaren.android.regular.hud.toll_roads.TollRoadsSlideUpAdapter;
import com.valsaren.android.regular.hud.walking_mode_alert.WalkingAlertSlideUpAdapter;
import com.valsaren.android.regular.map_reports.list.MapReportListSlideUpAdapter;
import com.valsaren.android.regular.map_reports.specific.MapReportSpecificSlideUpAdapter;
import com.valsaren.components.slideup.Anchor;
import com.valsaren.components.slideup.SlideUp;
import com.valsaren.components.slideup.SlideUpAdapter;
import com.valsaren.components.slideup.SlideUpAdapterManager;

public class DefaultHudInfoManager extends UiManager {
    /**
     * Can be replaced through setAdapterManager; every method reads this field when called, so a
     * swap takes effect on the next call.
     */
    private SlideUpAdapterManager mAdapterManager = new SlideUpAdapterManager();

    @Override
    public HudInfoType getHudInfoType() {
        SlideUpAdapter adapter = mAdapterManager.getCurrentAdapter();
        // No current adapter reads as Default, the same result an unknown tag gives.
        if (adapter == null) return HudInfoType.Default;

        return toHudInfoType(adapter.getTag());
    }

    @Override
    protected void onHudInfoTypeChanged(HudInfoType infoType) {}

    @Override
    public void closeInfoElement() {
        SlideUpAdapter adapter = mAdapterManager.getCurrentAdapter();
        if (adapter == null) {
            return;
        }
        // Only an activated panel is moved to its closed anchor.
        if (adapter.getState() == SlideUpAdapter.STATE_ACTIVATED) {
            adapter.setCurrentAnchor(Anchor.TYPE_CLOSED);
        } else {
            // Not shown yet (the slide-up still closes the one before): it would drop the anchor
            // and show its pages later, so it is closed at once.
            adapter.close();
        }
    }

    public void setSlideUp(@Nullable SlideUp slideUp) {
        // Without animation by default.
        setSlideUp(slideUp, false);
    }

    public void setSlideUp(@Nullable SlideUp slideUp, boolean animate) {
        mAdapterManager.setSlideUp(slideUp, animate);
    }

    public boolean onBackPressed() {
        // Returns whatever the adapter manager reports as handled.
        return mAdapterManager.onBackPressed();
    }

    public void setAdapterManager(SlideUpAdapterManager manager) {
        mAdapterManager = manager;
    }

    public SlideUpAdapterManager getAdapterManager() {
        return mAdapterManager;
    }

    public void setAdapter(SlideUpAdapter adapter) {
        // Without animation by default; the manager decides how the new adapter replaces the
        // current one.
        setAdapter(adapter, false);
    }

    public void setAdapter(SlideUpAdapter adapter, boolean animate) {
        mAdapterManager.setAdapter(adapter, animate);
    }

    public void setAdapterManagerListener(SlideUpAdapterManager.SlideUpAdapterManagerListener listener) {
        mAdapterManager.setSlideUpInfoAdapterManagerListener(listener);
    }

    public static HudInfoType toHudInfoType(String adapterTag) {
        if (TextUtils.equals(adapterTag, NullSlideUpAdapter.TAG)) return HudInfoType.Default;

        if (TextUtils.equals(adapterTag, PoiInfoSlideUpAdapter.TAG)) return HudInfoType.Poi;

        // Matched as a literal string, the same literal that toAdapterTag returns for
        // EniroPoiSlideUp.
        if (TextUtils.equals(adapterTag, "EniroPoiInfoSlideUpAdapter")) return HudInfoType.EniroPoiSlideUp;

        if (TextUtils.equals(adapterTag, RouteCalculationSlideUpAdapter.TAG)) return HudInfoType.RouteCalculation;

        if (TextUtils.equals(adapterTag, RouteOverviewSlideUpAdapter.TAG)) return HudInfoType.RouteOverview;

        // The alert dialog adapter stands for RestoreRoute in this mapping.
        if (TextUtils.equals(adapterTag, AlertDialogSlideUpAdapter.TAG)) return HudInfoType.RestoreRoute;

        if (TextUtils.equals(adapterTag, MapReportListSlideUpAdapter.TAG)) return HudInfoType.MapReportList;

        if (TextUtils.equals(adapterTag, MapReportSpecificSlideUpAdapter.TAG)) return HudInfoType.MapReportSpecific;

        if (TextUtils.equals(adapterTag, SafetyCameraSlideUpAdapter.TAG)) return HudInfoType.SafetyCameraInfo;

        // The toll roads adapter maps to RouteFreeTollRoads.
        if (TextUtils.equals(adapterTag, TollRoadsSlideUpAdapter.TAG)) return HudInfoType.RouteFreeTollRoads;

        if (TextUtils.equals(adapterTag, PromotionsSlideUpAdapter.TAG)) return HudInfoType.Promotions;

        if (TextUtils.equals(adapterTag, WalkingAlertSlideUpAdapter.TAG)) return HudInfoType.WalkingModeAlert;

        // A null or unrecognised tag falls back to Default.
        return HudInfoType.Default;
    }

    public static String toAdapterTag(HudInfoType infoType) {
        // This starting value is returned for any HudInfoType without a case below; a null
        // infoType throws NullPointerException at the switch.
        String adapterTag = NullSlideUpAdapter.TAG;
        switch (infoType) {
            case Default: adapterTag = NullSlideUpAdapter.TAG; break;
            case Poi: adapterTag = PoiInfoSlideUpAdapter.TAG; break;
            case EniroPoiSlideUp: adapterTag = "EniroPoiInfoSlideUpAdapter"; break;
            case RestoreRoute: adapterTag = AlertDialogSlideUpAdapter.TAG; break;
            case RouteOverview: adapterTag = RouteOverviewSlideUpAdapter.TAG; break;
            case RouteCalculation: adapterTag = RouteCalculationSlideUpAdapter.TAG; break;
            case RouteFreeTollRoads: adapterTag = TollRoadsSlideUpAdapter.TAG; break;
            case MapReportList: adapterTag = MapReportListSlideUpAdapter.TAG; break;
            case MapReportSpecific: adapterTag = MapReportSpecificSlideUpAdapter.TAG; break;
            case SafetyCameraInfo: adapterTag = SafetyCameraSlideUpAdapter.TAG; break;
            case Promotions: adapterTag = PromotionsSlideUpAdapter.TAG; break;
            case WalkingModeAlert: adapterTag = WalkingAlertSlideUpAdapter.TAG; break;
        }

        return adapterTag;
    }
}
