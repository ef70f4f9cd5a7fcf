/*
 * Two immutable flags fixed at construction: the first switches the bicycling classifier, the
 * second the transit classifier.
 */
package com.gallevo.sdk.data;

/**
 * Which trip type classifiers run during a trip.
 */
public final class TripTypeConfig {

    public final boolean bicyclingDetectorEnabled;
    public final boolean transitDetectorEnabled;

    public TripTypeConfig(boolean bicyclingDetectorEnabled, boolean transitDetectorEnabled) {
        this.bicyclingDetectorEnabled = bicyclingDetectorEnabled;
        this.transitDetectorEnabled = transitDetectorEnabled;
    }
}
