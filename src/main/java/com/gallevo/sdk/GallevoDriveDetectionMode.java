package com.gallevo.sdk;

/**
 * Whether drives are detected and recorded automatically.
 */
public enum GallevoDriveDetectionMode {
    AUTO_ON,
    AUTO_OFF
}
