package com.gallevo.sdk.swig;

import com.gallevo.sdk.sensors.SensorProvider;

/**
 * The native trip processor of the detector library "cdetectorlib": it is fed the fixes and motion
 * of a trip and runs the components (detectors, calculators) enabled for it, reporting through the
 * callback.
 */
public class CTripProcessor {

    static {
        System.loadLibrary("cdetectorlib");
    }

    /**
     * Read by the native side.
     */
    final CTripProcessorCallback callback;

    public CTripProcessor(CTripProcessorCallback callback) {
        this.callback = callback;
    }

    public native void setLoggerConfig(CLoggerConfig config);

    /**
     * The device's sensors, which the native side reads its motion input from.
     */
    public native void setSensors(SensorProvider sensorProvider);

    public native void startTrip(long startTimestamp, CTripStartReason reason);

    public native void endTrip(long endTimestamp, CGps lastLocation, CTripEndReason reason);

    public native void processGps(CGps gps);

    public native void processHighFreqGps(CGps gps);

    public native void processMotion(CMotion motion);

    public native CComponentEnableStatus enableEventDetector(String detectorId);

    /**
     * configBytes is the detector's configuration, such as the speed limits along the trip.
     */
    public native CComponentEnableStatus enableEventDetector(String detectorId, byte[] configBytes);

    public native void enableWalkingDetector();

    public native void disableWalkingDetector();

    public native void enableBicyclingDetector();

    public native void disableBicyclingDetector();

    public native boolean isBicyclingTrip();

    public native void enableTripTrailGenerator();

    public native void disableTripTrailGenerator();

    public native void enablePgrDistanceCalculator();

    public native void disablePgrDistanceCalculator();

    /**
     * What the enabled calculators found over the last trip.
     */
    public native CTripSummary getTripSummary();

    /**
     * The ids of the components enabled for the trip.
     */
    public native CStringList getEnabledComponentsList();

    public native boolean isCollisionInProcess();
}
