package com.valsaren.android.regular.hud.navigation_info.regular;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.valsaren.android.base.common.BindingAdapters;
import com.valsaren.android.base.hud.controllers.HudData;

/**
 * Shows the time to the destination or, in turn, the distance to it, as the HUD data's showTime
 * says. A switch between the two fades the text out and the other one in.
 */
public class RegularTopTextView extends AppCompatTextView {

    private static final long FADE_DURATION_IN_MS = 150;

    private Boolean mShowsTime;

    public RegularTopTextView(Context context) {
        super(context);
    }

    public RegularTopTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegularTopTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the current value of what is shown now.
     */
    public void updateText(HudData hudData) {
        if (hudData == null) {
            return;
        }
        if (mShowsTime == null) {
            mShowsTime = hudData.getShowTime();
        }
        BindingAdapters.setTextWithSmallChar(this, mShowsTime ? hudData.getTimeToDestination() : hudData.getDistanceToDestination());
    }

    /**
     * Switches to the other value with a fade when showTime changed.
     */
    public void setAnimatedText(HudData hudData) {
        if (hudData == null || (mShowsTime != null && mShowsTime == hudData.getShowTime())) {
            return;
        }
        animate().alpha(0f).setDuration(FADE_DURATION_IN_MS).withEndAction(() -> {
            mShowsTime = hudData.getShowTime();
            updateText(hudData);
            animate().alpha(1f).setDuration(FADE_DURATION_IN_MS);
        });
    }
}
