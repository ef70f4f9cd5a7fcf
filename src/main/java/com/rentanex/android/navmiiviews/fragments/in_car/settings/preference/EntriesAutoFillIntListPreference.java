/*
 * A list item whose labels come from an EntryGenerator but whose selected value is stored as an
 * int. The overrides convert at the storage boundary: reading parses the string default into an
 * int and returns the stored int as text, and writing parses the text into an int.
 */
package com.rentanex.android.navmiiviews.fragments.in_car.settings.preference;

import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;

import com.rentanex.android.navmiiviews.controllers.utils.SharedPreferencesHelper;

public class EntriesAutoFillIntListPreference extends EntriesAutoFillListPreference {
	public EntriesAutoFillIntListPreference(String key, @StringRes int labelId, @ArrayRes int entryValues, EntryGenerator entryGenerator) {
		super(key, labelId, entryValues, entryGenerator);
	}

	public EntriesAutoFillIntListPreference(String key, @StringRes int labelId, String[] entryValues, EntryGenerator entryGenerator) {
		super(key, labelId, entryValues, entryGenerator);
	}

	@Override
	public String getPersistedString(String defVal) {
		int value = SharedPreferencesHelper.toIntDefault(defVal);
		return String.valueOf(super.getPersistedInt(value));
	}

	@Override
	public boolean persistString(String value) {
		// Null or empty text is stored as 0, e.g. "" gives 0 and "7" gives 7.
		int iValue = (value == null || value.isEmpty()) ? 0 : Integer.valueOf(value);
		return super.persistInt(iValue);
	}
}
