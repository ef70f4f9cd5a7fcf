/*
 * Stores and reads settings in SharedPreferences, addressing each value by a SettingsKeys constant
 * that getKey turns into the stored key string. Reads are delegated to PreferencesUtils, while
 * writes edit the store directly and apply the change. The manager listens to its own store, so a
 * change to the waypoint storage key reaches the one registered route-data listener, whether it
 * came through this object or through another editor. Instances are made only through newHelper.
 */
package com.valsaren.android.base.preferences.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaren.android.base.common.utils.PreferencesUtils;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class SettingsManager implements SettingsHelper, SharedPreferences.OnSharedPreferenceChangeListener {
    private SharedPreferences mSharedPreferences;
    private OnStorageRouteDataUpdatedListener mDataUpdated;

    private SettingsManager(Context context) {
        mSharedPreferences = PreferencesUtils.createSharedPreferences(context);
        // The store holds its change listeners weakly, so callbacks arrive only while this manager
        // itself stays referenced.
        mSharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }


    @NotNull
    public final String getKey(@NotNull SettingsKeys keys) {
        return Settings.getKey(keys);
    }

    @Override
    public boolean getBoolean(@NotNull SettingsKeys keys) {
        return PreferencesUtils.getBoolean(mSharedPreferences, keys);
    }


    @Override
    public String getString(@NotNull SettingsKeys keys) {
        return PreferencesUtils.getString(mSharedPreferences, keys);
    }

    @Override
    public float getFloat(@NotNull SettingsKeys keys) {
        return PreferencesUtils.getFloat(mSharedPreferences, keys);
    }


    @Override
    public int getInt(@NotNull SettingsKeys keys) {
        return PreferencesUtils.getInt(mSharedPreferences, keys);
    }

    @Override
    public void putBoolean(@NotNull SettingsKeys keys, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background,
        // without reporting a failed write.
        mSharedPreferences.edit().putBoolean(getKey(keys), value).apply();
    }

    @Override
    public void putString(@NotNull SettingsKeys keys, String value) {
        mSharedPreferences.edit().putString(getKey(keys), value).apply();
    }

    @Override
    public void putFloat(@NotNull SettingsKeys keys, float value) {
        mSharedPreferences.edit().putFloat(getKey(keys), value).apply();
    }

    @Override
    public void putInt(@NotNull SettingsKeys keys, int value) {
        mSharedPreferences.edit().putInt(getKey(keys), value).apply();
    }

    @Override
    public Set<String> getStringSet(@NotNull SettingsKeys keys) {
        // Returns null when the key has no stored set.
        return mSharedPreferences.getStringSet(getKey(keys), null);
    }

    @Override
    public void putStringSet(@NotNull SettingsKeys keys, Set<String> values) {
        mSharedPreferences.edit().putStringSet(getKey(keys), values).apply();
    }

    @Override
    public Map<String, ?> getAll() {
        return mSharedPreferences.getAll();
    }

    @Override
    public void setOnStorageRouteDataUpdatedListener(OnStorageRouteDataUpdatedListener dataUpdated) {
        // Replaces any earlier listener, and passing null stops notifications.
        mDataUpdated = dataUpdated;
    }

    @NotNull
    public static SettingsHelper newHelper(Context context) {
        return new SettingsManager(context);
    }

    /**
     * Does nothing when no listener is set.
     */
    public final void notifyDataUpdated() {
        if (mDataUpdated != null)
            mDataUpdated.onStorageRouteDataUpdated();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Every preference change arrives here, but only the key mapped from
        // StorageDataWaypointKey triggers the route-data callback; TextUtils.equals also accepts a
        // null key without throwing.
        if (TextUtils.equals(key, getKey(SettingsKeys.StorageDataWaypointKey)))
            notifyDataUpdated();
    }

    public interface OnStorageRouteDataUpdatedListener {
        void onStorageRouteDataUpdated();
    }
}
