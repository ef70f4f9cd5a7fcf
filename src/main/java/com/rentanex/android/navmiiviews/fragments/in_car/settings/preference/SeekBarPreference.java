package com.rentanex.android.navmiiviews.fragments.in_car.settings.preference;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.SeekBar;

import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.tools.PreferenceViewType;
import com.rentanex.android.navmiiviews.views.in_car.preferences.PreferenceView;
import com.rentanex.android.navmiiviews.views.in_car.preferences.SeekBarPreferenceView;

/**
 * A value from 0 to 1, kept as a float and set with a slider of {@link #STEPS} steps.
 */
public class SeekBarPreference extends Preference {

    public static final int STEPS = 100;

    public SeekBarPreference(@Nullable String key) {
        super(key, 0);
    }

    public SeekBarPreference(@Nullable String key, float defaultValue) {
        super(key, 0, String.valueOf(defaultValue));
    }

    @Override
    protected void onBindView(PreferenceView preferenceView) {
        SeekBar seekBar = ((SeekBarPreferenceView) preferenceView).getSeekBar();
        seekBar.setMax(STEPS);
        seekBar.setProgress(Math.round(getPersistedFloat() * STEPS));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                persistFloat((float) seekBar.getProgress() / STEPS);
            }
        });
    }

    @Override
    Object getValue(Context context) {
        return getPersistedFloat();
    }

    @Override
    protected void onInitValue() {
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public PreferenceViewType getViewType() {
        return PreferenceViewType.SEEK_BAR;
    }
}
