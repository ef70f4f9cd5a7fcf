package com.valsaren.android.base.hud.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Base for the dialog that asks before the recents are cleared; retained across configuration
 * changes like the other settings dialogs. Subclasses give its layout and answers.
 */
public abstract class ClearRecentsDialogFragment extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}
}
