package com.valsaren.android.regular.common;

/**
 * A rectangle of the map a search is limited to, from its start corner to its end corner, in
 * the map's x (longitude) and y (latitude).
 */
public class Bounds {
    public double startX;
    public double startY;
    public double endX;
    public double endY;
}
