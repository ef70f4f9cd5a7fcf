/*
 * A two-button confirmation dialog built on SimpleDialogFragment, using the content's title text
 * as its message. A positive click notifies the yes handler, dismisses the dialog, then notifies
 * the detach handler. Cancel notifies the detach handler before dismissing, so both buttons end
 * with a detach notification.
 */
package com.valsaren.android.regular.hud.poi_info;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.contents_v2.elements.SimpleDialogContent;
import com.valsaren.android.in_car.hud.common.SimpleDialogFragment;

public class RegularSetAsDialogFragment extends SimpleDialogFragment {
    public static final String TAG = "RegularSetAsDialogFragment";

    /**
     * Assigns the content straight to the inherited field rather than passing it through
     * arguments. onCreateDialog reads it to build the message.
     */
    public static RegularSetAsDialogFragment newInstance(SimpleDialogContent content) {


        final RegularSetAsDialogFragment rsdf = new RegularSetAsDialogFragment();
        rsdf.content = content;

        return rsdf;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(content.getTitleText());

        builder.setPositiveButton(getResources().getString(R.string.Button_OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                notifyOnSetAsDialogYesClick();
                dismiss();
                notifyOnDetachDialog();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.Button_Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                notifyOnDetachDialog();
                dismiss();
            }
        });

        // The dialog is shown here as well as being returned to the fragment framework.
        AlertDialog dialog = builder.create();
        dialog.show();

        return dialog;
    }
}
