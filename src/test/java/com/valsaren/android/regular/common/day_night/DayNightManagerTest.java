/*
 * Robolectric tests of the DayNightManager singleton. setUp initialises Settings, creates the SDK
 * control, initialises the manager with it and registers a listener that appends each reported
 * value to heard. The tests call the SDK callback OnIsNightModeChanged themselves and then read
 * the manager's mode, its listener calls and the stored DayNightMode preference.
 */
package com.valsaren.android.regular.common.day_night;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.manager.Settings;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mivono.android.navigationsystem.NavigationSystem;
import navmiisdk.ValsarenControl;

/**
 * Day and night: the automatic mode follows the SDK, a chosen mode is kept and stored.
 */
@RunWith(RobolectricTestRunner.class)
public class DayNightManagerTest {

    private Context context;
    private NavigationSystem control;
    private final List<Boolean> heard = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Settings.init(context);
        // The cast gives the test access to OnIsNightModeChanged, which it calls directly in place
        // of the SDK.
        control = (NavigationSystem) ValsarenControl.create(context, "key");
        DayNightManager.initialize(context, control);
        DayNightManager.getInstance().registerListener(heard::add);
    }

    @After
    public void tearDown() {
        Settings.releaseKeys();
    }

    @Test
    public void autoModeFollowsTheSdk() {
        DayNightManager manager = DayNightManager.getInstance();
        assertEquals(DayNightManager.sSettingAuto, manager.getSettingMode());
        assertFalse(manager.isNight());

        control.OnIsNightModeChanged(true);
        // The same value is reported twice, but the listener is expected to hear only one change.
        control.OnIsNightModeChanged(true);

        assertTrue(manager.isNight());
        assertEquals(1, heard.size());
    }

    @Test
    public void chosenModeIsStoredAndIgnoresTheSdk() {
        DayNightManager manager = DayNightManager.getInstance();
        manager.setNightMode();
        // After night is chosen, the SDK reporting day must leave the manager at night, with the
        // choice stored as sSettingNight under the DayNightMode key.
        control.OnIsNightModeChanged(false);

        assertTrue(manager.isNight());
        assertEquals(DayNightManager.sSettingNight, PreferencesUtils.getString(
                PreferencesUtils.createSharedPreferences(context), SettingsKeys.DayNightMode));

        // Back in auto mode the manager follows the SDK again, and the SDK last reported day.
        manager.setAutoMode();
        assertFalse(manager.isNight());
    }
}
