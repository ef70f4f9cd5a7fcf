package com.valsaren.components.speedometers;

import android.graphics.Point;

/**
 * The two ends of a line to draw.
 */
public class LinePoints {

    public final Point start;
    public final Point end;

    public LinePoints(Point start, Point end) {
        this.start = start;
        this.end = end;
    }
}
