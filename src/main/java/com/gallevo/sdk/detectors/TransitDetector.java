package com.gallevo.sdk.detectors;

import android.content.Context;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.grid.Grid;
import com.gallevo.sdk.storage.DataStore;
import com.gallevo.sdk.tracking.TripProcessor;
import com.gallevo.sdk.utilities.Logger2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Tells a transit trip from a drive: the trip is transit when most of the grids it crossed lie on
 * transit lines. The trip processor looks each grid up as the trip enters it.
 */
public final class TransitDetector {

    public final DataStore database;
    public final ScheduledExecutorService executorService;
    public final Context context;
    public final long startTimestamp;
    public final Set<Grid> visitedGrids = new HashSet<Grid>();
    /**
     * Fixes kept for the detector's own processor until it has one.
     */
    public final List<GPS> gpsBuffer = new ArrayList<GPS>();
    public TripProcessor tripProcessor;
    public boolean active = true;
    public boolean transitTrip;
    int transitGridCount;

    public TransitDetector(DataStore database, ScheduledExecutorService executorService, long startTimestamp,
                           Context context) {
        this.database = database;
        this.executorService = executorService;
        this.startTimestamp = startTimestamp;
        this.context = context;
    }

    /**
     * Decides on the grids looked up so far.
     */
    public void stopTripTypeDetectors(GPS lastGps) {
        active = false;
        transitTrip = !visitedGrids.isEmpty() && transitGridCount * 2 > visitedGrids.size();
        Logger2.log("TransitDetector", "stopTripTypeDetectors", "%d of %d grids on transit lines",
                transitGridCount, visitedGrids.size());
    }
}
