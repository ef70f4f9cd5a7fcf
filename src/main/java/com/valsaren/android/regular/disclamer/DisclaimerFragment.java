/*
 * Inflates the disclaimer layout and wires its two buttons. Both buttons record the answer through
 * DisclaimerHelper and then finish the hosting activity. Accept first builds and starts the next
 * screen's intent.
 */
package com.valsaren.android.regular.disclamer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentanex.android.navmiiviews.fragments.base.ValsarenFragment;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.base.BaseValsarenActivity;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.disclamer.DisclaimerHelper;
import com.valsaren.android.base.inappstore.controllers.InAppStoreOptions;

/**
 * The phone disclaimer. Accepting stores the acceptance and opens the main screen, or the store when
 * the HUD cannot open; declining clears it and closes the app.
 */
public class DisclaimerFragment extends ValsarenFragment {

    private final DisclaimerHelper mDisclaimerHelper = new DisclaimerHelper();

    @NonNull
    public static DisclaimerFragment newInstance() {
        return new DisclaimerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_disclaimer, container, false);
        view.findViewById(R.id.disclaimer_accept).setOnClickListener(v -> onAccept());
        view.findViewById(R.id.disclaimer_decline).setOnClickListener(v -> onDecline());
        return view;
    }

    private void onAccept() {
        // The answer is stored before the next intent is built, so it is kept even if starting
        // that activity throws.
        mDisclaimerHelper.setIsDisclaimerAccepted(getActivity(), true);

        // The application's shouldOpenHud chooses between the main screen and the store opened
        // with default options. Either intent goes through its class's
        // MakeIntentWrappingPreviousExtras with this activity before it starts.
        Intent newIntent = ((ValsarenApplication) getActivity().getApplication()).shouldOpenHud() ?
                MainActivity.MakeIntentWrappingPreviousExtras(getActivity(), MainActivity.CreateIntent(getActivity())) :
                BaseValsarenActivity.MakeIntentWrappingPreviousExtras(getActivity(),
                        InAppStoreOptions.builder().build().toIntent(getActivity()));

        startActivity(newIntent);
        // Finishing after startActivity takes the disclaimer off the back stack, so back from the
        // next screen does not return to it.
        getActivity().finish();
    }

    private void onDecline() {
        // A decline is stored as false rather than left unset, and the activity finishes with
        // nothing started in its place.
        mDisclaimerHelper.setIsDisclaimerAccepted(getActivity(), false);
        getActivity().finish();
    }
}
