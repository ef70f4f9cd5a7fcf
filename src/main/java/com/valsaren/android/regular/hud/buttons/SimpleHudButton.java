/*
 * A HudButton that reports every touch-up to an optional map-report listener, after the base
 * class's own touch-up handling has run.
 */
package com.valsaren.android.regular.hud.buttons;

import android.content.Context;
import android.util.AttributeSet;

import com.rentanex.android.navmiiviews.views.hud_button.HudButton;

public class SimpleHudButton extends HudButton {

    public interface OnMapReportClickListener {
        void onMapReportClick();
    }

    /**
     * Single listener slot; setting it again replaces the earlier one, and null disables
     * notifications.
     */
    private OnMapReportClickListener mOnMapReportClickListener;

    public SimpleHudButton(Context context) {
        super(context);
    }

    public SimpleHudButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleHudButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleHudButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onTouchUp() {
        // The listener is notified only after the base touch-up logic returns.
        super.onTouchUp();
        notifyMapReportClickListener();
    }

    public void setOnMapReportClickListener(OnMapReportClickListener onMapReportClickListener) {
        mOnMapReportClickListener = onMapReportClickListener;
    }

    public void notifyMapReportClickListener() {
        if (mOnMapReportClickListener != null) {
            mOnMapReportClickListener.onMapReportClick();
        }
    }
}
