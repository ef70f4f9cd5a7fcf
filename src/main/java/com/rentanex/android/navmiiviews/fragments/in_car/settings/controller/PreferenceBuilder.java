/*
 * Declares a builder for assembling a settings page's List<Preference>. Methods returning
 * PreferenceBuilder allow chained calls that add screens, int or string lists, seek bars, check
 * boxes, single preferences and groups, while createGroup and createRadioGroup hand back group
 * objects to fill separately, and make returns the list. ListPreference.createScreen shows one
 * flow: get a builder from Preference.createBuilder, fill the group from createRadioGroup with
 * radioBox calls, then pass the builder to InCarPreferenceFragment.newInstance.
 */
package com.rentanex.android.navmiiviews.fragments.in_car.settings.controller;

import android.support.annotation.ArrayRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.rentanex.android.navmiiviews.fragments.in_car.InCarBaseMenuFragment;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.page.PreferencePage;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.Preference;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.PreferenceGroup;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.RadioPreferenceGroup;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PreferenceBuilder {
	void clear();

	Preference getPreferenceByKey(@NotNull String key);

	List<Preference> make();

	PreferenceBuilder screen(@StringRes int labelId);

	PreferenceBuilder screen(@StringRes int labelId, ScreenFactory<InCarBaseMenuFragment> fragmentFactory);

	PreferenceBuilder screen(@StringRes int labelId, PreferencePage page);

	PreferenceGroup createGroup(@Nullable String key, @StringRes int labelId);

	/**
	 * ListPreference passes itself here as the PersistManager, then adds one radioBox per entry
	 * value and label pair.
	 */
	RadioPreferenceGroup createRadioGroup(PersistManager valueAdapter);

	RadioPreferenceGroup createRadioGroup(String prefix);

	/**
	 * The four intList overloads differ only in their last argument: no default, an int or String
	 * default, or a HintGenerator.
	 */
	PreferenceBuilder intList(String key, @StringRes int labelId, @ArrayRes int entries, @ArrayRes int entryValues);

	PreferenceBuilder intList(String key, @StringRes int labelId, @ArrayRes int entries, @ArrayRes int entryValues, int defVal);

	PreferenceBuilder intList(String key, @StringRes int labelId, @ArrayRes int entries, @ArrayRes int entryValues, String defVal);

	PreferenceBuilder intList(String key, @StringRes int labelId, @ArrayRes int entries, @ArrayRes int entryValues, Preference.HintGenerator hintGenerator);

	PreferenceBuilder list(String key, @StringRes int labelId, String[] entries, String[] entryValues);

	PreferenceBuilder list(String key, @StringRes int labelId, @ArrayRes int entries, @ArrayRes int entryValues);

	PreferenceBuilder list(String key, @StringRes int labelId, @ArrayRes int entries, @ArrayRes int entryValues, String defVal);

	PreferenceBuilder list(String key, @StringRes int labelId, @ArrayRes int entries, @ArrayRes int entryValues, Preference.HintGenerator hintGenerator);

	PreferenceBuilder list(String key, @StringRes int labelId, String[] entries, String[] entryValues, String defVal);

	PreferenceBuilder list(String key, @StringRes int labelId, String[] entries, String[] entryValues, Preference.HintGenerator hintGenerator);

	PreferenceBuilder seekBar(@Nullable String key);

	PreferenceBuilder seekBar(@Nullable String key, String hint);

	PreferenceBuilder seekBar(@Nullable String key, Preference.HintGenerator hintGenerator);

	PreferenceBuilder seekBar(@Nullable String key, float step);

	/**
	 * The trailing varargs mirror the child-preference parameter of CheckBoxPreference's
	 * constructor.
	 */
	PreferenceBuilder checkBox(String key, @StringRes int labelId, boolean defVal, Preference... subPref);

	PreferenceBuilder checkBox(String key, @StringRes int labelId, Preference... subPref);

	PreferenceBuilder checkBox(String key, int labelId, String hint, Preference... subPref);

	PreferenceBuilder checkBox(String key, int labelId, Preference.HintGenerator hintGenerator, Preference... subPref);

	PreferenceBuilder checkBox(String key, int labelId, Preference.HintGenerator hintGenerator, boolean defVal, Preference... subPref);

	PreferenceBuilder add(Preference preference);

	PreferenceBuilder group(PreferenceGroup group);
}
