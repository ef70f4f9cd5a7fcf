package com.gallevo.sdk.trip;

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
import android.os.Looper;
import android.os.SystemClock;

import com.gallevo.sdk.DriveStartInfo;
import com.gallevo.sdk.EstimatedDriveInfo;
import com.gallevo.sdk.Gallevo;
import com.gallevo.sdk.GallevoBroadcastReceiver;
import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.GallevoDriveType;
import com.gallevo.sdk.insurance.GallevoInsurance;
import com.gallevo.sdk.receiver.ActivityRecognitionReceiver;
import com.gallevo.sdk.tasks.Engine;
import com.gallevo.sdk.utilities.TimeUtils;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.valsaren.android.base.statistics.gallevo.MyGallevoBroadcastReceiver;
import com.valsaren.android.base.statistics.gallevo.MyGallevoNotificationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drive detection as the SDK runs it: location fixes reach the trip states, which start and end
 * drives and have them broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class TripStatesTest {

    private static final double METERS_PER_DEGREE = 111195.0;

    private Application app;
    private double latitude = 52.0;

    @Before
    public void setUp() {
        // The device clock reads a real date, as trips are timed by it.
        SystemClock.setCurrentTimeMillis(1700000000000L);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Gallevo.setup(app, new GallevoConfiguration("key", "driver-1", GallevoDriveDetectionMode.AUTO_ON),
                MyGallevoBroadcastReceiver.class, MyGallevoNotificationProvider.class, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        Gallevo.teardown(app, null);
    }

    @Test
    public void driveStartsOnDisplacementAndEndsAfterAMinuteAtWalkingPace() {
        long firstFix = drive(15.0, 60);
        assertTrue(Gallevo.getGallevoState(app).isDriveInProgress);
        List<Intent> starts = broadcasts(GallevoBroadcastReceiver.DRIVE_START);
        assertEquals(1, starts.size());
        // The start is dated back to the first fix of the 200 m that revealed it.
        DriveStartInfo start = (DriveStartInfo) starts.get(0).getSerializableExtra(GallevoBroadcastReceiver.EXTRA_DATA);
        assertEquals(firstFix, start.startTimestamp);

        long lastFastFix = TimeUtils.getTimestamp();
        drive(1.2, 150);

        assertFalse(Gallevo.getGallevoState(app).isDriveInProgress);
        List<Intent> ends = broadcasts(GallevoBroadcastReceiver.DRIVE_END);
        assertEquals(1, ends.size());
        EstimatedDriveInfo end = (EstimatedDriveInfo) ends.get(0).getSerializableExtra(GallevoBroadcastReceiver.EXTRA_DATA);
        assertEquals(GallevoDriveType.DRIVE, end.driveType);
        assertEquals(start.driveId, end.driveId);
        // The drive ends at its last fix at driving speed, 59 s of 15 m/s after the first.
        assertEquals(lastFastFix, end.endTimestamp);
        assertEquals(885.0, end.distanceMeters, 1.0);
    }

    @Test
    public void driveOutOfVehicleEndsAfterFiveMinutesWithoutSpeed() {
        drive(15.0, 60);
        // Play services reports the user as hardly in a vehicle.
        Intent activity = new Intent(app, ActivityRecognitionReceiver.class).putExtra(
                "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                new ActivityRecognitionResult(Arrays.asList(new DetectedActivity(DetectedActivity.STILL, 90),
                        new DetectedActivity(DetectedActivity.IN_VEHICLE, 10)),
                        TimeUtils.getTimestamp(), SystemClock.elapsedRealtime()));
        app.sendBroadcast(activity);
        shadowOf(Looper.getMainLooper()).idle();

        drive(0.0, 295);
        assertTrue(Gallevo.getGallevoState(app).isDriveInProgress);
        drive(0.0, 10);
        assertFalse(Gallevo.getGallevoState(app).isDriveInProgress);
        assertEquals(1, broadcasts(GallevoBroadcastReceiver.DRIVE_END).size());
    }

    @Test
    public void walkingPaceStartsNoDriveAndAutoOffStopsDetection() {
        drive(1.2, 150);
        assertTrue(broadcasts(GallevoBroadcastReceiver.DRIVE_START).isEmpty());
        assertTrue(Engine.getInstance(app).dataStore.getEntries(0, Long.MAX_VALUE, 0).isEmpty());

        Gallevo.setGallevoDriveDetectionMode(app, GallevoDriveDetectionMode.AUTO_OFF, null);
        drive(15.0, 30);
        assertTrue(broadcasts(GallevoBroadcastReceiver.DRIVE_START).isEmpty());
    }

    @Test
    public void insuranceDriveRunsStandingStillUntilItsPeriodStops() {
        GallevoInsurance.startDriveWithPeriod2(app, "T-1", null);
        drive(0.0, 30);
        assertTrue(Gallevo.getGallevoState(app).isDriveInProgress);

        GallevoInsurance.stopPeriod(app, null);
        assertFalse(Gallevo.getGallevoState(app).isDriveInProgress);
        List<Intent> ends = broadcasts(GallevoBroadcastReceiver.DRIVE_END);
        assertEquals(1, ends.size());
        EstimatedDriveInfo end = (EstimatedDriveInfo) ends.get(0).getSerializableExtra(GallevoBroadcastReceiver.EXTRA_DATA);
        assertEquals("T-1", end.trackingId);
        assertEquals(GallevoDriveType.DRIVE, end.driveType);
    }

    /**
     * One fix a second, northwards at the given speed; returns the time of the first.
     */
    private long drive(double speed, int seconds) {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        long first = 0;
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(latitude);
            location.setLongitude(13.0);
            location.setSpeed((float) speed);
            location.setAccuracy(5f);
            location.setTime(TimeUtils.getTimestamp());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            if (i == 0) {
                first = location.getTime();
            }
            shadowOf(locationManager).simulateLocation(location);
            shadowOf(Looper.getMainLooper()).idle();
            latitude += speed / METERS_PER_DEGREE;
        }
        return first;
    }

    private List<Intent> broadcasts(String action) {
        List<Intent> result = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                result.add(intent);
            }
        }
        return result;
    }
}
