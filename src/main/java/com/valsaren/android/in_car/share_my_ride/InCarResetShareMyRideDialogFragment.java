/*
 * Share-my-ride reset dialog shown in the car. It keeps the phone dialog's behaviour and only
 * swaps in the in-car layout, which must use the same view ids as the phone's.
 */
package com.valsaren.android.in_car.share_my_ride;

import android.support.annotation.NonNull;

import com.rentanex.android.navmiiviews.controllers.settings.MainSharedPreferences;
import com.valsaren.android.R;
import com.valsaren.android.regular.share_my_ride.RegularResetShareMyRideDialogFragment;

/**
 * The reset dialog in the in-car look, with the same view ids as the phone's.
 */
public class InCarResetShareMyRideDialogFragment extends RegularResetShareMyRideDialogFragment {

    @NonNull
    public static InCarResetShareMyRideDialogFragment newInstance(MainSharedPreferences preferences) {
        InCarResetShareMyRideDialogFragment fragment = new InCarResetShareMyRideDialogFragment();
        // The preferences are put straight into the inherited field. newInstance is therefore the
        // path that supplies them; the bare constructor leaves the field unset.
        fragment.mMainSharedPreferences = preferences;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_in_car_reset_share_my_ride;
    }
}
