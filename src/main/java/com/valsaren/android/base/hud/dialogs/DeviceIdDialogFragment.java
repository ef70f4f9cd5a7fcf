/*
 * Retained dialog fragment that reads the device's unique ID from the application's
 * ValsarenControl. It also offers a click listener that copies a TextView's text to the clipboard
 * and confirms with a toast.
 */
package com.valsaren.android.base.hud.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.in_car.preferences.dialogs.InCarDeviceIdDialogFragment;

import navmiisdk.ValsarenControl;

public class DeviceIdDialogFragment extends DialogFragment {

	public static final String TAG = InCarDeviceIdDialogFragment.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public void onDestroyView() {
		if (getDialog() != null && getRetainInstance()) {
			// Without this, the retained dialog would be dismissed along with its destroyed view
			// on a configuration change.
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

	/**
	 * Returns "" when detached, when the application is not a ValsarenApplication, or when it has no
	 * ValsarenControl.
	 */
	protected String getDeviceId() {
		final Activity act = getActivity();
		if (act != null && act.getApplication() != null && act.getApplication() instanceof ValsarenApplication) {
			final ValsarenControl valsarenControl = ((ValsarenApplication) act.getApplication()).getValsarenControl();
			if (valsarenControl != null)
				return valsarenControl.getUniqueID();
		}
		return "";
	}

	/**
	 * The clicked view is cast to TextView, so this listener must only be set on TextViews. The
	 * copied text is labelled with the device-ID string, and a short toast confirms the copy.
	 */
	protected View.OnClickListener clickListener = v -> {
		final TextView textView = (TextView) v;
		ViewUtils.copyToBuffer(getActivity(), getString(R.string.Options_MyDeviceId), textView.getText().toString());
		Toast.makeText(getActivity(), R.string.InCar_ShareMyRide_CopiedToClipboard, Toast.LENGTH_SHORT).show();
	};
}
