package com.valsaren.android.regular.control_center;

import android.content.SharedPreferences;

import com.valsaren.android.MainScreen;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.hud.controllers.HudModeInfo;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.regular.control_center.quick_settings.QuickSettingsController;
import com.valsaren.android.regular.control_center.quick_settings.QuickSettingsData;
import com.valsaren.android.regular.common.day_night.DayNightManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Quick settings as the control center keeps them: QuickSettingsController loads the settings into
 * QuickSettingsData when the control center is made, the quick settings buttons change the data,
 * and closing the control center saves it, which the phone HUD on the map hears.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingsTest {

    @After
    public void tearDown() {
        MainScreen.destroySdk();
    }

    @Test
    public void changedQuickSettingReachesTheSettingsAndTheHud() {
        MainScreen.open();
        SharedPreferences preferences = PreferencesUtils.createSharedPreferences(MainScreen.app());
        preferences.edit().putBoolean(SettingsKeys.TrafficOnMap.key(), true)
                .putFloat(SettingsKeys.MasterVolume.key(), 0.5f).apply();

        QuickSettingsController controller = new QuickSettingsController(MainScreen.app());
        QuickSettingsData data = QuickSettingsData.getInstance();
        assertTrue(data.isDrawTrafficOnMap());
        assertEquals(50, data.getCurrentMasterVolumeValue());
        assertFalse(data.isWalkingMode());
        assertEquals(0, HudModeInfo.getPulseButtonType());

        // The route type button turns walking on; the control center closes.
        data.setWalkingMode(!data.isWalkingMode());
        controller.applyAllPreferences();
        MainScreen.idle(100);
        assertTrue(PreferencesUtils.getBoolean(preferences, SettingsKeys.WalkingMode));
        assertTrue(PreferencesUtils.getBoolean(preferences, SettingsKeys.TrafficOnMap));
        assertEquals(0.5f, PreferencesUtils.getFloat(preferences, SettingsKeys.MasterVolume), 0f);
        // The HUD's position button shows the walker.
        assertEquals(3, HudModeInfo.getPulseButtonType());
    }

    @Test
    public void walkingModeOnPicksTheWalkingMapScheme() {
        MainScreen.open();
        QuickSettingsController controller = new QuickSettingsController(MainScreen.app());
        QuickSettingsData.getInstance().setWalkingMode(true);
        controller.applyAllPreferences();
        // At once, in the day the test support sets.
        assertEquals("Eniro-Day-Pedestrian@2x", MainScreen.app().getValsarenControl().getCurrentMapScheme());
        DayNightManager.getInstance().setNightMode();
        assertEquals("Night-Pedestrian@2x", MainScreen.app().getValsarenControl().getCurrentMapScheme());
    }
}
