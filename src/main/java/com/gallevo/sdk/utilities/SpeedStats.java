package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.GPS;

import java.util.List;

/**
 * Speed figures over a series of fixes. Speeds above 100 m/s are taken as GPS errors and left
 * out, as the trip tracker does.
 */
public class SpeedStats {

    private double maxSpeed = -1.0;

    public SpeedStats(List<GPS> gpsPoints) {
        for (GPS gps : gpsPoints) {
            if (gps.estimatedSpeed <= 100.0) {
                maxSpeed = Math.max(maxSpeed, gps.estimatedSpeed);
            }
        }
    }

    /**
     * -1 when no fix qualifies.
     */
    public double getMaxSpeed() {
        return maxSpeed;
    }
}
