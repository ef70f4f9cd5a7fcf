/*
 * Holds what the SDK starts with: the key, driver id and starting detection mode are fixed at
 * construction, while driver attributes may be set later. No argument is checked, so a null passes
 * straight through to its getter.
 */
package com.gallevo.sdk;

/**
 * What the SDK is set up with: the app's key, the driver and the detection mode to start in.
 */
public class GallevoConfiguration {

    private final String sdkKey;
    private final String driverId;
    private final GallevoDriveDetectionMode driveDetectionMode;
    /**
     * Not final and not set by the constructor, so getDriverAttributes returns null until
     * setDriverAttributes is called.
     */
    private GallevoDriverAttributes driverAttributes;

    public GallevoConfiguration(String sdkKey, String driverId, GallevoDriveDetectionMode driveDetectionMode) {
        this.sdkKey = sdkKey;
        this.driverId = driverId;
        this.driveDetectionMode = driveDetectionMode;
    }

    public void setDriverAttributes(GallevoDriverAttributes driverAttributes) {
        this.driverAttributes = driverAttributes;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public String getDriverId() {
        return driverId;
    }

    public GallevoDriveDetectionMode getDriveDetectionMode() {
        return driveDetectionMode;
    }

    public GallevoDriverAttributes getDriverAttributes() {
        return driverAttributes;
    }
}
