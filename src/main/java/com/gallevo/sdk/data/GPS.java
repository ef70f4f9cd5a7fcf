/*
 * An immutable location fix of eleven doubles plus a timestamp. The timestamp goes into the
 * inherited DataPoint2 field, so equals and hashCode use it alone: two fixes taken in the same
 * millisecond compare equal whatever their positions.
 */
package com.gallevo.sdk.data;

/**
 * A location fix. Speeds are in metres per second, accuracies in metres; the smoothed position
 * is the one distances are summed over.
 */
public class GPS extends DataPoint2 {

    public final double latitude;
    public final double longitude;
    public final double altitude;
    public final double rawSpeed;
    public final double heading;
    public final double course;
    public final double horizontalAccuracy;
    public final double verticalAccuracy;
    public final double estimatedSpeed;
    public final double smoothedLatitude;
    public final double smoothedLongitude;

    /**
     * Eleven doubles come one after another, so swapping two of them, such as rawSpeed and
     * estimatedSpeed, still compiles; GPSBuilder sets each field by name instead.
     */
    public GPS(double latitude, double longitude, double altitude, double rawSpeed, double heading,
               double course, double horizontalAccuracy, double verticalAccuracy,
               double estimatedSpeed, double smoothedLatitude, double smoothedLongitude,
               long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.rawSpeed = rawSpeed;
        this.heading = heading;
        this.course = course;
        this.horizontalAccuracy = horizontalAccuracy;
        this.verticalAccuracy = verticalAccuracy;
        this.estimatedSpeed = estimatedSpeed;
        this.smoothedLatitude = smoothedLatitude;
        this.smoothedLongitude = smoothedLongitude;
        this.timestamp = timestamp;
    }

    /**
     * The 96 is 11 × 8 bytes for the doubles plus 8 bytes for the long.
     */
    @Override
    public int uploadSizeBytes() {
        // Eleven doubles and the timestamp.
        return 96;
    }
}
