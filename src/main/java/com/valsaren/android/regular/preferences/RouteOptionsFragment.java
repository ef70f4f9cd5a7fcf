/*
 * Route options screen that loads its preferences from XML, fills the route-optimization list from
 * the SDK enum and hides the vehicle-parameters subscreen. The list is filled in onCreateView,
 * after the superclass has built the view. This step is skipped when LifecycleUtils reports the
 * activity as restarting.
 */
package com.valsaren.android.regular.preferences;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.base.common.LifecycleUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenSettings;

import org.jetbrains.annotations.NotNull;

public class RouteOptionsFragment extends PreferenceFragment {

	ListPreference routeOptimization;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		addPreferencesFromResource(R.xml.route_options_settings);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		routeOptimization = (ListPreference) findPreference(SettingsKeys.RouteOptimization.key());
		if (!LifecycleUtils.isRestarting(getActivity()) && routeOptimization != null) {
			initRouteOptimization(routeOptimization);
		}

		// Both screens are looked up with string resources used as keys. Vehicle parameters is
		// removed only when both screens are present.
		PreferenceScreen vehicleParameters = (PreferenceScreen) findPreference(getString(R.string.Options_RouteOptions_VehicleParameters));
		PreferenceScreen routeOpions = (PreferenceScreen) findPreference(getString(R.string.Options_RouteOptions));
		if (vehicleParameters != null && routeOpions != null) {
			routeOpions.removePreference(vehicleParameters);
		}
		return rootView;
	}

	/**
	 * Entry values are the enum constants' toString results in declaration order, while the
	 * visible labels come from the route_optimization array. That array must therefore list its
	 * labels in the same order and count; for example, the second label is paired with the second
	 * constant.
	 */
	private void initRouteOptimization(@NotNull ListPreference preference) {
		List<String> values = new ArrayList<>();
		for (ValsarenSettings.RouteOptimization ro : ValsarenSettings.RouteOptimization.values()) {
			values.add(ro.toString());
		}
		String[] valuesArray = new String[values.size()];
		values.toArray(valuesArray);
		preference.setEntryValues(valuesArray);
		preference.setEntries(R.array.route_optimization);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.Options_RouteOptions);
	}

}
