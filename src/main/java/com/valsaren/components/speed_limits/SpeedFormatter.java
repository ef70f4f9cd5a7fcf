package com.valsaren.components.speed_limits;

import android.content.Context;

/**
 * Turns a speed in km/h into the text shown for it, in the user's units.
 */
public interface SpeedFormatter {

    /**
     * Writes the number into out[0] and its unit into out[1].
     *
     * @param round whether the speed is rounded for display, as on a sign
     */
    void formatSpeed(Context context, int speedKmH, boolean round, String[] out);
}
