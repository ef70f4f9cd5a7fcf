/*
 * The reasons passed with endTrip to the native trip processor.
 */
package com.gallevo.sdk.swig;

public enum CTripEndReason {
    MANUAL,
    TIMEOUT,
    WALKING,
    OTHER
}
