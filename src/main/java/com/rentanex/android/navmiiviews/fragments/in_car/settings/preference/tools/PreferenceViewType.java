package com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.tools;

import android.content.Context;

import com.rentanex.android.navmiiviews.views.in_car.preferences.CategoryPreferenceView;
import com.rentanex.android.navmiiviews.views.in_car.preferences.CheckBoxPreferenceView;
import com.rentanex.android.navmiiviews.views.in_car.preferences.ItemPreferenceView;
import com.rentanex.android.navmiiviews.views.in_car.preferences.PreferenceView;
import com.rentanex.android.navmiiviews.views.in_car.preferences.SeekBarPreferenceView;

/**
 * The kinds of settings rows, each with its view and the number the list knows it by.
 */
public enum PreferenceViewType {
    CATEGORY {
        @Override
        public PreferenceView createView(Context context) {
            return new CategoryPreferenceView(context);
        }
    },
    ITEM {
        @Override
        public PreferenceView createView(Context context) {
            return new ItemPreferenceView(context);
        }
    },
    CHECK_BOX {
        @Override
        public PreferenceView createView(Context context) {
            return new CheckBoxPreferenceView(context);
        }
    },
    SEEK_BAR {
        @Override
        public PreferenceView createView(Context context) {
            return new SeekBarPreferenceView(context);
        }
    };

    public int toInt() {
        return ordinal();
    }

    public abstract PreferenceView createView(Context context);
}
