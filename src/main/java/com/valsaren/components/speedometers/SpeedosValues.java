package com.valsaren.components.speedometers;

/**
 * Shared geometry of the speedometers.
 */
public final class SpeedosValues {

    /**
     * Angle in radians, measured as the painters do (sine for x, cosine for y), of the classic
     * dial's highest speed: the mirror image, across the vertical, of its zero at -0.885 rad, so
     * the scale runs clockwise over the top.
     */
    public static final double CLASSIC_END_ANGLE = -(2 * Math.PI - 0.884955688954301);

    private SpeedosValues() {
    }
}
