/*
 * Entry screen for TripAdvisor that offers three section buttons in place of a result list. Each
 * click is mapped to a TripAdvisor SearchId and passed to onSectionSelected. It replaces
 * SpecificSearchFragment's onCreateView without calling it, so the inherited list, search input
 * and adapter registration are never set up here.
 */
package com.valsaren.android.regular.search.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.base.common.LifecycleUtils;
import com.valsaren.android.base.search.Search;
import com.valsaren.android.regular.search.SearchId;

public class TripAdvisorSearchFragment extends SpecificSearchFragment implements View.OnClickListener {

	private static final String TAG = TripAdvisorSearchFragment.class.getSimpleName();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Activity activity = getActivity();
		if (LifecycleUtils.isRestarting(activity)) {
			return null;
		}

		// super.onCreateView is not called, so none of the parent's list, input or listener setup
		// runs for this screen.
		View view = inflater.inflate(R.layout.fragment_trip_advisor_base, container, false);

		final Search search = getSearchController();
		if (search == null) {
			throw new RuntimeException("No search controller during SpecificFragment onCreateView");
		}

		initToolbar((Toolbar) view.findViewById(R.id.tool_bar));

		View hotelsButton = view.findViewById(R.id.trip_advisor_hotel);
		hotelsButton.setOnClickListener(this);

		View restaurantsButton = view.findViewById(R.id.trip_advisor_restaurant);
		restaurantsButton.setOnClickListener(this);

		View thingsToDoButton = view.findViewById(R.id.trip_advisor_doing);
		thingsToDoButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		// Clicks on other view ids are ignored.
		switch (v.getId()) {
			case R.id.trip_advisor_hotel:
				onSectionSelected(SearchId.TRIPADVISOR_HOTELS);
				break;
			case R.id.trip_advisor_restaurant:
				onSectionSelected(SearchId.TRIPADVISOR_RESTAURANTS);
				break;
			case R.id.trip_advisor_doing:
				onSectionSelected(SearchId.TRIPADVISOR_TODO);
				break;
		}
	}

}
