package com.rentanex.android.navmiiviews.views.in_car.preferences;

import android.content.Context;
import android.view.View;

import com.rentanex.android.navmiiviews.R;

/**
 * The header of a group of settings rows: its title alone, in the category colour.
 */
public class CategoryPreferenceView extends PreferenceView {

    public CategoryPreferenceView(Context context) {
        super(context);
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        view.setBackgroundResource(R.color.in_car_preference_category);
    }

    @Override
    public boolean hasHint() {
        return false;
    }
}
