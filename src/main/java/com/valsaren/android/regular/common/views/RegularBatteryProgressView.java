package com.valsaren.android.regular.common.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.valsaren.android.R;

/**
 * Battery gauge of the bottom bar: a horizontal bar filled to the charge level (0 to 100), green
 * while the device charges and grey otherwise.
 */
public class RegularBatteryProgressView extends ProgressBar {

    public RegularBatteryProgressView(Context context) {
        this(context, null);
    }

    public RegularBatteryProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public RegularBatteryProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(100);
        setBatteryCharge(false);
    }

    public void setBatteryCharge(boolean isCharging) {
        int color = ContextCompat.getColor(getContext(),
                isCharging ? R.color.battery_charging : R.color.battery_discharging);
        setProgressTintList(ColorStateList.valueOf(color));
    }
}
