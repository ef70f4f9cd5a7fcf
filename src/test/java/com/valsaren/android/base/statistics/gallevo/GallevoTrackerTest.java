package com.valsaren.android.base.statistics.gallevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.gallevo.sdk.DriveInfo;
import com.gallevo.sdk.Gallevo;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.GallevoDriveType;
import com.gallevo.sdk.utilities.TimeUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.base.receivers.NetworkReceiver;
import com.valsaren.android.base.statistics.DriveTracker;
import com.valsaren.android.base.statistics.TrackerAttributes;
import com.valsaren.android.base.statistics.TrackerHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * The app's drive tracker as the receivers start it with the saved driver.
 */
@RunWith(RobolectricTestRunner.class)
public class GallevoTrackerTest {

    private Application app;
    private double latitude = 52.0;

    @Before
    public void setUp() {
        SystemClock.setCurrentTimeMillis(1700000000000L);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GallevoUtils.saveTrackerConfiguration(app, new TrackerAttributes("driver-1", "Ann", "Lee", "ann@example.com", 0L));
    }

    @After
    public void tearDown() {
        Gallevo.teardown(app, null);
    }

    @Test
    public void networkChangeStartsDetectionAndADriveLandsInTempStorage() {
        DriveTracker tracker = startOnNetworkChange();
        assertTrue(tracker.isInitialized());
        assertEquals(GallevoDriveDetectionMode.AUTO_ON, Gallevo.getGallevoState(app).driveDetectionMode);

        drive(15.0, 60);
        assertTrue(tracker.isDriveInProgress());
        drive(1.2, 150);
        assertFalse(tracker.isDriveInProgress());

        // Nobody is logged in, so MyGallevoBroadcastReceiver keeps the drive for later.
        List<DriveInfo> trips = GallevoUtils.loadTripDetails(app).getTrips();
        assertEquals(1, trips.size());
        assertEquals(GallevoDriveType.DRIVE, trips.get(0).driveType);
    }

    @Test
    public void inTheBackgroundWithoutBackgroundRecordingDetectionIsOff() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(SettingsKeys.RecordTripsBackground.key(), false).commit();
        DriveTracker tracker = startOnNetworkChange();
        assertTrue(tracker.isInitialized());
        assertEquals(GallevoDriveDetectionMode.AUTO_OFF, Gallevo.getGallevoState(app).driveDetectionMode);
    }

    private DriveTracker startOnNetworkChange() {
        new NetworkReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return ((TrackerHolder) app).getTracker();
    }

    /**
     * One fix a second, northwards at the given speed.
     */
    private void drive(double speed, int seconds) {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(latitude);
            location.setLongitude(13.0);
            location.setSpeed((float) speed);
            location.setAccuracy(5f);
            location.setTime(TimeUtils.getTimestamp());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).simulateLocation(location);
            shadowOf(Looper.getMainLooper()).idle();
            latitude += speed / 111195.0;
        }
    }
}
