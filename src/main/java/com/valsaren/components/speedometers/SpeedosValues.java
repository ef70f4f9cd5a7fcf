package com.valsaren.components.speedometers;

/**
 * Shared geometry of the speedometers.
 */
public final class SpeedosValues {

    /**
     * Angle in radians, measured as the painters do (sine for x, cosine for y), of the dials'
     * zero, at the lower left.
     */
    public static final double START_ANGLE = -0.884955688954301;

    /**
     * Angle in radians, measured as the painters do (sine for x, cosine for y), of the classic
     * dial's highest speed: the mirror image, across the vertical, of its zero at -0.885 rad, so
     * the scale runs clockwise over the top.
     */
    public static final double CLASSIC_END_ANGLE = -(2 * Math.PI - 0.884955688954301);

    /**
     * The highest speed of the dials, in km/h and in mph.
     */
    public static final int MAX_SPEED_KMH = 240;
    public static final int MAX_SPEED_MPH = 140;

    private SpeedosValues() {
    }

    /**
     * The angle of a speed on a dial up to maxSpeed, as the painters place their divisions: an
     * even step clockwise from START_ANGLE for each speed unit, to CLASSIC_END_ANGLE at maxSpeed.
     * A speed past the dial stays at its end.
     */
    public static double angleOf(float speed, int maxSpeed) {
        float onDial = Math.max(0, Math.min(speed, maxSpeed));
        return START_ANGLE - Math.abs(CLASSIC_END_ANGLE - START_ANGLE) * onDial / maxSpeed;
    }
}
