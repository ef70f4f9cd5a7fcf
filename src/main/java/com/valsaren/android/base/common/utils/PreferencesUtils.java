package com.valsaren.android.base.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.rentanex.android.navmiiviews.controllers.utils.SharedPreferencesHelper;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

/**
 * Typed reads of the application's shared preferences. A SettingsKeys read falls back to the
 * key's default value resource; a plain key read falls back to the type's empty value.
 */
public final class PreferencesUtils {

    private PreferencesUtils() {
    }

    /**
     * The default shared preferences of the application, where all settings live.
     */
    public static SharedPreferences createSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(SharedPreferences preferences, SettingsKeys key) {
        return preferences.getBoolean(key.key(), key.booleanDefault());
    }

    public static int getInt(SharedPreferences preferences, SettingsKeys key) {
        return preferences.getInt(key.key(), key.intDefault());
    }

    public static float getFloat(SharedPreferences preferences, SettingsKeys key) {
        return preferences.getFloat(key.key(), key.floatDefault());
    }

    public static String getString(SharedPreferences preferences, SettingsKeys key) {
        return preferences.getString(key.key(), key.stringDefault());
    }

    public static int getInt(SharedPreferences preferences, String key) {
        return preferences.getInt(key, SharedPreferencesHelper.INT_DEFAULT_VALUE);
    }

    public static String getString(SharedPreferences preferences, String key) {
        return preferences.getString(key, SharedPreferencesHelper.STRING_DEFAULT_VALUE);
    }
}
