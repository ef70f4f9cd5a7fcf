/*
 * Detects sustained driving above a fixed 75 mph threshold from smoothed GPS points. Live GPS and
 * motion callbacks do nothing. Instead, detectSpeeding loads the stored GPS points from
 * startTimestamp up to the given time, smooths them with SpeedStats and checks consecutive sample
 * pairs. The open run is held in currentSpeeding across checkSpeedSample and finishSpeedingRun. A
 * run is reported as an OverSpeeding event only if it lasts more than 15 seconds.
 */
package com.gallevo.sdk.analysis;

import com.gallevo.sdk.analysis.stats.Statistics;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.storage.DataStore;
import com.gallevo.sdk.tasks.receivers.BroadcastRegistry;
import com.gallevo.sdk.thrift.ZDREventType;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.SmoothedGpsPoint;
import com.gallevo.sdk.utilities.SpeedStats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SpeedingEventDetector extends EventDetector {

    /**
     * An open stretch of speeding. -1 marks an unset time, and speeds holds each qualifying
     * sample's estimated speed in m/s.
     */
    private static final class SpeedingRun {
        public long startTime = -1;
        public long endTime = -1;
        public LinkedList<Double> speeds = new LinkedList<Double>();
        public SmoothedGpsPoint firstSample;
        public SmoothedGpsPoint lastSample;
    }

    /**
     * Null while no run is open.
     */
    private SpeedingRun currentSpeeding;

    public SpeedingEventDetector(DataStore centralDataStore, BroadcastRegistry broadcastRegistry,
            long startTimestamp, boolean useContinuing) {
        super(centralDataStore, broadcastRegistry, startTimestamp, useContinuing);
    }

    /**
     * Intentionally empty; detection works only from points read back from the data store.
     */
    @Override
    public final void onGps(GPS gps) {
    }

    @Override
    public final void onMotion(Motion motion) {
    }

    @Override
    public final void detectSpeeding(long timestamp) {
        ArrayList<GPS> gpsList = dataStore.getGpsPoints(startTimestamp, timestamp);
        SpeedStats stats = new SpeedStats(gpsList);
        List<SmoothedGpsPoint> samples = stats.getSmoothedPoints();
        if (samples.isEmpty()) {
            return;
        }
        // Each sample is compared with its predecessor. A single sample skips the loop entirely.
        for (int i = 1; i < samples.size(); ++i) {
            checkSpeedSample(samples.get(i), samples.get(i-1));
        }
        SmoothedGpsPoint last = samples.get(samples.size() - 1);
        // Pairing the last sample with itself gives a zero gap, so it can only open or extend a
        // run. The run is then closed at that sample's timestamp.
        checkSpeedSample(last, last);
        if (currentSpeeding != null) {
            currentSpeeding.endTime = last.timestamp;
            currentSpeeding.lastSample = last;
        }
        finishSpeedingRun();
    }

    private void checkSpeedSample(SmoothedGpsPoint sample, SmoothedGpsPoint prev) {
        // A gap of more than 60 s ends any open run at the previous sample. The current sample's
        // speed is not checked in this branch.
        if (sample.timestamp - prev.timestamp > 60000) {
            if (currentSpeeding != null) {
                currentSpeeding.endTime = prev.timestamp;
                currentSpeeding.lastSample = prev;
            }
            finishSpeedingRun();
        } else if (sample.estimatedSpeed > 33.52083333333333) { // 75 mph in m/s
            if (currentSpeeding == null) {
                currentSpeeding = new SpeedingRun();
                currentSpeeding.startTime = prev.timestamp;
                currentSpeeding.endTime = -1;
                currentSpeeding.firstSample = sample;
            }
            currentSpeeding.speeds.add(sample.estimatedSpeed);
        } else if (currentSpeeding != null) {
            currentSpeeding.endTime = prev.timestamp;
            currentSpeeding.lastSample = prev;
            finishSpeedingRun();
        }
    }

    private void finishSpeedingRun() {
        // A run that lacks positive times, either sample or any speeds is left open and not
        // reported.
        if (currentSpeeding != null && currentSpeeding.startTime > 0
                && currentSpeeding.endTime > 0 && currentSpeeding.firstSample != null
                && currentSpeeding.lastSample != null && !currentSpeeding.speeds.isEmpty()) {
            // The run must last longer than 15000 ms. For example, a start of 10000 and an end of
            // 26000 gives 16000, which is reported. Shorter runs are dropped but still cleared
            // below.
            if (currentSpeeding != null && (currentSpeeding.endTime - currentSpeeding.startTime > 15000)) {
                Double avg = Statistics.average(currentSpeeding.speeds);
                Double max = Collections.max(currentSpeeding.speeds);
                JSONObject data = new JSONObject();
                try {
                    // m/s to mph
                    data.put("user_speed_mph", avg * 2.237414543194531);
                    data.put("max_user_speed_mph", max * 2.237414543194531);
                    data.put("speed_limit_mph", 75.0);
                } catch (JSONException e) {
                    // On a JSON failure the error is reported and the event is still built with
                    // whatever fields were added.
                    ErrorReporter.reportError();
                }

                Event.Builder eventBuilder =
                        new Event.Builder(
                                ZDREventType.OverSpeeding,
                                "sdk_speeding_v1",
                                currentSpeeding.startTime,
                                prod);
                eventBuilder.timestampEnd = currentSpeeding.endTime;
                eventBuilder = eventBuilder
                        .startLocation(currentSpeeding.firstSample.smoothedLatitude,
                                currentSpeeding.firstSample.smoothedLongitude)
                        .endLocation(currentSpeeding.lastSample.smoothedLatitude,
                                currentSpeeding.lastSample.smoothedLongitude);
                eventBuilder.data = data.toString();

                Event event = eventBuilder.build();
                reportEvent(event);
            }
            // Cleared whether or not an event was reported, so the next check starts fresh.
            currentSpeeding = null;
        }
    }

}
