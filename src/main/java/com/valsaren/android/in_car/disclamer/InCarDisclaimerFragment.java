/*
 * Shows the in-car disclaimer layout and handles its agree button. A tap stores acceptance,
 * launches either the main screen or the in-app store screen, and finishes the current activity.
 * The helper is created once in onCreate and lives as long as the retained fragment, while the
 * view is inflated again in onCreateView.
 */
package com.valsaren.android.in_car.disclamer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentanex.android.navmiiviews.fragments.base.ValsarenFragment;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.base.BaseValsarenActivity;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.disclamer.DisclaimerHelper;
import com.valsaren.android.base.inappstore.controllers.InAppStoreOptions;

public class InCarDisclaimerFragment extends ValsarenFragment implements View.OnClickListener {

	private DisclaimerHelper mDisclaimerHelper;

	private InCarDisclaimerView mDisclaimerView;

	@Deprecated
	public InCarDisclaimerFragment() {
	}

	@NonNull
	public static InCarDisclaimerFragment newInstance() {
		return new InCarDisclaimerFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps this object, and with it mDisclaimerHelper, across activity
		// recreation; only the view is rebuilt.
		setRetainInstance(true);

		mDisclaimerHelper = new DisclaimerHelper();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_in_car_disclaimer, container, false);

		mDisclaimerView = (InCarDisclaimerView)view.findViewById(R.id.in_car_disclaimer_view);
		// This replaces the listener the view set on its agree button, so agree taps reach onClick
		// here and not the view's own handler.
		mDisclaimerView.setOnAgreeClickListener(this);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		//LeakCanary
		ValsarenApplication.getRefWatcher(getActivity()).watch(this);
	}

	@Override
	public void onClick(View v) {
		// Acceptance is stored before navigating, so the next screen already sees it.
		// shouldOpenHud picks the target, and both branches pass the new intent through a
		// MakeIntentWrappingPreviousExtras helper with the current activity.
		mDisclaimerHelper.setIsDisclaimerAccepted(getActivity(), true);

		Intent newIntent = ((ValsarenApplication)getActivity().getApplication()).shouldOpenHud() ?
				MainActivity.MakeIntentWrappingPreviousExtras(getActivity(), MainActivity.CreateIntent(getActivity())) :
				BaseValsarenActivity.MakeIntentWrappingPreviousExtras(getActivity(),
						InAppStoreOptions.builder().build().toIntent(getActivity()));

		startActivity(newIntent);
		// Finishing the activity takes the disclaimer off the back stack, so pressing back on the
		// new screen does not return here.
		getActivity().finish();
	}
}
