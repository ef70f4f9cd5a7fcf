package com.valsaren.components.speedometers;

import android.graphics.Canvas;

/**
 * Draws one layer of a speedometer.
 */
public interface Painter {

    /**
     * The view's new size in pixels; the painter lays its drawing out for it.
     */
    void onSizeChanged(int w, int h);

    void draw(Canvas canvas);
}
