package com.gallevo.sdk;

/**
 * The driving events an app can tell the SDK of through GallevoFeedback.
 */
public enum GallevoEventType {
    HARD_BRAKE,
    HARD_ACCELERATION,
    OVER_SPEEDING
}
