package com.rentanex.android.navmiiviews.fragments.in_car.settings.preference;

import android.content.Context;
import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels come from the generator, one per entry value and in the same order, so index i of each
 * array belongs to the same item.
 */
public class EntriesAutoFillListPreference extends ListPreference {
	private EntryGenerator mEntryGenerator;

	/**
	 * Constructor.
	 *
	 * @param key Unique Key.
	 * @param labelId PreferenceLabelString ResId.
	 * @param entryValues Entry Values.
	 * @param entryGenerator Entry Generator.
	 */
	public EntriesAutoFillListPreference(String key, @StringRes int labelId, @ArrayRes int entryValues, EntryGenerator entryGenerator) {
		// -1 means there is no labels array resource, because the labels are generated.
		super(key, labelId, -1, entryValues);
		mEntryGenerator = entryGenerator;
	}

	/**
	 * Constructor.
	 *
	 * @param key Unique Key.
	 * @param labelId PreferenceLabelString ResId.
	 * @param entryValues Entry Values.
	 * @param entryGenerator Entry Generator.
	 */
	public EntriesAutoFillListPreference(String key, @StringRes int labelId, String[] entryValues, EntryGenerator entryGenerator) {
		super(key, labelId, (String[]) null, entryValues);
		mEntryGenerator = entryGenerator;
	}

	@Override
	protected String[] generateEntries(Context context) {
		List<String> entries = new ArrayList<>();
		for (String entryValue : getEntryValuesString()) {
			// The generator must not be null. It runs for each value when resources are
			// initialised, after the values are set.
			entries.add(mEntryGenerator.generateEntry(entryValue, context));
		}

		String[] result = new String[entries.size()];
		entries.toArray(result);
		return result;
	}


	public interface EntryGenerator {
		String generateEntry(String entryValue, Context context);
	}
}
