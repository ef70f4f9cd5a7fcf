package com.gallevo.sdk;

/**
 * What a recorded trip turned out to be. INVALID marks a false detection or a too short trip.
 */
public enum GallevoDriveType {
    DRIVE,
    INVALID
}
