package com.gallevo.sdk.data;

public final class AccelerometerConfig {

    /**
     * Motion samples per second that the trip sensors are read at.
     */
    private static final int FREQUENCY_HZ = 10;

    private AccelerometerConfig() {
    }

    public static int getFrequency() {
        return FREQUENCY_HZ;
    }
}
