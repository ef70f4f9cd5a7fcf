/*
 * Replays a finished trip's stored data through a newly created TripProcessor, either to run
 * speeding event detection, to compute a PGR distance, or both. replayTripData builds the GPS,
 * high-frequency GPS and motion series for the trip's time window and passes them to a
 * TripSensorListener. It starts the trip before the replay and ends it after.
 * saveSpeedLimitAndReplay optionally stores speed-limit bytes first and then replays with event
 * detection forced on. The public context must be set before either call, since config, Engine and
 * device capabilities are looked up through it.
 */
package com.gallevo.sdk.analysis;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.gallevo.sdk.data.DeviceCapabilities;
import com.gallevo.sdk.data.EventSettings;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.InDriveEventConfig;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.SdkConfig;
import com.gallevo.sdk.data.SpeedLimitDataPoint;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.storage.DataSeries;
import com.gallevo.sdk.storage.DataStore;
import com.gallevo.sdk.storage.SdkComponents;
import com.gallevo.sdk.storage.TimeRangeSeries;
import com.gallevo.sdk.tasks.Engine;
import com.gallevo.sdk.thrift.EventDetectorConfig;
import com.gallevo.sdk.thrift.ZDREventType;
import com.gallevo.sdk.tracking.TripProcessor;
import com.gallevo.sdk.tracking.TripSensorListener;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.TripUtils;

import java.util.Collections;

/**
 * This class takes care of reading all trip data from the store and recreates the trip processor
 * for post trip analysis.
 */
public final class PostTripAnalyzer {

    /**
     * Data windows for the current replay. Any series left null by the branches below is passed to
     * replay as null.
     */
    private TimeRangeSeries<GPS> gpsSeries = null;
    private DataSeries<Motion> motionSeries = null;
    private TimeRangeSeries<HighFreqGps> highFreqGpsSeries = null;

    /**
     * Read by isPostTripAnalysisEnabled, by the Engine lookup and by ReplayTask, so it must be
     * assigned before replaying.
     */
    public Context context;
    private EventManager eventManager;

    private TripProcessor tripProcessor;

    public PostTripAnalyzer() {
    }

    /**
     * True only when both the in-drive event config and its post-trip-analysis flag are on. The
     * config is fetched again on every call.
     */
    private boolean isPostTripAnalysisEnabled() {
        InDriveEventConfig inDriveEventConfig =
            SdkComponents.getInstance(context).getConfig().getInDriveEventConfig();
        return inDriveEventConfig.enabled && inDriveEventConfig.postTripAnalysisEnabled;
    }

    final  void replayTripData(DataStore centralDataStore, Trip trip,
            final byte[] speedLimitData, final boolean performEventDetection) {
        //if event detection is not enabled and post trip analysis is not enabled, return
        if (performEventDetection || isPostTripAnalysisEnabled()) {
            Logger2.log("PostTripAnalyzer", "replayDataToTripProcessor",
                "Replaying data for post trip analysis");

            // Cleared so that series from an earlier replay are not reused when a branch below is
            // skipped.
            gpsSeries = null;
            motionSeries = null;
            highFreqGpsSeries = null;

            // Recreate the TripProcessor for the replay.
            tripProcessor =
                TripProcessor.create(centralDataStore, Engine.getInstance(context).getSettings(), context);

            // Builds an EventManager bound to this replay's trip processor and fills its detector
            // list here rather than through a start method.
            if (performEventDetection) {
                SdkConfig analyticsConfig =
                    SdkComponents.getInstance(context).getConfig();
                eventManager =
                        new EventManager(context, centralDataStore, analyticsConfig, tripProcessor);

                // Start speeding event detection
                long startTimestamp = trip.timestamp;
                // Emptied so that only the detectors added in this loop take part in the replay.
                eventManager.detectors.clear();
                EventSettings eventSettings = eventManager.config.getEventSettings();
                DeviceCapabilities capabilities = DeviceCapabilities.fromContext(eventManager.context);
                for (EventDetectorConfig detectorConfig : EventSettingsParser.parse(eventSettings)) {
                    String detectorName = detectorConfig.detectorName;
                    // Only OverSpeeding configs are used, and only when the device reports the
                    // "gps" capability. All other configs are ignored.
                    if (detectorConfig.eventType == ZDREventType.OverSpeeding
                            && capabilities.hasCapability("gps")) {
                        // The detector named sdk_speeding_v1 is built directly, seeded with the
                        // trip start time and the config's prod flag. Other names go through
                        // addEventDetector with the speed-limit data.
                        if (detectorName.equals("sdk_speeding_v1")) {
                            eventManager.detectors.add(new SpeedingEventDetector(
                                    eventManager.dataStore, eventManager.broadcastRegistry,
                                    startTimestamp, detectorConfig.prod));
                            continue;
                        }
                        eventManager.addEventDetector(capabilities, detectorConfig, speedLimitData);
                    }
                }
                Logger2.log("EventManager", "startSpeedingEventDetection",
                        "Started Speeding detection");

                // The regular GPS series exists only when event detection runs. It spans
                // trip.timestamp to trip.timestampEnd.
                gpsSeries = new TimeRangeSeries<GPS>(centralDataStore,
                        trip.timestamp, trip.timestampEnd, GPS.class);
            }

            if (isPostTripAnalysisEnabled()) {
                highFreqGpsSeries =
                    new TimeRangeSeries<HighFreqGps>(centralDataStore, trip.timestamp,
                        trip.timestampEnd, HighFreqGps.class);
                motionSeries = new DataSeries<Motion>(centralDataStore,
                        Motion.class, trip.timestamp, trip.timestampEnd);
                // Enabled before the trip starts so that the calculator sees all the replayed
                // data.
                tripProcessor.enablePgrDistanceCalculator();
            }

            // The trip is restarted at its recorded start time and start reason before any data is
            // replayed.
            tripProcessor.enableComponentsAndStartTrip(trip.timestamp, trip.tripStartReason,
                    null, false, false);

            //replay the real data
            TripSensorListener tripSensorListener = new TripSensorListener(
                    null, tripProcessor, Collections.emptyList());
            tripSensorListener.replay(this.gpsSeries, this.motionSeries, null, this.highFreqGpsSeries);
            // The trip is ended with the last regular GPS point when that series exists, otherwise
            // with the last high-frequency point.
            tripProcessor.endTripAndDisableComponents(trip.timestampEnd,
                    (gpsSeries != null) ? gpsSeries.lastDataPoint : highFreqGpsSeries.lastDataPoint,
                    TripUtils.toEndReason(trip.tripEndReason));

            // The PGR distance is a fraction of the trip distance. For example, a fraction of 0.25
            // on 8000 gives 2000. The value -1 marks it as not computed.
            trip.pgrDistance = isPostTripAnalysisEnabled()
                ? tripProcessor.getTripSummary().getPgrDistanceFraction() * trip.distance
                : -1D;

            if (isPostTripAnalysisEnabled()) {
                tripProcessor.disablePgrDistanceCalculator();
            }

            // Event detection stops at the trip's end time, after the processor has ended the
            // trip.
            if (performEventDetection) {
                eventManager.stopEventDetection(trip.timestampEnd);
            }
        } else {
            // With neither feature active, nothing is replayed and the trip is marked as having no
            // PGR distance.
            trip.pgrDistance = -1D;
        }
    }

    @VisibleForTesting
    final void saveSpeedLimitAndReplay(byte[] speedLimitData, DataStore centralDataStore,
            Trip trip) {
        // Null data skips the insert, but the replay still runs with event detection on.
        if(speedLimitData != null) {
            SpeedLimitDataPoint speedLimitDataPoint =
                    new SpeedLimitDataPoint(trip.timestamp, speedLimitData);
            Logger2.log("CentralDataStore", "saveSpeedLimitData", "Saving speedLimitData");

            centralDataStore.insert(speedLimitDataPoint);
        }

        replayTripData(centralDataStore, trip, speedLimitData, true);
    }
}
