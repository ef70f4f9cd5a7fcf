package com.rentanex.android.navmiiviews.fragments.in_car.settings.preference;

import android.content.Context;
import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.rentanex.android.navmiiviews.fragments.in_car.settings.InCarPreferenceFragment;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.PreferenceBuilder;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.tools.PreferenceViewType;
import com.rentanex.android.navmiiviews.views.in_car.preferences.PreferenceView;

/**
 * Entries and values come either from array resources or from string arrays. An array resource id
 * of -1 means none is set, and the string arrays are used instead.
 */
public class ListPreference extends PreferenceScreen {
	@ArrayRes
	private int mEntries = -1;
	@ArrayRes
	private int mEntryValues = -1;
	private String[] mEntriesString = new String[0];
	private String[] mEntryValuesString = new String[0];

	/**
	 * Constructor.
	 * @param key Unique Key.
	 * @param labelId PreferenceLabelString ResId.
	 * @param entries Entries to display.
	 * @param entryValues Entry Values.
	 * @param defVal The value what will be set by default.
	 */
	public ListPreference(String key, @StringRes int labelId, @ArrayRes int entries, @ArrayRes int entryValues, String defVal) {
		super(key, labelId);
		mEntries = entries;
		mEntryValues = entryValues;
		setHintFormatter("%s");
		setDefaultValue(defVal);
	}

	/**
	 * Constructor.
	 * @param key Unique Key.
	 * @param labelId PreferenceLabelString ResId.
	 * @param entries Entries to display.
	 * @param entryValues Entry Values.
	 * @param defVal The value what will be set by default.
	 */
	public ListPreference(String key, @StringRes int labelId, String[] entries, String[] entryValues, String defVal) {
		super(key, labelId);
		setKey(key);
		mEntriesString = entries;
		mEntryValuesString = entryValues;
		setHintFormatter("%s");
		setDefaultValue(defVal);
	}

	/**
	 * Constructor.
	 * @param key Unique Key.
	 * @param labelId PreferenceLabelString ResId.
	 * @param entries Entries to display.
	 * @param entryValues Entry Values.
	 */
	public ListPreference(String key, @StringRes int labelId, @ArrayRes int entries, @ArrayRes int entryValues) {
		// With no default given, the default is the empty string.
		this(key, labelId, entries, entryValues, "");
	}

	/**
	 * Constructor.
	 * @param key Unique Key.
	 * @param labelId PreferenceLabelString ResId.
	 * @param entries Entries to display.
	 * @param entryValues Entry Values.
	 */
	public ListPreference(String key, @StringRes int labelId, String[] entries, String[] entryValues) {
		this(key, labelId, entries, entryValues, "");
	}

	/**
	 * Constructor.
	 * @param key Unique Key.
	 * @param labelId PreferenceLabelString ResId.
	 */
	public ListPreference(String key, @StringRes int labelId) {
		this(key, labelId, -1, -1);
	}

	@ArrayRes
	public int getEntries() {
		return mEntries;
	}

	public void setEntries(@ArrayRes int entries) {
		mEntries = entries;
	}

	@ArrayRes
	public int getEntryValues() {
		return mEntryValues;
	}

	public void setEntryValues(@ArrayRes int entryValues) {
		mEntryValues = entryValues;
	}

	public String[] getEntriesString() {
		return mEntriesString;
	}

	public void setEntriesString(String[] entriesString) {
		mEntriesString = entriesString;
	}

	public String[] getEntryValuesString() {
		return mEntryValuesString;
	}

	public void setEntryValuesString(String[] entryValuesString) {
		mEntryValuesString = entryValuesString;
	}

	@Override
	public Object getValue(Context context) {
		// Matching ignores case, so a stored "KM" matches the value "km". A null stored value
		// matches a null entry value.
		String value = getPersistedString();
		if (value != null) {
			value = value.toLowerCase();
		}
		int i = 0;
		for (; i < mEntryValuesString.length; i++) {
			String s = mEntryValuesString[i];
			if (s != null) {
				s = s.toLowerCase();
			}
			if (TextUtils.equals(s, value)) {
				// The labels array must be at least as long as the values array, otherwise this
				// index is out of bounds.
				return mEntriesString[i];
			}
		}

		// Returns null when the stored value matches no entry value.
		return null;
	}

	@Override
	protected void onInitResources(Context context) {
		// Values are generated before labels because subclasses build their labels from
		// getEntryValuesString().
		mEntryValuesString = generateEntryValues(context);
		mEntriesString = generateEntries(context);
	}

	@Override
	protected void onBindView(PreferenceView v) {
		super.onBindView(v);
	}

	protected String[] generateEntries(Context context) {
		// With no resource id, the current string array is returned unchanged.
		if (mEntries == -1) return mEntriesString;
		return context.getResources().getStringArray(mEntries);
	}

	protected String[] generateEntryValues(Context context) {
		if (mEntryValues == -1) return mEntryValuesString;
		return context.getResources().getStringArray(mEntryValues);
	}

	@Override
	public InCarPreferenceFragment createScreen(Context context) {
		PreferenceBuilder pb = Preference.createBuilder();

		// The radio group is created with this preference itself. It gets one radio box per value,
		// labelled with the entry at the same index.
		RadioPreferenceGroup group = pb.createRadioGroup(this);
		int i = 0;
		for (; i < mEntryValuesString.length; i++) {
			group.radioBox(mEntryValuesString[i], mEntriesString[i]);
		}

		InCarPreferenceFragment screen = InCarPreferenceFragment.newInstance(pb, getSharedPreferences());
		screen.setTitle(getTitle(context));
		// Picking one item closes the list screen.
		screen.setCloseFragmentAfterOneClickEnabled(true);

		return screen;
	}

	@Override
	public PreferenceViewType getViewType() {
		return PreferenceViewType.ITEM;
	}
}
