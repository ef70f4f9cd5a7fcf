/*
 * Receives trip signals as a GallevoComponent and passes them on. GPS goes to the DriveTracker2 if
 * present, then to each AnalysisListener, then to the TripProcessor; motion goes to the listeners
 * and the processor only when motionEnabled is set. The constructor decides motionEnabled from the
 * processor's enabled native components and from whether any listeners exist, and picks the first
 * ScreenTapDetector listener to receive screen taps. While a trip is active, high-frequency GPS
 * goes straight to the processor's native side.
 */
package com.gallevo.sdk.tracking;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gallevo.processing.SensorProcessor;
import com.gallevo.sdk.analysis.AnalysisListener;
import com.gallevo.sdk.analysis.ScreenTapDetector;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PhoneScreenTap;
import com.gallevo.sdk.nativebridge.NativeHighFreqGps;
import com.gallevo.sdk.storage.GallevoComponent;
import com.gallevo.sdk.swig.CStringList;
import com.gallevo.sdk.swig.cdetectorlib;
import com.gallevo.sdk.utilities.EventUtils;

import java.util.List;

/**
 * Trip listener that forwards trip signals to the drive tracker, the analysis listeners
 * and the trip processor. Motion is only forwarded when a running component needs it.
 */
public final class TripSensorListener extends GallevoComponent {

    /**
     * Fixed in the constructor; onMotion drops every sample while it is false.
     */
    boolean motionEnabled = false;
    /**
     * Nullable: without a tracker, GPS still reaches the listeners and the processor.
     */
    @Nullable private final DriveTracker2 locationListener;
    @NonNull private final TripProcessor tripState;
    private final List<AnalysisListener> listeners;
    private ScreenTapDetector screenTapListener = null;

    public TripSensorListener(@Nullable DriveTracker2 aLocationListener,
                              @NonNull TripProcessor aTripState,
                              @NonNull List<AnalysisListener> aListeners) {
        this.locationListener = aLocationListener;
        this.tripState = aTripState;
        this.listeners = aListeners;

        boolean motionNeeded = false;
        // Motion is needed as soon as one enabled component is the bicycling or walking detector,
        // the getPgrDistanceCalculatorId component, or any component that EventUtils does not
        // treat as GPS-only; the loop stops at the first match.
        if (tripState.tripActive) {
            String bikeDetectorId = cdetectorlib.getBicyclingDetectorId();
            String walkingDetectorId = cdetectorlib.getWalkingDetectorId();
            CStringList availableComponents = tripState.getEnabledComponentsList();
            // if we are feeding bicycling and walking detectors
            // then we need accelerometer and motion
            for (int i = 0; i < availableComponents.size(); i++) {
                String componentId = availableComponents.get(i);
                if (componentId.equals(bikeDetectorId) ||
                        componentId.equals(walkingDetectorId)) {
                    motionNeeded = true;
                    break;
                }
                if (componentId.equals(cdetectorlib.getPgrDistanceCalculatorId())) {
                    motionNeeded = true;
                    break;
                }
                if (!EventUtils.isGpsOnlyComponent(componentId)) {
                    motionNeeded = true;
                    break;
                }
            }
        } else {
            // With no active trip the components are not read, motion stays off unless listeners
            // exist, and an error may be logged.
            TripProcessor.maybeLogError("Trip not started, cannot determine");
        }
        motionEnabled = motionNeeded;

        // Any listener at all turns motion on, overriding the component check; only the first
        // ScreenTapDetector in the list receives taps.
        if (!listeners.isEmpty()) {
            motionEnabled = true;
            for (int i = 0; i < this.listeners.size(); i++) {
                if (this.listeners.get(i) instanceof ScreenTapDetector) {
                    screenTapListener = (ScreenTapDetector) this.listeners.get(i);
                    break;
                }
            }
        }
    }

    @Override
    protected final void onGps(GPS gps) {
        if (this.locationListener != null) {
            this.locationListener.onGps(gps);
        }
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).processGps(gps);
        }
        // The processor sees each fix after the tracker and the listeners.
        this.tripState.processGps(gps);
    }

    @Override
    protected final void onMotion(Motion m) {
        if (!this.motionEnabled) {
            return;
        }
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).processMotion(m);
        }
        this.tripState.feedMotion(m);
    }

    @Override
    protected final void onScreenTap(PhoneScreenTap m) {
        if (screenTapListener == null) {
            return;
        }
        screenTapListener.processScreenTap(m);
    }

    @Override
    protected final void onHighFreqGps(HighFreqGps highFreqGps) {
        TripProcessor tripState = this.tripState;
        if (tripState.tripActive) {
            SensorProcessor detectorHolder = tripState.sensorProcessor;
            NativeHighFreqGps nativeGps = highFreqGps == null ? null : new NativeHighFreqGps(highFreqGps);
            // Pending data in the SensorProcessor is flushed before the high-frequency fix is
            // handed over; a null input is passed on as null.
            detectorHolder.flush();
            detectorHolder.processor.processHighFreqGps(nativeGps);
            return;
        }
        // Outside an active trip the fix is dropped and an error may be logged.
        TripProcessor.maybeLogError("Cannot process high frequency gps, no active trip");
    }

    final boolean hasScreenTapListener() {
        return screenTapListener != null;
    }
}
