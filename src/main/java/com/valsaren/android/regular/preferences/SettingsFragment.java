/*
 * Settings screen built from the settings XML resource. Clicks on the device ID and about
 * preferences open dialogs; clicks on any other preference get PreferenceFragment's default
 * handling.
 */
package com.valsaren.android.regular.preferences;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.dialogs.DeviceIdDialogFragment;
import com.valsaren.android.in_car.preferences.dialogs.InCarAboutDialogFragment;
import com.valsaren.android.in_car.preferences.dialogs.InCarDeviceIdDialogFragment;

/**
 * The main settings screen: units, map, voice and alerts over the same settings (SettingsKeys) the
 * HUD reads, the route options screen, and the device ID and about dialogs.
 */
public class SettingsFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this fragment instance when the activity is recreated, for example on rotation, so
		// onCreate does not run again for it.
		setRetainInstance(true);
		addPreferencesFromResource(R.xml.settings);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on every resume, not once, so the activity title comes back whenever this screen
		// returns to view.
		getActivity().setTitle(R.string.MainMenu_Preferences);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		if (getString(R.string.setting_key_valsaren_device_id).equals(preference.getKey())) {
			// The in-car dialog is shown under DeviceIdDialogFragment's tag, not under its own
			// class name; returning true stops the default click handling.
			InCarDeviceIdDialogFragment.newInstance().show(getFragmentManager(), DeviceIdDialogFragment.TAG);
			return true;
		}
		if (getString(R.string.setting_key_valsaren_about).equals(preference.getKey())) {
			InCarAboutDialogFragment.newInstance().show(getFragmentManager(), InCarAboutDialogFragment.class.getSimpleName());
			return true;
		}
		// Only the two keys above are intercepted; every other preference goes to the framework.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
