package com.valsaren.android.in_car.common.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.valsaren.android.R;

/**
 * The device's battery level on the in-car main menu, as a bar from 0 to 100 that turns green
 * while the battery charges.
 */
public class InCarBatteryProgressView extends ProgressBar {

    public InCarBatteryProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        setBatteryCharge(false);
    }

    public void setBatteryCharge(boolean charging) {
        int color = ContextCompat.getColor(getContext(), charging ? R.color.green_lima : R.color.white);
        getProgressDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
