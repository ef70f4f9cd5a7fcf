/*
 * Holds the app's effective day or night state, worked out from a mode setting kept in shared
 * preferences (day, night or auto) and, in auto mode, from the SDK's own night flag. Three entry
 * paths lead into onSdkModeChanged: the public setters, preference change callbacks and SDK HUD
 * events. It picks applyDay or applyNight, which act only on a real change, notify registered
 * listeners and then update the map scheme. The constructor loads the three mode strings into
 * static fields, so string matching elsewhere works only after a manager exists. initialize stores
 * a static instance that getInstance returns.
 */
package com.valsaren.android.regular.common.day_night;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaren.android.R;
import com.valsaren.android.base.common.misc.HudEventsAdapter;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.map_scheme.EniroSchemeManager;
import com.valsaren.android.base.map_scheme.SchemeManager;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

import java.util.HashSet;
import java.util.Set;

import navmiisdk.ValsarenControl;

public class DayNightManager {
    private SharedPreferences sharedPreferences;
    private ValsarenControl valsarenControl;

    /**
     * Null until the first applyDay or applyNight; isNight() unboxes it, so calling that before
     * then throws NullPointerException.
     */
    private Boolean isNight;
    private String settingMode;
    /**
     * Filled from string resources by each constructor call and read statically by
     * DayNightSwitcher; null before any manager is built.
     */
    public static String sSettingDay;
    public static String sSettingNight;
    public static String sSettingAuto;

    private SchemeManager schemeManager;

    private final SharedPreferenceListener sharedPreferenceListener = new SharedPreferenceListener();

    /**
     * A HashSet, so registering the same listener twice has no extra effect and the order of
     * notification is not defined.
     */
    private Set<DayNightListener> listeners = new HashSet<>();

    private static DayNightManager instance;

    public DayNightManager(Context context, ValsarenControl valsarenControl) {
        sharedPreferences = PreferencesUtils.createSharedPreferences(context);
        this.valsarenControl = valsarenControl;

        sSettingDay = context.getString(R.string.setting_value_day_night_mode_day);
        sSettingNight = context.getString(R.string.setting_value_day_night_mode_night);
        sSettingAuto = context.getString(R.string.setting_value_day_night_mode_auto);

        valsarenControl.addHudEventsListener(new ValsarenDayNightListener());

        schemeManager = new EniroSchemeManager(valsarenControl);

        sharedPreferences.registerOnSharedPreferenceChangeListener(sharedPreferenceListener);
        settingMode = PreferencesUtils.getString(sharedPreferences, SettingsKeys.DayNightMode);

        // Applies the SDK's current night flag at once, so isNight is set when construction ends
        // unless the stored mode matches none of the three strings.
        onSdkModeChanged(ValsarenControl.getSettings().isNight());
    }

    public void registerListener(DayNightListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(DayNightListener listener) {
        listeners.remove(listener);
    }

    public boolean isNight() {
        return isNight;
    }

    public String getSettingMode() {
        return settingMode;
    }

    public void setAutoMode() {
        applySettings(sSettingAuto);
    }

    public void setDayMode() {
        applySettings(sSettingDay);
    }

    public void setNightMode() {
        applySettings(sSettingNight);
    }

    /**
     * Listeners are told first, then the map scheme follows.
     */
    private void onDayNightChanged(boolean isNight) {
        notifyDayNightChanged(isNight);
        schemeManager.updateScheme(isNight);
    }

    private void notifyDayNightChanged(boolean isNight) {
        for (DayNightListener listener : listeners) {
            listener.onDayNightChanged(isNight);
        }
    }

    public void onSettingsChanged(String value) {
        // applySettings calls this directly, and the preference callback caused by its own write
        // calls it again; whichever arrives second finds the value equal and returns.
        if (TextUtils.equals(this.settingMode, value)) return;

        this.settingMode = value;
        // A mode change re-reads the SDK flag instead of keeping an old value; for example,
        // switching from Night to Auto while the flag is false calls applyDay.
        onSdkModeChanged(ValsarenControl.getSettings().isNight());
    }

    private void onSdkModeChanged(boolean isNight) {
        // Auto follows the SDK flag, while Day and Night ignore it; a string matching none of the
        // three leaves isNight unchanged.
        if (TextUtils.equals(settingMode, sSettingAuto)) {
            if (isNight) applyNight(); else applyDay();
        } else if (TextUtils.equals(settingMode, sSettingDay)) {
            applyDay();
        } else if (TextUtils.equals(settingMode, sSettingNight)) {
            applyNight();
        }
    }

    private void applyDay() {
        // Returns early only when the state is already day; a null state passes, so the first call
        // always notifies.
        if (isNight != null && isNight == false) return;

        isNight = false;
        onDayNightChanged(isNight);
    }

    private void applyNight() {
        if (isNight != null && isNight == true) return;

        isNight = true;
        onDayNightChanged(isNight);
    }

    /**
     * The preference is written asynchronously with apply(), and the state is updated right away
     * instead of waiting for the change callback.
     */
    private void applySettings(String value) {
        sharedPreferences.edit()
                .putString(SettingsKeys.DayNightMode.key(), value)
                .apply();
        onSettingsChanged(value);
    }

    private class SharedPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Changes to other keys than these two are ignored.
            if (TextUtils.equals(key, SettingsKeys.DayNightMode.key())) {
                String value = PreferencesUtils.getString(sharedPreferences, key);
                onSettingsChanged(value);
            } else if (TextUtils.equals(key, SettingsKeys.WalkingMode.key()) && isNight != null) {
                // Walking mode picks its own map scheme at once.
                schemeManager.updateScheme(isNight);
            }
        }
    }

    private class ValsarenDayNightListener extends HudEventsAdapter {
        @Override
        public void onIsNightModeChanged(boolean isNight) {
            // SDK night-flag events take effect only in Auto mode; in Day or Night mode
            // onSdkModeChanged keeps the fixed choice.
            onSdkModeChanged(isNight);
        }
    }

    public static DayNightManager getInstance() {
        // initialize must have run first; otherwise this throws.
        if (instance == null) throw new NullPointerException("DayNightManager must be initialized");
        return instance;
    }

    public static void initialize(Context context, ValsarenControl valsarenControl) {
        // Each call builds a new manager and replaces the stored instance.
        instance = new DayNightManager(context, valsarenControl);
    }

    public interface DayNightListener {
        void onDayNightChanged(boolean isNight);
    }
}
