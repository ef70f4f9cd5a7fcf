package com.valsaren.android.regular.common;

/**
 * A rectangle of the map, from its start corner to its end corner, in map coordinates (x the
 * longitude, y the latitude).
 */
public class Bounds {
    public double startX;
    public double startY;
    public double endX;
    public double endY;
}
