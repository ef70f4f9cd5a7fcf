/*
 * Base dialog fragment that survives configuration changes and gives subclasses a formatted
 * version line.
 */
package com.valsaren.android.base.hud.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;

import com.valsaren.android.R;

public abstract class AboutDialogFragment extends DialogFragment {
	private static final int MAX_VCS_REVISION_LENGTH = 8;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public void onDestroyView() {
		// Clearing the dismiss message stops the retained dialog from being dismissed along with
		// its view during a configuration change.
		if( getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

	protected String getVersionText() {
		String vcsRevision = "ba853d95ef487d3d71fcd0cf655753d34cdb1146";

		// min() keeps a revision shorter than eight characters whole instead of letting substring
		// throw.
		return String.format(getString(R.string.VersionWithBuild),
			"2.0.15", String.valueOf(83000078),
			vcsRevision.substring(0, Math.min(vcsRevision.length(), MAX_VCS_REVISION_LENGTH)));
	}
}
