/*
 * A single shared holder for the quick settings' values: mute, master volume, traffic on the map,
 * walking mode, day/night choice and 3D map mode. Each value is a plain field behind a getter and
 * a setter that stores what it is given without checks. The day/night switcher is made with the
 * holder and is never replaced.
 */
package com.valsaren.android.regular.control_center.quick_settings;

import com.valsaren.android.regular.common.day_night.DayNightManager;
import com.valsaren.android.regular.common.day_night.DayNightSwitcher;

/**
 * The values the quick settings and the control center show and change, shared by their views and
 * QuickSettingsController, which loads them from the settings and saves them back.
 */
public class QuickSettingsData {

    /**
     * Null until the first getInstance call; from then on, every caller gets this one object.
     */
    private static QuickSettingsData sInstance;

    private boolean isMuted;
    /**
     * Percent, 0 to 100.
     */
    private int currentMasterVolumeValue;
    private boolean drawTrafficOnMap;
    private boolean walkingMode;
    private boolean autoDayNightEnabled;
    private boolean manualIsNight;
    private boolean isMapMode3D;
    /**
     * Final and made with the holder, so every caller of getDayNightSwitcher works on the same
     * switcher.
     */
    private final DayNightSwitcher dayNightSwitcher = new DayNightSwitcher();

    /**
     * Private, so getInstance is the only way to get a holder.
     */
    private QuickSettingsData() {
        // The switcher starts at the day/night mode in force.
        dayNightSwitcher.setPeriod(DayNightManager.getInstance().getSettingMode());
    }

    public static QuickSettingsData getInstance() {
        // The holder is made lazily, so DayNightManager is read at the first getInstance call and
        // not when the class loads.
        if (sInstance == null) {
            sInstance = new QuickSettingsData();
        }
        return sInstance;
    }

    public boolean isIsMuted() {
        return isMuted;
    }

    public void setIsMuted(boolean isMuted) {
        this.isMuted = isMuted;
    }

    public int getCurrentMasterVolumeValue() {
        return currentMasterVolumeValue;
    }

    /**
     * Stored as given, with no clamp to the 0 to 100 range, so callers keep the value in range
     * themselves.
     */
    public void setCurrentMasterVolumeValue(int currentMasterVolumeValue) {
        this.currentMasterVolumeValue = currentMasterVolumeValue;
    }

    public boolean isDrawTrafficOnMap() {
        return drawTrafficOnMap;
    }

    public void setDrawTrafficOnMap(boolean drawTrafficOnMap) {
        this.drawTrafficOnMap = drawTrafficOnMap;
    }

    public boolean isWalkingMode() {
        return walkingMode;
    }

    public void setWalkingMode(boolean walkingMode) {
        this.walkingMode = walkingMode;
    }

    public void setAutoDayNightEnabled(boolean autoDayNightEnabled) {
        this.autoDayNightEnabled = autoDayNightEnabled;
    }

    public void setManualIsNight(boolean manualIsNight) {
        this.manualIsNight = manualIsNight;
    }

    public boolean isMapMode3D() {
        return isMapMode3D;
    }

    public void setIsMapMode3D(boolean isMapMode3D) {
        this.isMapMode3D = isMapMode3D;
    }

    public DayNightSwitcher getDayNightSwitcher() {
        return dayNightSwitcher;
    }
}
