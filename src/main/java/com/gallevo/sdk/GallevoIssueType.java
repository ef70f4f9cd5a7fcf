package com.gallevo.sdk;

/**
 * A device setting that keeps drives from being recorded well.
 */
public enum GallevoIssueType {
    POWER_SAVER_MODE_ENABLED,
    BACKGROUND_RESTRICTION_ENABLED,
    LOCATION_PERMISSION_DENIED,
    GOOGLE_PLAY_SERVICES_UNAVAILABLE
}
