/*
 * Supplies the modern dial's colours: the track colour first, then the colour of the band filled
 * up to the speed.
 */
package com.valsaren.components.speedometers.modern_red;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaren.components.speedometers.ModernSpeedometerView;

/**
 * The modern dial in red.
 */
public class ModernRedSpeedometerView extends ModernSpeedometerView {

    public ModernRedSpeedometerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0xFF4A1010, 0xFFE53935);
    }
}
