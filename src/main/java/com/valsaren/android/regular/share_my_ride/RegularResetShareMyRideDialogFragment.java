/*
 * Regular-UI form of the reset dialog: it supplies its layout and the ids of its yes, no and
 * remember-choice views to the base fragment, and newInstance hands it the preferences.
 */
package com.valsaren.android.regular.share_my_ride;

import android.support.annotation.NonNull;

import com.rentanex.android.navmiiviews.controllers.settings.MainSharedPreferences;
import com.valsaren.android.R;
import com.valsaren.android.base.share_my_ride.ResetShareMyRideDialogFragment;

public class RegularResetShareMyRideDialogFragment extends ResetShareMyRideDialogFragment {

    @NonNull
    public static RegularResetShareMyRideDialogFragment newInstance(MainSharedPreferences preferences) {
        RegularResetShareMyRideDialogFragment fragment = new RegularResetShareMyRideDialogFragment();
        // The preferences go into the inherited field directly, not through fragment arguments.
        fragment.mMainSharedPreferences = preferences;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.regular_dialog_reset_share_my_ride;
    }

    @Override
    public int getYesButtonId() {
        return R.id.yes;
    }

    @Override
    public int getNoButtonId() {
        return R.id.no;
    }

    @Override
    public int getRememberCheckBoxId() {
        return R.id.remember_my_choice;
    }

}
