package com.gallevo.sdk.thrift;

/**
 * Why a trip was started; the value is what is stored and uploaded.
 */
public enum ZDRTripStartReason {
    Auto(0),
    Manual(1),
    GoogleActivity(2),
    GeofenceBreach(3),
    InvalidGeofence(4),
    NoActivityDisplacement(5),
    NoPowerLocationDisplacement(6),
    HighPowerLocationDisplacement(7),
    SignificantLocation(8);

    private final int value;

    ZDRTripStartReason(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null for an unknown value.
     */
    public static ZDRTripStartReason findByValue(int value) {
        for (ZDRTripStartReason reason : values()) {
            if (reason.value == value) {
                return reason;
            }
        }
        return null;
    }
}
