/*
 * A mutable staging object for a fix: fields are assigned directly, then buildGps copies them into
 * an immutable GPS. buildDataPoint gives the same fix, typed as DataPoint2.
 */
package com.gallevo.sdk.data;

/**
 * Unset fields build as 0.0; unset smoothed coordinates take the raw ones.
 */
public class GPSBuilder extends DataPointBuilder {

    public double latitude;
    public double longitude;
    public double altitude;
    public double rawSpeed;
    public double heading;
    public double course;
    public double horizontalAccuracy;
    public double verticalAccuracy;
    public double estimatedSpeed;
    /**
     * Boxed so that an unset value can be told apart from a real 0.0 coordinate.
     */
    public Double smoothedLatitude;
    public Double smoothedLongitude;
    public long timestamp;

    public GPSBuilder() {
    }

    /**
     * Copying a fix leaves both smoothed fields non-null, so a rebuild keeps the old smoothed
     * position even after latitude or longitude change, unless these are reset to null.
     */
    public GPSBuilder(GPS gps) {
        latitude = gps.latitude;
        longitude = gps.longitude;
        altitude = gps.altitude;
        rawSpeed = gps.rawSpeed;
        heading = gps.heading;
        course = gps.course;
        horizontalAccuracy = gps.horizontalAccuracy;
        verticalAccuracy = gps.verticalAccuracy;
        estimatedSpeed = gps.estimatedSpeed;
        smoothedLatitude = gps.smoothedLatitude;
        smoothedLongitude = gps.smoothedLongitude;
        timestamp = gps.timestamp;
    }

    public GPS buildGps() {
        // For example, latitude 48.1 with smoothedLatitude null builds a fix whose
        // smoothedLatitude is 48.1.
        return new GPS(latitude, longitude, altitude, rawSpeed, heading, course, horizontalAccuracy,
                verticalAccuracy, estimatedSpeed,
                smoothedLatitude == null ? latitude : smoothedLatitude,
                smoothedLongitude == null ? longitude : smoothedLongitude, timestamp);
    }

    @Override
    public DataPoint2 buildDataPoint() {
        return buildGps();
    }
}
