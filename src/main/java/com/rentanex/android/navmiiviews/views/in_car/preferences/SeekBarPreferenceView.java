/*
 * Adds a slider to the shared settings row, turning it on in onCreateView, and hands the slider
 * out for callers to set and watch.
 */
package com.rentanex.android.navmiiviews.views.in_car.preferences;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.rentanex.android.navmiiviews.R;

/**
 * A settings row with a slider below its title.
 */
public class SeekBarPreferenceView extends PreferenceView {

    private SeekBar mSeekBar;

    public SeekBarPreferenceView(Context context) {
        super(context);
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        mSeekBar = (SeekBar) view.findViewById(R.id.preference_seek_bar);
        mSeekBar.setVisibility(VISIBLE);
    }

    @Override
    public void reset() {
        super.reset();
        // Drops the old listener, so values set while binding a reused row don't reach the
        // previous preference's listener.
        mSeekBar.setOnSeekBarChangeListener(null);
    }

    public SeekBar getSeekBar() {
        return mSeekBar;
    }
}
