/*
 * A list preference whose selection is stored as an int while the list still reads and writes
 * strings; the two overrides convert at the storage boundary. Without an explicit default, the
 * default is 0, passed on as "0".
 */
package com.rentanex.android.navmiiviews.fragments.in_car.settings.preference;

import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;

import com.rentanex.android.navmiiviews.controllers.utils.SharedPreferencesHelper;

public class IntListPreference extends ListPreference {
	public IntListPreference(String key, @StringRes int labelId, @ArrayRes int entries, @ArrayRes int entryValues) {
		this(key, labelId, entries, entryValues, 0);
	}

	public IntListPreference(String key, @StringRes int labelId, @ArrayRes int entries, @ArrayRes int entryValues, int defVal) {
		super(key, labelId, entries, entryValues, String.valueOf(defVal));
	}

	@Override
	public String getPersistedString(String defVal) {
		int value = SharedPreferencesHelper.toIntDefault(defVal);
		return String.valueOf(super.getPersistedInt(value));
	}

	@Override
	public boolean persistString(String value) {
		// Null or empty text stores 0; e.g. "15" stores 15.
		int iValue = (value == null || value.isEmpty()) ? 0 : Integer.valueOf(value);
		return super.persistInt(iValue);
	}
}
