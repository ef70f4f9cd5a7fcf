package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.GPS;

import java.util.ArrayList;
import java.util.List;

/**
 * Speed figures over a series of fixes. Speeds above 100 m/s are taken as GPS errors and left
 * out, as the trip tracker does.
 */
public class SpeedStats {

    private double maxSpeed = -1.0;
    private final List<GPS> points = new ArrayList<GPS>();

    public SpeedStats(List<GPS> gpsPoints) {
        for (GPS gps : gpsPoints) {
            if (gps.estimatedSpeed <= 100.0) {
                maxSpeed = Math.max(maxSpeed, gps.estimatedSpeed);
                points.add(gps);
            }
        }
    }

    /**
     * -1 when no fix qualifies.
     */
    public double getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * The fixes that qualify, each with its speed averaged with its neighbours', so that a single
     * stray reading does not stand out.
     */
    public List<SmoothedGpsPoint> getSmoothedPoints() {
        List<SmoothedGpsPoint> smoothed = new ArrayList<SmoothedGpsPoint>(points.size());
        for (int i = 0; i < points.size(); i++) {
            int from = Math.max(0, i - 1);
            int to = Math.min(points.size() - 1, i + 1);
            double sum = 0.0;
            for (int j = from; j <= to; j++) {
                sum += points.get(j).estimatedSpeed;
            }
            GPS gps = points.get(i);
            smoothed.add(new SmoothedGpsPoint(gps.timestamp, sum / (to - from + 1),
                    gps.smoothedLatitude, gps.smoothedLongitude));
        }
        return smoothed;
    }
}
