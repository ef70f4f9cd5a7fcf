/*
 * End-to-end Robolectric tests of drive detection through the Gallevo SDK. Each test starts from
 * setUp's fixed clock, granted location permission and AUTO_ON setup, and teardown undoes the
 * setup. MainScreen.driveNorth feeds one GPS fix a second into the running engine. The tests then
 * read the SDK's drive state and the DRIVE_START and DRIVE_END broadcasts the shadow application
 * recorded.
 */
package com.gallevo.sdk.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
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
import com.valsaren.android.MainScreen;
import com.valsaren.android.base.statistics.gallevo.MyGallevoBroadcastReceiver;
import com.valsaren.android.base.statistics.gallevo.MyGallevoNotificationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drive detection as the SDK runs it: location fixes reach the trip states, which start and end
 * drives and have them broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class TripStatesTest {

    private Application app;

    @Before
    public void setUp() {
        // The device clock reads a real date, as trips are timed by it.
        SystemClock.setCurrentTimeMillis(1700000000000L);
        app = RuntimeEnvironment.getApplication();
        // Location permission is granted before setup, so detection can start while Gallevo.setup
        // runs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Gallevo.setup(app, new GallevoConfiguration("key", "driver-1", GallevoDriveDetectionMode.AUTO_ON),
                MyGallevoBroadcastReceiver.class, MyGallevoNotificationProvider.class, null);
        // Runs the work that setup posted to the main thread before any fixes arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        Gallevo.teardown(app, null);
    }

    @Test
    public void driveStartsOnDisplacementAndEndsAfterAMinuteAtWalkingPace() {
        // Sixty fixes a second apart at 15 m/s. The start is detected within this run, and the
        // time of the first fix comes back for comparison.
        long firstFix = MainScreen.driveNorth(15.0, 60);
        assertTrue(Gallevo.getGallevoState(app).isDriveInProgress);
        List<Intent> starts = broadcasts(GallevoBroadcastReceiver.DRIVE_START);
        assertEquals(1, starts.size());
        // The start is dated back to the first fix of the 200 m that revealed it.
        DriveStartInfo start = (DriveStartInfo) starts.get(0).getSerializableExtra(GallevoBroadcastReceiver.EXTRA_DATA);
        assertEquals(firstFix, start.startTimestamp);

        // Read right after the last 15 m/s fix, with no idleFor since, so it equals the timestamp
        // driveNorth gave that fix.
        long lastFastFix = TimeUtils.getTimestamp();
        // 150 s at 1.2 m/s, enough walking-pace time for the drive to end.
        MainScreen.driveNorth(1.2, 150);

        assertFalse(Gallevo.getGallevoState(app).isDriveInProgress);
        List<Intent> ends = broadcasts(GallevoBroadcastReceiver.DRIVE_END);
        assertEquals(1, ends.size());
        EstimatedDriveInfo end = (EstimatedDriveInfo) ends.get(0).getSerializableExtra(GallevoBroadcastReceiver.EXTRA_DATA);
        assertEquals(GallevoDriveType.DRIVE, end.driveType);
        assertEquals(start.driveId, end.driveId);
        // The drive ends at its last fix at driving speed, 59 s of 15 m/s after the first.
        assertEquals(lastFastFix, end.endTimestamp);
        // Sixty fixes one second apart cover 59 intervals, so 59 × 15 = 885 m. The walking fixes
        // after the end add nothing to the distance.
        assertEquals(885.0, end.distanceMeters, 1.0);
    }

    @Test
    public void driveOutOfVehicleEndsAfterFiveMinutesWithoutSpeed() {
        MainScreen.driveNorth(15.0, 60);
        // Play services reports the user as hardly in a vehicle.
        Intent activity = new Intent(app, ActivityRecognitionReceiver.class).putExtra(
                "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                new ActivityRecognitionResult(Arrays.asList(new DetectedActivity(DetectedActivity.STILL, 90),
                        new DetectedActivity(DetectedActivity.IN_VEHICLE, 10)),
                        TimeUtils.getTimestamp(), SystemClock.elapsedRealtime()));
        app.sendBroadcast(activity);
        shadowOf(Looper.getMainLooper()).idle();

        // 295 s standing still keeps the drive open. Ten more seconds ends it, so the cut-off lies
        // between 295 and 305 s without speed.
        MainScreen.driveNorth(0.0, 295);
        assertTrue(Gallevo.getGallevoState(app).isDriveInProgress);
        MainScreen.driveNorth(0.0, 10);
        assertFalse(Gallevo.getGallevoState(app).isDriveInProgress);
        assertEquals(1, broadcasts(GallevoBroadcastReceiver.DRIVE_END).size());
    }

    @Test
    public void walkingPaceStartsNoDriveAndAutoOffStopsDetection() {
        MainScreen.driveNorth(1.2, 150);
        assertTrue(broadcasts(GallevoBroadcastReceiver.DRIVE_START).isEmpty());
        // Walking stores no data entries at all, not only no start broadcast.
        assertTrue(Engine.getInstance(app).dataStore.getEntries(0, Long.MAX_VALUE, 0).isEmpty());

        // With AUTO_OFF, even 30 s at driving speed starts no drive.
        Gallevo.setGallevoDriveDetectionMode(app, GallevoDriveDetectionMode.AUTO_OFF, null);
        MainScreen.driveNorth(15.0, 30);
        assertTrue(broadcasts(GallevoBroadcastReceiver.DRIVE_START).isEmpty());
    }

    @Test
    public void insuranceDriveRunsStandingStillUntilItsPeriodStops() {
        // An insurance drive started with tracking id "T-1". Standing still for 30 s does not end
        // it; only stopPeriod does, and the single end broadcast carries that id.
        GallevoInsurance.startDriveWithPeriod2(app, "T-1", null);
        MainScreen.driveNorth(0.0, 30);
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
     * Keeps, in the order they were sent, the intents among every broadcast the shadow application
     * recorded whose action matches exactly.
     */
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
