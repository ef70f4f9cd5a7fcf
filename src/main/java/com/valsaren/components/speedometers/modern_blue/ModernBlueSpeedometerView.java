/*
 * Gives the modern dial its two colours: the first argument paints the empty track, the second the
 * band filled up to the speed.
 */
package com.valsaren.components.speedometers.modern_blue;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaren.components.speedometers.ModernSpeedometerView;

/**
 * The modern dial in blue.
 */
public class ModernBlueSpeedometerView extends ModernSpeedometerView {

    public ModernBlueSpeedometerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0xFF0D2A4A, 0xFF2196F3);
    }
}
