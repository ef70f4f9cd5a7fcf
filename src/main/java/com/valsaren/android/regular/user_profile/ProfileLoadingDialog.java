/*
 * Non-cancellable dialog fragment with no title bar that shows the profile loading layout.
 * BaseFragment shows and removes it under TAG.
 */
package com.valsaren.android.regular.user_profile;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;

public class ProfileLoadingDialog extends DialogFragment {

    /**
     * Tag BaseFragment uses to find a showing instance and avoid adding a duplicate.
     */
    public static final String TAG = "ProfileLoadingDialog";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_profile_loading, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(STYLE_NO_TITLE);
        // Back presses and outside taps do not dismiss it. It goes away only when removed, for
        // example by BaseFragment.hideLoadingDialog.
        setCancelable(false);
        return dialog;
    }

    public static ProfileLoadingDialog newInstance() {
        return new ProfileLoadingDialog();
    }

}
