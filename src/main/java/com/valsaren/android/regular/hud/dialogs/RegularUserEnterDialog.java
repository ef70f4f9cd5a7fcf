/*
 * Inflates a layout holding a password field into an alert and, on Delete, passes the field's text
 * to the listener set through setOnDeleteAccountClickListener; Cancel only closes it. The listener
 * is a plain field, so a Delete tap made before it is set is dropped.
 */
package com.valsaren.android.regular.hud.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.valsaren.android.R;

/**
 * Asks for the password before the account is deleted; Delete hands the password entered to the
 * listener.
 */
public class RegularUserEnterDialog extends DialogFragment {

    public interface OnDeleteAccountClickListener {
        void onDeleteAccountClick(String pass);
    }

    private OnDeleteAccountClickListener onDeleteAccountClickListener;

    public static RegularUserEnterDialog newInstance() {
        return new RegularUserEnterDialog();
    }

    public void setOnDeleteAccountClickListener(OnDeleteAccountClickListener listener) {
        onDeleteAccountClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent, since the AlertDialog takes the view through setView.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_regular_user_enter, null);
        final EditText passwordView = (EditText) view.findViewById(R.id.password);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.Profile_DeleteAccount)
                .setView(view)
                .setPositiveButton(R.string.Profile_DeleteAccount_Delete, (dialog, which) -> {
                    if (onDeleteAccountClickListener != null) {
                        // The text is read at tap time, so it is whatever is typed then; an empty
                        // field gives an empty string.
                        onDeleteAccountClickListener.onDeleteAccountClick(passwordView.getText().toString());
                    }
                })
                .setNegativeButton(R.string.Button_Cancel, null)
                .create();
    }
}
