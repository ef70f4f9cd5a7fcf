package com.gallevo.sdk.thrift;

/**
 * The kinds of driving events; the value is what the native detectors report.
 */
public enum ZDREventType {
    OverSpeeding(1),
    Accident(2),
    NearAccident(3);

    private final int value;

    ZDREventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null for an unknown value.
     */
    public static ZDREventType findByValue(int value) {
        for (ZDREventType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
