package com.gallevo.sdk.data;

/**
 * Whether events are looked for, and whether the post-trip analysis (PGR distance over the
 * trip's motion and high frequency fixes) runs.
 */
public final class InDriveEventConfig {

    public final boolean enabled;
    public final boolean postTripAnalysisEnabled;

    public InDriveEventConfig(boolean enabled, boolean postTripAnalysisEnabled) {
        this.enabled = enabled;
        this.postTripAnalysisEnabled = postTripAnalysisEnabled;
    }
}
