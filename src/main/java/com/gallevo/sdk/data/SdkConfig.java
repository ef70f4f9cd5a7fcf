package com.gallevo.sdk.data;

import com.gallevo.sdk.thrift.TripStartDetectionModeAndroid;

/**
 * The SDK's configuration. The SDK maker's server that would send it can't be reached from this
 * build, so it is the one shipped with the SDK: events on with speeding detection, no post-trip
 * analysis, and drive starts found without activity recognition.
 */
public final class SdkConfig {

    public static final class DriveDetectionConfig {
        private final TripStartDetectionModeAndroid tripStartDetectionMode;

        DriveDetectionConfig(TripStartDetectionModeAndroid tripStartDetectionMode) {
            this.tripStartDetectionMode = tripStartDetectionMode;
        }

        public TripStartDetectionModeAndroid getTripStartDetectionMode() {
            return tripStartDetectionMode;
        }
    }

    private final InDriveEventConfig inDriveEventConfig = new InDriveEventConfig(true, false);
    private final EventSettings eventSettings = new EventSettings(EventSettings.DEFAULT_DETECTORS);
    private final DriveDetectionConfig driveDetectionConfig =
            new DriveDetectionConfig(TripStartDetectionModeAndroid.NoGoogleActivityRecognitionMode);

    public InDriveEventConfig getInDriveEventConfig() {
        return inDriveEventConfig;
    }

    public EventSettings getEventSettings() {
        return eventSettings;
    }

    public DriveDetectionConfig getDriveDetectionConfig() {
        return driveDetectionConfig;
    }
}
