package com.gallevo.sdk.analysis;

import android.content.Context;

import com.gallevo.sdk.data.DeviceCapabilities;
import com.gallevo.sdk.data.SdkConfig;
import com.gallevo.sdk.storage.DataStore;
import com.gallevo.sdk.tasks.receivers.BroadcastRegistry;
import com.gallevo.sdk.thrift.EventDetectorConfig;
import com.gallevo.sdk.tracking.TripProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the event detectors of a trip: the SDK's own (detectors) and the native ones, which the
 * trip processor runs.
 */
public final class EventManager {

    public final Context context;
    public final DataStore dataStore;
    public final SdkConfig config;
    public final BroadcastRegistry broadcastRegistry;
    public final List<EventDetector> detectors = new ArrayList<EventDetector>();
    private final TripProcessor tripProcessor;

    public EventManager(Context context, DataStore dataStore, SdkConfig config, TripProcessor tripProcessor) {
        this.context = context;
        this.dataStore = dataStore;
        this.config = config;
        this.tripProcessor = tripProcessor;
        this.broadcastRegistry = BroadcastRegistry.getInstance(context);
    }

    /**
     * Enables the configured native detector on the trip processor, with the detector data (such
     * as speed limits) as its configuration when there is any. The trip must not have started.
     */
    public void addEventDetector(DeviceCapabilities capabilities, EventDetectorConfig detectorConfig,
                                 byte[] detectorData) {
        if (detectorData == null) {
            tripProcessor.enableDetector(detectorConfig.detectorName, detectorConfig.prod);
        } else {
            tripProcessor.enableDetectorWithConfig(detectorConfig.detectorName, detectorConfig.prod, detectorData);
        }
    }

    /**
     * Lets the SDK's detectors report what they found up to the timestamp.
     */
    public void stopEventDetection(long timestamp) {
        for (EventDetector detector : detectors) {
            detector.detectSpeeding(timestamp);
        }
    }
}
