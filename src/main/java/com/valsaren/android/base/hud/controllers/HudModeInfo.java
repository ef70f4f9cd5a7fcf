/*
 * Holds the HUD's layout state as a data-binding observable: the current mode and the region,
 * button, tag and visibility values that bound views read. The mode follows two inputs,
 * snapped-to-GPS and has-route, through updateMode: snapped with a route gives NAVIGATION, snapped
 * without one gives FREE_DRIVING, and not snapped gives BROWSE. Each mode applies a fixed preset
 * of top and bottom regions, multi-button, compass flag and left-bar tag. Setters announce changes
 * through notifyPropertyChanged, some only when the value differs and others on every call.
 */
package com.valsaren.android.base.hud.controllers;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.IdRes;
import android.text.TextUtils;

import com.valsaren.android.base.common.logs.LOG;

public class HudModeInfo extends BaseObservable {

    private HudMode mode;
    private boolean snappedToGps = false;
    private boolean hasRoute = false;
    @IdRes
    private int caseTopRegion;
    private int caseBottomRegion;
    private int modeMultiButton;
    /**
     * Latest tag requested for the left bar, kept even outside navigation so that entering
     * NAVIGATION can apply it.
     */
    private String currentTag = "";
    private String leftBarTag = "";
    /**
     * One of the three *_SPEED_LIMIT_ALERT_MODE constants, starting at ALWAYS; its setter does not
     * notify listeners.
     */
    private int speedLimitAlertMode = ALWAYS_SPEED_LIMIT_ALERT_MODE;
    private boolean showSpeedometerAndSpeedLimit = true;
    private boolean baseDisplayedCompassButton;
    private boolean searchBarVisible = true;
    private static int PulseButtonType;
    /**
     * Static copy of the snapped state from whichever instance last changed it, shared across all
     * instances.
     */
    private static boolean IsSnappedToGps;
    private int mapMode;
    private HudInfoType infoType;
    private int zoomLevelViewVisibility;

    public static final int TOP_BAR_REGION_MODE = 1;
    public static final int SEARCH_REGION_MODE = 0;

    public static final int MOTORWAY_TOP_BAR_REGION_MODE = 2;
    public static final int REGULAR_TOP_BAR_REGION_MODE = 1;

    public static final int NEVER_SPEED_LIMIT_ALERT_MODE = 0;
    public static final int WHEN_SPEDING_ONLY_SPEED_LIMIT_ALERT_MODE = 1;
    public static final int ALWAYS_SPEED_LIMIT_ALERT_MODE = 2;

    public HudModeInfo() {
        // mode starts null, so applying BROWSE here always fires the mode notification once.
        setHudMode(HudMode.BROWSE);
    }

    public int getSpeedLimitAlertMode() {
        return speedLimitAlertMode;
    }

    public void setSpeedLimitAlertMode(int speedLimitAlertMode) {
        this.speedLimitAlertMode = speedLimitAlertMode;
    }

    public static boolean isSnappedToGps() {
        return IsSnappedToGps;
    }

    public static int getPulseButtonType() {
        return PulseButtonType;
    }

    public static void setPulseButtonType(int pulseButtonType) {
        PulseButtonType = pulseButtonType;
    }

    private void setBrowseMapMode() {
        setCaseTopRegion(SEARCH_REGION_MODE);
        setLeftBarTag("");
        setModeMultiButton(1);
        setBaseDisplayedCompassButton(true);
        setCaseBottomRegion(TOP_BAR_REGION_MODE);
    }

    private void setFreeDrivingMode() {
        setCaseTopRegion(SEARCH_REGION_MODE);
        setLeftBarTag("");
        setModeMultiButton(0);
        setBaseDisplayedCompassButton(false);
        setCaseBottomRegion(SEARCH_REGION_MODE);
    }

    private void setNavigationMode() {
        setCaseTopRegion(TOP_BAR_REGION_MODE);
        // Navigation shows whatever tag was last passed to setCurrentLeftBarTag, while the other
        // two modes clear the bar with an empty tag.
        setLeftBarTag(currentTag);
        setModeMultiButton(0);
        setBaseDisplayedCompassButton(false);
        setCaseBottomRegion(SEARCH_REGION_MODE);
    }

    private void setHudMode(HudMode mode) {
        switch (mode) {
            case BROWSE:
                setBrowseMapMode();
                LOG.D("setHudMode: ", "BROWSE_MODE");
                break;
            case NAVIGATION:
                setNavigationMode();
                LOG.D("setHudMode: ", "NAVIGATION_MODE");
                break;
            case FREE_DRIVING:
                setFreeDrivingMode();
                LOG.D("setHudMode: ", "FREE_DRIVING_MODE");
                break;
        }
        // The mode is stored after the preset is applied, so listeners of the mode property see
        // the regions already updated.
        setMode(mode);
    }

    private void updateMode() {
        if (snappedToGps) {
            if (hasRoute) {
                setHudMode(HudMode.NAVIGATION);
            } else {
                setHudMode(HudMode.FREE_DRIVING);
            }
        } else {
            setHudMode(HudMode.BROWSE);
        }
    }

    @Bindable
    public HudMode getMode() {
        return mode;
    }

    private void setMode(HudMode mode) {
        // Only a real change notifies; setting the same mode again stays silent.
        if (this.mode != mode) {
            this.mode = mode;
            notifyPropertyChanged(72);
        }
    }

    @Bindable
    public int getCaseTopRegion() {
        return caseTopRegion;
    }

    public void setCaseTopRegion(int caseTopRegion) {
        this.caseTopRegion = caseTopRegion;
        notifyPropertyChanged(63);
    }

    @Bindable
    public int getModeMultiButton() {
        return modeMultiButton;
    }

    public void setModeMultiButton(int modeMultiButton) {
        this.modeMultiButton = modeMultiButton;
        notifyPropertyChanged(124);
    }

    @Bindable
    public boolean getBaseDisplayedCompassButton() {
        return baseDisplayedCompassButton;
    }

    public void setBaseDisplayedCompassButton(boolean baseDisplayedCompassButton) {
        this.baseDisplayedCompassButton = baseDisplayedCompassButton;
        notifyPropertyChanged(48);
    }

    @Bindable
    public boolean getSnappedToGps() {
        return snappedToGps;
    }

    public void setSnappedToGps(boolean snappedToGps) {
        // Repeated calls with the same value neither re-run updateMode nor notify.
        if (this.snappedToGps != snappedToGps) {
            this.snappedToGps = snappedToGps;
            // The static copy and the mode are updated before the snapped-state notification, so
            // listeners of that property see the matching mode and regions.
            IsSnappedToGps = snappedToGps;
            updateMode();
            notifyPropertyChanged(71);
        }
    }

    @Bindable
    public boolean getHasRoute() {
        return hasRoute;
    }

    public void setHasRoute(boolean hasRoute) {
        if (this.hasRoute != hasRoute) {
            this.hasRoute = hasRoute;
            updateMode();
            notifyPropertyChanged(59);
        }
    }

    public void setCurrentLeftBarTag(String tag) {
        currentTag = tag;
        // the tag is applied right away only while in navigation mode
        if (mode == HudMode.NAVIGATION) {
            setLeftBarTag(tag);
        }
    }

    @Bindable
    public int getCaseBottomRegion() {
        return caseBottomRegion;
    }

    /**
     * Private, so only the mode presets change the bottom region, and only a differing value
     * notifies.
     */
    private void setCaseBottomRegion(int caseBottomRegion) {
        if (this.caseBottomRegion != caseBottomRegion) {
            this.caseBottomRegion = caseBottomRegion;
            notifyPropertyChanged(35);
        }
    }

    @Bindable
    public boolean getSearchBarVisible() {
        return searchBarVisible;
    }

    public void setSearchBarVisible(boolean searchBarVisible) {
        this.searchBarVisible = searchBarVisible;
        notifyPropertyChanged(109);
    }

    @Bindable
    public String getLeftBarTag() {
        return leftBarTag;
    }

    public void setLeftBarTag(String leftBarTag) {
        // The argument must be non-null because equals is called on it; passing the current tag
        // again returns with no notification.
        if (leftBarTag.equals(this.leftBarTag)) {
            return;
        }
        this.leftBarTag = leftBarTag;
        notifyPropertyChanged(51);
    }


    @Bindable
    public int getMapMode() {
        return mapMode;
    }

    public void setMapMode(int mapMode) {
        // Like the other unguarded setters, this notifies on every call, even when the value is
        // unchanged.
        this.mapMode = mapMode;
        notifyPropertyChanged(93);
    }

    @Bindable
    public HudInfoType getInfoType() {
        return infoType;
    }

    public void setInfoType(HudInfoType infoType) {
        if (this.infoType != infoType) {
            this.infoType = infoType;
            notifyPropertyChanged(74);
        }
    }

    @Bindable
    public int getZoomLevelViewVisibility() {
        return zoomLevelViewVisibility;
    }

    public void setZoomLevelViewVisibility(int zoomLevelViewVisibility) {
        this.zoomLevelViewVisibility = zoomLevelViewVisibility;
        notifyPropertyChanged(125);
    }

    @Bindable
    public boolean getShowSpeedometerAndSpeedLimit() {
        return showSpeedometerAndSpeedLimit;
    }

    public void setShowSpeedometerAndSpeedLimit(boolean showSpeedometerAndSpeedLimit) {
        if (this.showSpeedometerAndSpeedLimit != showSpeedometerAndSpeedLimit) {
            this.showSpeedometerAndSpeedLimit = showSpeedometerAndSpeedLimit;
            notifyPropertyChanged(107);
        }
    }
}
