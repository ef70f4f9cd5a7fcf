package com.valsaren.android.base.statistics;

/**
 * The driver a tracker records for. The empty instance has no tracker id, so a tracker refuses
 * to start with it.
 */
public class TrackerAttributes {

    private String trackerId;
    private String firstName;
    private String lastName;
    private String email;
    /**
     * Epoch milliseconds.
     */
    private long driverStartDate;

    public TrackerAttributes() {
    }

    public TrackerAttributes(String trackerId, String firstName, String lastName, String email, long driverStartDate) {
        this.trackerId = trackerId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.driverStartDate = driverStartDate;
    }

    public String getTrackerId() {
        return trackerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public long getDriverStartDate() {
        return driverStartDate;
    }
}
