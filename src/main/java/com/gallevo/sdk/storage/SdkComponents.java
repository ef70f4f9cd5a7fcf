/*
 * Wraps the private preferences file "gallevo_sdk" in typed getters and setters, plus two values
 * held only in memory: a config object and the last recognized activity. Setup writes the key,
 * driver id, detection mode and both class names in one edit; other parts read them back, such as
 * the receiver name that broadcasts are addressed to. Writes use apply, so they reach disk later
 * but are seen at once by reads of the same preferences. getInstance prefers the running engine's
 * instance, so the in-memory values are shared only through it.
 */
package com.gallevo.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.data.SdkConfig;
import com.gallevo.sdk.tasks.Engine;

/**
 * The SDK's settings, kept in its preferences: the setup (key, driver, detection mode, the app's
 * receiver and notification provider), the trip in progress and the settings check's state.
 */
public final class SdkComponents {

    private static final String PREFERENCES = "gallevo_sdk";
    private static final String KEY_SETUP = "setup";
    private static final String KEY_SDK_KEY = "sdkKey";
    private static final String KEY_DRIVER_ID = "driverId";
    private static final String KEY_MODE = "mode";
    private static final String KEY_RECEIVER = "receiver";
    private static final String KEY_PROVIDER = "notificationProvider";
    private static final String KEY_TRIP_IN_PROGRESS = "tripInProgress";
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_TRACKING_ID = "trackingId";
    private static final String KEY_SETTING_ERRORS = "settingErrors";
    private static final String KEY_SETTING_WARNINGS = "settingWarnings";

    private final SharedPreferences preferences;
    /**
     * Held only in memory: a new instance starts with a fresh SdkConfig, and nothing here writes
     * it to the preferences.
     */
    private final SdkConfig config = new SdkConfig();
    private RecognizedActivity recognizedActivity;

    public SdkComponents(Context context) {
        // Every instance reads and writes the same file, so values set through one are seen by the
        // others, unlike the two in-memory fields.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The running engine's, else the stored ones.
     */
    public static SdkComponents getInstance(Context context) {
        // Without a running engine a new instance is made on each call, with no recognized
        // activity and a default config.
        Engine engine = Engine.getCurrent();
        return engine != null ? engine.sdkComponents : new SdkComponents(context);
    }

    public boolean isSetup() {
        return preferences.getBoolean(KEY_SETUP, false);
    }

    public void setup(GallevoConfiguration configuration, Class<?> receiverClass, Class<?> notificationProviderClass) {
        preferences.edit()
                .putBoolean(KEY_SETUP, true)
                .putString(KEY_SDK_KEY, configuration.getSdkKey())
                .putString(KEY_DRIVER_ID, configuration.getDriverId())
                .putString(KEY_MODE, configuration.getDriveDetectionMode().name())
                .putString(KEY_RECEIVER, receiverClass.getName())
                .putString(KEY_PROVIDER, notificationProviderClass.getName())
                .apply();
    }

    /**
     * Forgets the setup and all the rest.
     */
    public void clear() {
        // The in-memory config and recognized activity are not reset by this.
        preferences.edit().clear().apply();
    }

    public GallevoConfiguration getConfiguration() {
        // The key and driver id are null before setup.
        return new GallevoConfiguration(preferences.getString(KEY_SDK_KEY, null), getDriverId(),
                getDriveDetectionMode());
    }

    public String getDriverId() {
        return preferences.getString(KEY_DRIVER_ID, null);
    }

    public GallevoDriveDetectionMode getDriveDetectionMode() {
        // Falls back to AUTO_OFF when no mode is stored; valueOf throws IllegalArgumentException
        // if a stored name matches no constant.
        return GallevoDriveDetectionMode.valueOf(
                preferences.getString(KEY_MODE, GallevoDriveDetectionMode.AUTO_OFF.name()));
    }

    public void setDriveDetectionMode(GallevoDriveDetectionMode mode) {
        preferences.edit().putString(KEY_MODE, mode.name()).apply();
    }

    public String getReceiverClassName() {
        return preferences.getString(KEY_RECEIVER, null);
    }

    public String getNotificationProviderClassName() {
        return preferences.getString(KEY_PROVIDER, null);
    }

    public SdkConfig getConfig() {
        return config;
    }

    /**
     * The last activity Play services reported; null when none came since the engine started.
     */
    public RecognizedActivity getRecognizedActivity() {
        return recognizedActivity;
    }

    public void setRecognizedActivity(RecognizedActivity recognizedActivity) {
        this.recognizedActivity = recognizedActivity;
    }

    /**
     * Marks a trip in progress with its ids.
     */
    public void startTrip(String sessionId, String trackingId) {
        // The flag and both ids go in one edit, so they are written together.
        preferences.edit()
                .putBoolean(KEY_TRIP_IN_PROGRESS, true)
                .putString(KEY_SESSION_ID, sessionId)
                .putString(KEY_TRACKING_ID, trackingId)
                .apply();
    }

    /**
     * Leaves the ids of the last trip.
     */
    public void setTripInProgress(boolean inProgress) {
        // After false, getSessionId and getTrackingId still return the ended trip's ids until
        // startTrip replaces them.
        preferences.edit().putBoolean(KEY_TRIP_IN_PROGRESS, inProgress).apply();
    }

    public String getSessionId() {
        return preferences.getString(KEY_SESSION_ID, null);
    }

    public String getTrackingId() {
        return preferences.getString(KEY_TRACKING_ID, null);
    }

    public boolean hasSettingErrors() {
        return preferences.getBoolean(KEY_SETTING_ERRORS, false);
    }

    public void setHasSettingErrors(boolean hasErrors) {
        // Persisted, unlike the recognized activity, so the settings check's result survives a
        // restart.
        preferences.edit().putBoolean(KEY_SETTING_ERRORS, hasErrors).apply();
    }

    public boolean hasSettingWarnings() {
        return preferences.getBoolean(KEY_SETTING_WARNINGS, false);
    }

    public void setHasSettingWarnings(boolean hasWarnings) {
        preferences.edit().putBoolean(KEY_SETTING_WARNINGS, hasWarnings).apply();
    }
}
