/*
 * Caches, per SettingsKeys constant, the preference key string and optional default value read
 * from string resources. init fills the cache once from a Context; getKey and getDefaultValue then
 * serve lookups, returning an empty string for any constant not cached, and releaseKeys empties
 * the cache so a later init reloads it.
 */
package com.valsaren.android.base.preferences.manager;

import android.content.Context;

import java.util.HashMap;

public final class Settings {

    private static HashMap<SettingsKeys, KeyData> mSharedPreferencesKeys = new HashMap<SettingsKeys, KeyData>();

    public static void init(Context context) {
        if (isInit())
            return;

        if (mSharedPreferencesKeys == null)
            mSharedPreferencesKeys = new HashMap<SettingsKeys, KeyData>();

        if (!mSharedPreferencesKeys.isEmpty())
            return;

        for (SettingsKeys key : SettingsKeys.values()) {
            initKey(context, key);
        }
    }

    private static void initKey(Context context, SettingsKeys key) {
        KeyData keyData = new KeyData();
        keyData.key = context.getString(key.getKeyId());
        // Constants declared without a default carry -1 here, so their defaultValue keeps the
        // KeyData initial value.
        if (key.getDefaultValueId() > 0)
            keyData.defaultValue = context.getString(key.getDefaultValueId());
        mSharedPreferencesKeys.put(key, keyData);
    }

    public static String getKey(SettingsKeys key) {
        KeyData keyData = mSharedPreferencesKeys.get(key);
        // Lookups made before init or after releaseKeys land here.
        if (keyData == null)
            return "";

        return keyData.key;
    }

    public static String getDefaultValue(SettingsKeys key) {
        KeyData keyData = mSharedPreferencesKeys.get(key);
        if (keyData == null) {
            return "";
        }

        return keyData.defaultValue;
    }

    public static void releaseKeys() {
        if (mSharedPreferencesKeys == null)
            return;

        mSharedPreferencesKeys.clear();
    }

    public static boolean isInit() {
        return mSharedPreferencesKeys != null && !mSharedPreferencesKeys.isEmpty();
    }

    private static class KeyData {
        String key = "";
        String defaultValue = "";
    }

}
