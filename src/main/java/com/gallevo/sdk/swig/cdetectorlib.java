package com.gallevo.sdk.swig;

/**
 * The detector library's module functions: the ids its components are enabled and listed under.
 */
public final class cdetectorlib {

    static {
        System.loadLibrary("cdetectorlib");
    }

    private cdetectorlib() {
    }

    public static native String getWalkingDetectorId();

    public static native String getBicyclingDetectorId();

    public static native String getPgrDistanceCalculatorId();
}
