/*
 * Mirrors map and sound settings between the app's stored preferences and the QuickSettingsData
 * singleton that the quick settings screen edits. The constructor and loadPreferencesValues copy
 * stored values into the singleton. applyAllPreferences writes back only the keys whose singleton
 * value differs, then fires the value-changed listener. Three single-slot listener interfaces let
 * one owner each hear about value changes, control center updates and quick settings updates, and
 * each notify method does nothing while its slot is empty.
 */
package com.valsaren.android.regular.control_center.quick_settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.rentanex.android.navmiiviews.controllers.settings.MainSharedPreferences;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.converters.SettingsConverterFactory;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

public class QuickSettingsController {

    private static final int DAY_MODE = 0;
    private static final int NIGHT_MODE = 1;

    private SharedPreferences mSharedPreferences;
    private QuickSettingsData mQuickSettingsData;
    private SharedPreferences.Editor mEditor;

    private OnControlCenterListener mOnPreferenceValueListener;
    private OnUpdateControlCenterListener mOnUpdateControlCenterListener;
    private OnUpdateQuickSettingsListener mOnUpdateQuickSettingsListener;


    public interface OnControlCenterListener {
        void onControlCenterValueChanged();
    }

    public interface OnUpdateControlCenterListener {
        void onUpdateControlCenter();
    }

    public interface OnUpdateQuickSettingsListener {
        void onUpdateQuickSettings();
    }

    public QuickSettingsController(Context context) {
        // Preferences are read through MainSharedPreferences, built over the default preferences
        // with the settings converter factory, and PreferencesUtils reads each SettingsKeys entry
        // from it.
        mSharedPreferences = new MainSharedPreferences(PreferenceManager.getDefaultSharedPreferences(context), SettingsConverterFactory.createInstance(context));
        mQuickSettingsData = QuickSettingsData.getInstance();
        // No listener is set yet during construction, so the notifyPreferences call below reaches
        // nobody, and a caller that registers afterwards has to draw the loaded values itself.
        loadPreferencesValues();
        notifyPreferences();
    }

    /**
     * Refreshes traffic, volume, walking mode, mute and 3D view, but not auto day-night or day
     * cycle mode, which are refreshed only through their own update methods.
     */
    public void loadPreferencesValues() {

        updateDrawTrafficOnMap();
        updateMasterVolume();
        updateWalkingMode();
        updateMute();
        updateMapView();
    }

    public void updateMasterVolume() {
        // The stored volume is a 0..1 float that is turned into a whole percent by truncation, so
        // 0.5 becomes 50 and 0.759 becomes 75.
        mQuickSettingsData.setCurrentMasterVolumeValue((int) (PreferencesUtils.getFloat(mSharedPreferences, SettingsKeys.MasterVolume) * 100));
    }

    public void updateDrawTrafficOnMap() {
        mQuickSettingsData.setDrawTrafficOnMap(PreferencesUtils.getBoolean(mSharedPreferences, SettingsKeys.TrafficOnMap));
    }

    public void updateWalkingMode() {
        mQuickSettingsData.setWalkingMode(PreferencesUtils.getBoolean(mSharedPreferences, SettingsKeys.WalkingMode));
    }

    public void updateAutoDayNightEnabled() {
        mQuickSettingsData.setAutoDayNightEnabled(PreferencesUtils.getBoolean(mSharedPreferences, SettingsKeys.AutoDayNight));
    }

    public void updateMute() {
        mQuickSettingsData.setIsMuted(PreferencesUtils.getBoolean(mSharedPreferences, SettingsKeys.Mute));
    }

    public void updateDayCycleMode() {
        mQuickSettingsData.setManualIsNight(PreferencesUtils.getBoolean(mSharedPreferences, SettingsKeys.DayCycleMode));
    }

    public void updateMapView() {
        mQuickSettingsData.setIsMapMode3D(PreferencesUtils.getBoolean(mSharedPreferences, SettingsKeys.MapView));
    }


    /**
     * Each stored value is read first and compared with the singleton, so keys that have not
     * changed are never put into the editor.
     */
    public void applyAllPreferences() {

        mEditor = mSharedPreferences.edit();

        // Only these four booleans and the master volume are written back, and auto day-night and
        // day cycle mode are left as stored.
        boolean is3DMode = PreferencesUtils.getBoolean(mSharedPreferences, SettingsKeys.MapView);
        boolean isWalkingMode = PreferencesUtils.getBoolean(mSharedPreferences, SettingsKeys.WalkingMode);
        boolean isDrawTrafficOnMap = PreferencesUtils.getBoolean(mSharedPreferences, SettingsKeys.TrafficOnMap);
        boolean isMuted = PreferencesUtils.getBoolean(mSharedPreferences, SettingsKeys.Mute);
        if (isDrawTrafficOnMap != mQuickSettingsData.isDrawTrafficOnMap()) {
            mEditor.putBoolean(SettingsKeys.TrafficOnMap.key(), mQuickSettingsData.isDrawTrafficOnMap());
        }
        if (isWalkingMode != mQuickSettingsData.isWalkingMode()) {
            mEditor.putBoolean(SettingsKeys.WalkingMode.key(), mQuickSettingsData.isWalkingMode());
        }
        if (isMuted != mQuickSettingsData.isIsMuted()) {
            mEditor.putBoolean(SettingsKeys.Mute.key(), mQuickSettingsData.isIsMuted());
        }
        if (is3DMode != mQuickSettingsData.isMapMode3D()) {
            mEditor.putBoolean(SettingsKeys.MapView.key(), mQuickSettingsData.isMapMode3D());
        }
        // Volume is written only when its percent differs from the stored one. It goes back to a 0..1 float, so 75
        // becomes 0.75. An earlier truncation is not undone.
        float masterVolume = PreferencesUtils.getFloat(mSharedPreferences, SettingsKeys.MasterVolume);
        if ((int) (masterVolume * 100) != mQuickSettingsData.getCurrentMasterVolumeValue()) {
            mEditor.putFloat(SettingsKeys.MasterVolume.key(), mQuickSettingsData.getCurrentMasterVolumeValue() / 100f);
        }

        // apply() changes the in-memory preferences at once and writes to disk in the background,
        // so the listener notified next already reads the new values.
        mEditor.apply();
        notifyPreferences();
    }


    /**
     * The view registers itself here, and a later call replaces the earlier listener.
     */
    public void setOnPreferenceValueListener(OnControlCenterListener listener) {
        mOnPreferenceValueListener = listener;
    }

    public void notifyPreferences() {
        if (mOnPreferenceValueListener != null) {
            mOnPreferenceValueListener.onControlCenterValueChanged();
        }
    }

    public void setOnUpdateControlCenterListener(OnUpdateControlCenterListener listener) {
        mOnUpdateControlCenterListener = listener;
    }

    public void notifyUpdateControlCenter() {
        if (mOnUpdateControlCenterListener != null) {
            mOnUpdateControlCenterListener.onUpdateControlCenter();
        }
    }

    public void setOnUpdateQuickSettingsListener(OnUpdateQuickSettingsListener listener) {
        mOnUpdateQuickSettingsListener = listener;
    }

    public void notifyUpdateQuickSettings() {
        if (mOnUpdateQuickSettingsListener != null) {
            mOnUpdateQuickSettingsListener.onUpdateQuickSettings();
        }
    }

    public void onDestroy() {
    }

    public void release() {
    }
}
