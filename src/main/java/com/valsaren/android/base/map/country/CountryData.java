/*
 * Bindable state shared between the controller and the views: map mode, loading state, error
 * message and the latest country and state codes. Each setter calls notifyPropertyChanged with a
 * fixed numeric property id. The mode, loading-state and code setters notify only on a real
 * change, while the error-message and pair setters notify every time.
 */
package com.valsaren.android.base.map.country;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.text.TextUtils;
import android.util.Pair;

import com.valsaren.android.R;

public class CountryData extends BaseObservable {

	private int mapMode;

	private int globalCountryLoadingState;

	private Pair<String, String> globalCountryAndStateIso3Code;

	private String globalCountryIso3Code;
	private String globalStateIso3Code;
	private String globalIso3Code;

	/**
	 * Until the first lookup the install-maps message is reported; the controller writes -1 once
	 * it finds the map present.
	 */
	private int globalCountryErrorMessage = R.string.Hud_NoMapsNotificationPane_TapToInstallMaps;

	@Bindable
	public int getMapMode() {
		return mapMode;
	}

	public void setMapMode(int mapMode) {
		// Equal values return early so bound views are not refreshed for nothing.
		if (mapMode == this.mapMode) {
			return;
		}
		this.mapMode = mapMode;
		// Property ids are hard-coded, so a wrong number refreshes a different bound property.
		notifyPropertyChanged(93);
	}

	@Bindable
	public int getGlobalCountryLoadingState() {
		return globalCountryLoadingState;
	}

	public void setGlobalCountryLoadingState(int globalCountryLoadingState) {
		if (globalCountryLoadingState == this.globalCountryLoadingState) {
			return;
		}
		this.globalCountryLoadingState = globalCountryLoadingState;
		notifyPropertyChanged(52);
	}

	@Bindable
	public int getGlobalCountryErrorMessage() {
		return globalCountryErrorMessage;
	}

	public void setGlobalCountryErrorMessage(int globalCountryErrorMessage) {
		this.globalCountryErrorMessage = globalCountryErrorMessage;
		notifyPropertyChanged(36);
	}

	@Bindable
	public String getGlobalCountryIso3Code() {
		return globalCountryIso3Code;
	}

	@Bindable
	public String getGlobalStateIso3Code() {
		return globalStateIso3Code;
	}

	@Bindable
	public String getGlobalIso3Code() {
		return globalIso3Code;
	}

	public void setGlobalIso3Code(String countryIso3Code, String stateIso3Code) {
		// TextUtils.equals treats two nulls as equal, so a null-to-null update sends no
		// notification.
		if (!TextUtils.equals(globalStateIso3Code, stateIso3Code)) {
			globalStateIso3Code = stateIso3Code;
			notifyPropertyChanged(3);
		}
		if (!TextUtils.equals(globalCountryIso3Code, countryIso3Code)) {
			globalCountryIso3Code = countryIso3Code;
			notifyPropertyChanged(2);
		}

		// The state code takes precedence over the country code when present
		String iso3Code;
		// Example: country "AAA" with state "" gives "AAA"; with state "BBB" it gives "BBB".
		if (!TextUtils.isEmpty(stateIso3Code)) {
			iso3Code = stateIso3Code;
		} else {
			iso3Code = countryIso3Code;
		}

		if (!TextUtils.equals(globalIso3Code, iso3Code)) {
			globalIso3Code = iso3Code;
			notifyPropertyChanged(108);
		}
	}

	@Bindable
	public Pair<String, String> getGlobalCountryAndStateIso3Code() {
		return globalCountryAndStateIso3Code;
	}

	public void setGlobalCountryAndStateIso3Code(Pair<String, String> globalCountryAndStateIso3Code) {
		this.globalCountryAndStateIso3Code = globalCountryAndStateIso3Code;
		notifyPropertyChanged(55);
	}
}
