/*
 * Shows a dialog fragment with no title bar that inflates the share-my-ride loading layout.
 * Cancelling the dialog also finishes the host activity.
 */
package com.valsaren.android.regular.share_my_ride;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;

public class ShareMyRideLoadingDialog extends DialogFragment {

    /**
     * Public tag for identifying this dialog in a fragment manager.
     */
    public static final String TAG = "ShareMyRideLoadingDialog";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_share_my_ride_loading, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before content is added to the window, and the
        // framework adds content only after onCreateDialog returns.
        dialog.requestWindowFeature(STYLE_NO_TITLE);
        return dialog;
    }

    public static ShareMyRideLoadingDialog newInstance() {
        return new ShareMyRideLoadingDialog();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling closes the host activity, not just the dialog.
        getActivity().finish();
    }
}
