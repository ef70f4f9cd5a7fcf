/*
 * Checks how settings are read through SettingsKeys and PreferencesUtils. Settings.init sets up
 * the keys and their resource defaults before each test, and releaseKeys undoes that afterwards. A
 * read falls back to the key's default until a value is stored, and a key with no default gives
 * its type's empty value. The last test writes a list setting as text through the settings
 * screen's MainSharedPreferences, whose converter stores it as an integer.
 */
package com.valsaren.android.base.preferences.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentanex.android.navmiiviews.controllers.settings.MainSharedPreferences;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.converters.SettingsConverterFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings read through their keys: the resource defaults until a value is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Robolectric gives each test a new application, so these preferences start with no stored
     * values.
     */
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // init runs before any read, because the defaults checked below come from it.
        Settings.init(context);
        preferences = PreferencesUtils.createSharedPreferences(context);
    }

    @After
    public void tearDown() {
        // Releases the keys set up by init, so the next test's init starts from nothing.
        Settings.releaseKeys();
    }

    @Test
    public void defaultsComeFromResources() {
        assertTrue(PreferencesUtils.getBoolean(preferences, SettingsKeys.TextToSpeechEnabled));
        // Each getter returns the default in its key's type: boolean, int, float or string.
        assertEquals(2, PreferencesUtils.getInt(preferences, SettingsKeys.SpeedLimitAlertMode));
        assertEquals(1f, PreferencesUtils.getFloat(preferences, SettingsKeys.Volume), 0f);
        assertEquals("auto", PreferencesUtils.getString(preferences, SettingsKeys.DayNightMode));
        // A key without a default reads as the type's empty value.
        assertFalse(PreferencesUtils.getBoolean(preferences, SettingsKeys.WalkingMode));
        assertEquals("", PreferencesUtils.getString(preferences, SettingsKeys.TTSLocale));
    }

    @Test
    public void storedValuesWinOverDefaults() {
        // apply updates the in-memory values at once, so the reads below see them without waiting
        // for the disk write.
        preferences.edit()
                .putBoolean(SettingsKeys.TextToSpeechEnabled.key(), false)
                .putInt(SettingsKeys.SpeedLimitAlertMode.key(), 0)
                .putString(SettingsKeys.DayNightMode.key(), "night")
                .apply();

        assertFalse(PreferencesUtils.getBoolean(preferences, SettingsKeys.TextToSpeechEnabled));
        assertEquals(0, PreferencesUtils.getInt(preferences, SettingsKeys.SpeedLimitAlertMode));
        // The string getter also accepts the raw key name instead of the key object.
        assertEquals("night", PreferencesUtils.getString(preferences, SettingsKeys.DayNightMode.key()));
    }

    @Test
    public void listSettingIsShownAsTextAndStoredAsNumber() {
        Context context = RuntimeEnvironment.getApplication();
        MainSharedPreferences screenPreferences = new MainSharedPreferences(preferences,
                SettingsConverterFactory.createInstance(context));
        // The wrapper takes the text "1" from the screen, and the direct int read shows it was
        // stored as the integer 1.
        screenPreferences.edit().putString(SettingsKeys.UnitSpeed.key(), "1").apply();

        assertEquals(1, PreferencesUtils.getInt(preferences, SettingsKeys.UnitSpeed));
        // Read back through the wrapper, the same value is the text "1" again, while its int read
        // still gives 1.
        assertEquals("1", screenPreferences.getString(SettingsKeys.UnitSpeed.key(), null));
        assertEquals(1, PreferencesUtils.getInt(screenPreferences, SettingsKeys.UnitSpeed));
    }
}
