/*
 * A dialog fragment that shows the important-notice title and text with a single OK button.
 */
package com.valsaren.android.regular.user_profile.profile;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.valsaren.android.R;

/**
 * The notice shown once when the profile opens right after a log-in.
 */
public class ImportantNoticeDialog extends DialogFragment {

    public static final String TAG = "ImportantNoticeDialog";

    public static ImportantNoticeDialog newInstance() {
        return new ImportantNoticeDialog();
    }

    /**
     * Building the dialog here lets the DialogFragment recreate it by itself, for example after a
     * rotation.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With a null listener, the OK button only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.Profile_ImportantNotice_Title)
                .setMessage(R.string.Profile_ImportantNotice_Text)
                .setPositiveButton(R.string.Button_OK, null)
                .create();
    }
}
