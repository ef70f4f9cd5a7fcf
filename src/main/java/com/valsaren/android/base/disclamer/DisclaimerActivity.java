/*
 * Shows the disclaimer screen. Without an initialized SDK it opens LaunchActivity and finishes.
 * Otherwise it sets the disclaimer layout and adds two fragments to one container: the in-car or
 * the regular disclaimer, chosen by the current UI mode, then the information-collection fragment.
 * CreateIntent builds the intent that opens this activity.
 */
package com.valsaren.android.base.disclamer;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.rentanex.android.navmiiviews.fragments.base.ValsarenFragment;
import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.BaseValsarenActivity;
import com.valsaren.android.base.common.UiModeManager;
import com.valsaren.android.base.launch.LaunchActivity;
import com.valsaren.android.in_car.disclamer.InCarDisclaimerFragment;
import com.valsaren.android.regular.disclamer.DisclaimerFragment;
import com.valsaren.android.regular.disclamer.InformationCollectionFragment;

public class DisclaimerActivity extends BaseValsarenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isSdkInitialized()) {
            startActivity(new Intent(this, LaunchActivity.class));
            finish();
            // Returning here keeps a finishing activity from building its layout and fragments.
            return;
        }

        FragmentManager fragmentManager = getFragmentManager();
        setContentView(R.layout.activity_disclaimer);
        ValsarenFragment fragment;
        if (UiModeManager.getInstance().getUiMode() == UIMode.InCar) {
            fragment = InCarDisclaimerFragment.newInstance();
        } else {
            fragment = DisclaimerFragment.newInstance();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_container, fragment);
        // Both fragments go into the same container in one committed transaction, with the
        // information-collection fragment added after the disclaimer.
        transaction.add(R.id.fragment_container, InformationCollectionFragment.newInstance());
        transaction.commit();
    }

    public static Intent CreateIntent(Activity activity) {
        return new Intent(activity, DisclaimerActivity.class);
    }
}
