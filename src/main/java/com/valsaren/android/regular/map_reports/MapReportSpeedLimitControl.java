package com.valsaren.android.regular.map_reports;

import android.content.Context;
import android.util.TypedValue;

import com.rentanex.android.navmiiviews.views.speed_limit_control.SpeedLimitControl;

/**
 * A speed limit sign that can be picked for a report: it carries its value as shown ("?" for an
 * unknown limit).
 */
public class MapReportSpeedLimitControl extends SpeedLimitControl {

    public MapReportSpeedLimitControl(Context context) {
        super(context);
    }

    public void setSpeedLimit(String speedLimit) {
        speedLimitView.setText(speedLimit);
    }

    public String getSpeedLimitValue() {
        return speedLimitView.getText().toString();
    }

    public void setClickable() {
        setClickable(true);
    }

    /**
     * The text size in pixels.
     */
    public void setMaxTextSize(float textSize) {
        speedLimitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
