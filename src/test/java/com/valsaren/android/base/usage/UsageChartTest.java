/*
 * Opens MainActivity through MainScreen and toggles the CpuLoad preference in the app's shared
 * preferences. After each change it checks whether a FragmentUsageChart is present under its tag
 * and whether its view sits in a parent. A short idle follows each preference change so the
 * activity can react, and tearDown destroys the SDK after every test.
 */
package com.valsaren.android.base.usage;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.valsaren.android.MainScreen;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.base.usage.view.FragmentUsageChart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The CPU usage chart over the map, shown and hidden with the setting "show CPU load". */
@RunWith(RobolectricTestRunner.class)
public class UsageChartTest {

    @After
    public void tearDown() {
        MainScreen.destroySdk();
    }

    @Test
    public void theSettingShowsAndHidesTheChart() {
        ActivityController<MainActivity> controller = MainScreen.open();
        MainActivity main = controller.get();
        // The fragment is looked up by tag, so here "hidden" means no fragment is found at all.
        assertNull(main.getFragmentManager().findFragmentByTag(FragmentUsageChart.TAG));

        SharedPreferences preferences = PreferencesUtils.createSharedPreferences(main);
        preferences.edit().putBoolean(SettingsKeys.CpuLoad.key(), true).commit();
        MainScreen.idle(100);
        FragmentUsageChart chart = (FragmentUsageChart) main.getFragmentManager().findFragmentByTag(FragmentUsageChart.TAG);
        assertNotNull(chart);
        // Checks that the view is actually placed in the layout, not only that the fragment was
        // added.
        assertNotNull(chart.getView().getParent());

        preferences.edit().putBoolean(SettingsKeys.CpuLoad.key(), false).commit();
        MainScreen.idle(100);
        // Turning the setting off removes the fragment entirely, rather than just hiding its view.
        assertNull(main.getFragmentManager().findFragmentByTag(FragmentUsageChart.TAG));
        controller.pause().stop().destroy();
    }

    @Test
    public void theSettingChangedBehindAnotherScreenAppliesOnReturn() {
        ActivityController<MainActivity> controller = MainScreen.open();
        // Paused, stopped and with its state saved, as when another screen covers the activity;
        // the preference is then changed while the activity isn't visible.
        controller.pause().stop().saveInstanceState(new Bundle());
        PreferencesUtils.createSharedPreferences(controller.get()).edit().putBoolean(SettingsKeys.CpuLoad.key(), true).commit();
        MainScreen.idle(100);
        // Only after restart and resume is the chart expected, attached, under the same tag.
        controller.restart().resume();
        MainScreen.idle(100);
        assertNotNull(controller.get().getFragmentManager().findFragmentByTag(FragmentUsageChart.TAG).getView().getParent());
        controller.pause().stop().destroy();
    }
}
