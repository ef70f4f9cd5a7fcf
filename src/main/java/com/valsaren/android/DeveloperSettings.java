package com.valsaren.android;

/**
 * Switches for developers: testing mode (debug builds), the 4G search set and the control centre
 * timer, which HudFragment and the developer settings screen set from the saved preference.
 */
public final class DeveloperSettings {
    private static boolean controlCenterTimerEnabled;

    private DeveloperSettings() {
    }

    public static boolean isTestingMode() {
        return BuildConfig.DEBUG;
    }

    public static boolean is4gMode() {
        return false;
    }

    public static boolean isControlCenterTimerEnabled() {
        return controlCenterTimerEnabled;
    }

    public static void setControlCenterTimerEnabled(boolean enabled) {
        controlCenterTimerEnabled = enabled;
    }
}
