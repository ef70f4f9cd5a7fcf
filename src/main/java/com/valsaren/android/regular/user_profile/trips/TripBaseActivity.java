package com.valsaren.android.regular.user_profile.trips;

import com.valsaren.android.R;
import com.valsaren.android.regular.user_profile.BaseActivity;

/**
 * Base of the trip screens, whose pages bring their own toolbar and install it through
 * initToolbar.
 */
public abstract class TripBaseActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trip_base;
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }
}
