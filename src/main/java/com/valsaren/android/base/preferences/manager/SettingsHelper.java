package com.valsaren.android.base.preferences.manager;

import java.util.Map;
import java.util.Set;

/**
 * Typed access to the stored settings by their keys.
 */
public interface SettingsHelper {

    boolean getBoolean(SettingsKeys keys);

    String getString(SettingsKeys keys);

    float getFloat(SettingsKeys keys);

    int getInt(SettingsKeys keys);

    void putBoolean(SettingsKeys keys, boolean value);

    void putString(SettingsKeys keys, String value);

    void putFloat(SettingsKeys keys, float value);

    void putInt(SettingsKeys keys, int value);

    Set<String> getStringSet(SettingsKeys keys);

    void putStringSet(SettingsKeys keys, Set<String> values);

    Map<String, ?> getAll();

    /**
     * The listener is told when the stored route waypoints change.
     */
    void setOnStorageRouteDataUpdatedListener(SettingsManager.OnStorageRouteDataUpdatedListener dataUpdated);
}
