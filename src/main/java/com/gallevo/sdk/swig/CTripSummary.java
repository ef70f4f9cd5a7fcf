package com.gallevo.sdk.swig;

/**
 * What the native calculators found over a trip.
 */
public class CTripSummary {

    private final double pgrDistanceFraction;

    public CTripSummary(double pgrDistanceFraction) {
        this.pgrDistanceFraction = pgrDistanceFraction;
    }

    /**
     * The share of the trip's distance that the PGR distance calculator counted, 0 to 1.
     */
    public double getPgrDistanceFraction() {
        return pgrDistanceFraction;
    }
}
