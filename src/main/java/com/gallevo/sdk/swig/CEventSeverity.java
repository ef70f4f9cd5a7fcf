package com.gallevo.sdk.swig;

/**
 * How severe a native event is; the native side passes the value.
 */
public enum CEventSeverity {
    LOW,
    MEDIUM,
    HIGH;

    /**
     * LOW for an unknown value.
     */
    public static CEventSeverity swigToEnum(int value) {
        return value >= 0 && value < values().length ? values()[value] : LOW;
    }
}
