/*
 * Forwards its two setters straight to ProgressLine and adds no state: setBackgroundLine goes to
 * setProgressLine, and setProgressLevel goes to setProgressValue. The four constructors pass their
 * arguments through unchanged.
 */
package com.valsaren.android.in_car.hud.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.valsaren.android.base.hud.ProgressLine;

/**
 * The route progress line of the in-car panels: the HUD's ProgressLine under the names their
 * bindings use.
 */
public class RouteProgressInCarView extends ProgressLine {

    public RouteProgressInCarView(Context context) {
        super(context);
    }

    public RouteProgressInCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteProgressInCarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RouteProgressInCarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setBackgroundLine(Bitmap bitmap) {
        setProgressLine(bitmap);
    }

    public void setProgressLevel(float progress) {
        setProgressValue(progress);
    }
}
