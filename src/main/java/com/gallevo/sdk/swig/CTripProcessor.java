package com.gallevo.sdk.swig;

/**
 * The native trip processor of the detector library "cdetectorlib": it is fed the fixes of a trip
 * and runs the detectors enabled for it, reporting through the callback.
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

    public native void startTrip(long startTimestamp, CTripStartReason reason);

    public native void endTrip(long endTimestamp, CGps lastLocation, CTripEndReason reason);

    public native void processGps(CGps gps);

    public native void enableWalkingDetector();

    public native void disableWalkingDetector();

    public native boolean isCollisionInProcess();
}
