/*
 * Stand-in for the module functions of the native detector library "cdetectorlib", which can't
 * be had: a Robolectric shadow of cdetectorlib giving the ids of its components.
 */
package com.gallevo.sdk.swig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(cdetectorlib.class)
public class ShadowCdetectorlib {
    static final String WALKING_DETECTOR_ID = "walking_detector";

    @Implementation
    protected static String getWalkingDetectorId() {
        return WALKING_DETECTOR_ID;
    }

    @Implementation
    protected static String getBicyclingDetectorId() {
        return "bicycling_detector";
    }

    @Implementation
    protected static String getPgrDistanceCalculatorId() {
        return "pgr_distance_calculator";
    }
}
