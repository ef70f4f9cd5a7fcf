/*
 * A settings item holding a persisted boolean whose state also shows or hides child preferences. A
 * click flips the value, persists it and recomputes which children should be displayed, passing
 * the ones to insert and the ones to remove to mAdapter. onInitValue applies child visibility from
 * the stored value before any click, and onBindView animates the box only on the first bind after
 * a click.
 */
package com.rentanex.android.navmiiviews.fragments.in_car.settings.preference;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.tools.PreferenceViewType;
import com.rentanex.android.navmiiviews.views.in_car.preferences.CheckBoxPreferenceView;
import com.rentanex.android.navmiiviews.views.in_car.preferences.PreferenceView;

import java.util.ArrayList;
import java.util.List;

public class CheckBoxPreference extends Preference {
	boolean mValue;
	private List<Preference> mChildPreferences = new ArrayList<>();
	/**
	 * Set only by onClick and cleared by the next onBindView, so one bind after a click animates.
	 */
	private boolean mUserChangedState = false;

	/**
	 * Constructor.
	 *
	 * @param key Unique Key.
	 * @param labelId PreferenceLabelString ResId.
	 * @param preferences Child Preferences.
	 */
	public CheckBoxPreference(String key, @StringRes int labelId, @Nullable Preference... preferences) {
		this(key, labelId, false, preferences);
	}

	/**
	 * Constructor.
	 *
	 * @param key Unique Key.
	 * @param labelId PreferenceLabelString ResId.
	 * @param defVal The state what will be set by default.
	 * @param preferences Child Preferences.
	 */
	public CheckBoxPreference(String key, @StringRes int labelId, boolean defVal, @Nullable Preference... preferences) {
		super(key, labelId, String.valueOf(defVal));
		for (Preference p : preferences) mChildPreferences.add(p);
	}

	@Override
	protected void onInitValue() {
		mValue = getPersistedBoolean();
		changePreferenceDisplayedState();
	}

	@Override
	public PreferenceViewType getViewType() {
		return PreferenceViewType.CHECK_BOX;
	}

	@Override
	public void onBindView(PreferenceView v) {
		CheckBoxPreferenceView pv = (CheckBoxPreferenceView) v;

		mValue = getPersistedBoolean();
		if (mUserChangedState) {
			pv.setCheckState(mValue);
			mUserChangedState = false;
		} else {
			pv.setCheckStateWithoutAnimation(mValue);
		}
	}

	/**
	 * Set Check Box state
	 *
	 * @param isCheck Check Box state
	 */
	public void setCheckBox(boolean isCheck) {
		boolean sharedPrefValue = getPersistedBoolean();
		// Writes when the request differs from storage or the cached value is out of sync; e.g.
		// stored true, cached false, request true still persists and refreshes children.
		if (sharedPrefValue != isCheck || mValue != sharedPrefValue) {
			mValue = isCheck;
			persistBoolean(isCheck);
			changePreferenceDisplayedState();
		}
	}

	private void changePreferenceDisplayedState() {
		if (mChildPreferences != null && mChildPreferences.size() != 0) {
			List<Preference> showingPrefs = new ArrayList<>();
			List<Preference> hidingPrefs = new ArrayList<>();

			boolean newState;
			for (Preference pref : mChildPreferences) {
				newState = mValue;
				// Reverse-flagged children are shown when the box is off and hidden when it is on.
				if (pref.isReverseDisplayedStateChanging()) {
					newState = !newState;
				}

				// Only children whose state actually changes are collected, so the adapter gets no
				// redundant notifications.
				if (pref.isDisplayed() != newState) {
					pref.setDisplayed(this, newState);
					if (newState) {
						showingPrefs.add(pref);
					} else {
						hidingPrefs.add(pref);
					}
				}
			}
			if (mAdapter != null) {
				// Showing goes first: the adapter refills its displayed list and inserts at each
				// child's new position; hidden children are then removed by index.
				if (showingPrefs.size() > 0) mAdapter.notifyItemsDisplayingStateChanged(showingPrefs, true);
				if (hidingPrefs.size() > 0) mAdapter.notifyItemsDisplayingStateChanged(hidingPrefs, false);
			}
		}
	}

	@Override
	Object getValue(Context context) {
		return getPersistedBoolean();
	}

	@Override
	protected void onClick(Context context) {
		super.onClick(context);

		mUserChangedState = true;
		setCheckBox(!mValue);
	}
}
