package com.gallevo.sdk.detectors;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.grid.Grid;

/**
 * Counts a looked up grid for the transit detector when it lies on a transit line.
 */
public final class TransitGridCallback implements Grid.Callback {

    private final TransitDetector detector;
    private final Grid grid;

    public TransitGridCallback(TransitDetector detector, Grid grid, GPS gps) {
        this.detector = detector;
        this.grid = grid;
    }

    @Override
    public void onComplete(boolean success) {
        if (success && detector.active && grid.info != null && !grid.info.isEmpty()) {
            detector.transitGridCount++;
        }
    }
}
