package com.gallevo.sdk.analysis;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;

/**
 * Analyses a trip's data as it comes.
 */
public interface AnalysisListener {

    void processGps(GPS gps);

    void processMotion(Motion motion);
}
