/*
 * Builds a three-button alert whose Agree and Read buttons call the listener with the tag stored
 * in the fragment's arguments, while Cancel only closes it. newInstance puts the tag in a Bundle
 * and onCreateDialog reads it back, so it survives the framework recreating the fragment from its
 * arguments. The listener is a plain field that setListener must fill, and taps made while it is
 * null do nothing.
 */
package com.valsaren.android.regular.hud.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.valsaren.android.R;

/**
 * Asks the user to accept the user agreement before signing up, or to read it first. The answer
 * goes to the listener with the tag the dialog was made with.
 */
public class RegularUserAgreementDialog extends DialogFragment {

    public interface AgreementDialogListener {
        void onAgreeClick(String fragmentTag);

        void onSeeAgreementClick(String fragmentTag);
    }

    private static final String TAG_EXTRA = "tag";

    private AgreementDialogListener listener;

    public static RegularUserAgreementDialog newInstance(String fragmentTag) {
        Bundle arguments = new Bundle();
        arguments.putString(TAG_EXTRA, fragmentTag);
        RegularUserAgreementDialog dialog = new RegularUserAgreementDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    public void setListener(AgreementDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once here and captured as final, so both button lambdas send the same tag.
        final String fragmentTag = getArguments().getString(TAG_EXTRA);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.Profile_UserAgreement_Title)
                .setMessage(getString(R.string.Profile_UserAgreement_Text, getString(R.string.app_label)))
                .setPositiveButton(R.string.Profile_UserAgreement_Agree, (dialog, which) -> {
                    if (listener != null) {
                        listener.onAgreeClick(fragmentTag);
                    }
                })
                .setNeutralButton(R.string.Profile_UserAgreement_Read, (dialog, which) -> {
                    if (listener != null) {
                        listener.onSeeAgreementClick(fragmentTag);
                    }
                })
                .setNegativeButton(R.string.Button_Cancel, null)
                .create();
    }
}
