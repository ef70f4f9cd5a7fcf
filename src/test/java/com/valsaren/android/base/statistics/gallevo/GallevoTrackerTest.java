/*
 * Runs the drive tracker end to end under Robolectric. setUp fixes the clock, grants fine location
 * and saves a driver configuration. Each test then starts the tracker by handing a connectivity
 * intent to NetworkReceiver and reading it back from the application as a TrackerHolder. Movement
 * is simulated through MainScreen.driveNorth, and recordedTrip waits for the engine's settings
 * executor and the main looper before it reads the single trip from the SDK's data store. Each
 * trip's events and score are checked against the app's saved trip details, and tearDown shuts the
 * SDK down after every test.
 */
package com.valsaren.android.base.statistics.gallevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.gallevo.sdk.DriveInfo;
import com.gallevo.sdk.Gallevo;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.GallevoDriveType;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.storage.DataStore;
import com.gallevo.sdk.tasks.Engine;
import com.gallevo.sdk.thrift.ZDREventType;
import com.valsaren.android.MainScreen;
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

import java.util.List;

/**
 * The app's drive tracker as the receivers start it with the saved driver: drives are detected,
 * stored by the SDK, analyzed and handed to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class GallevoTrackerTest {

    private Application app;

    @Before
    public void setUp() {
        // Fixes the wall clock so the simulated fixes, and the trip timestamps derived from them,
        // come out the same on every run.
        SystemClock.setCurrentTimeMillis(1700000000000L);
        app = RuntimeEnvironment.getApplication();
        // Granted before any test starts the tracker, so every start happens with fine location
        // access in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Written before any test fires the receiver, because the tracker is started with whatever
        // driver is saved here.
        GallevoUtils.saveTrackerConfiguration(app, new TrackerAttributes("driver-1", "Ann", "Lee", "ann@example.com", 0L));
    }

    @After
    public void tearDown() {
        // Runs after every test, so the next setUp and receiver start meet an SDK that has been
        // torn down.
        Gallevo.teardown(app, null);
    }

    @Test
    public void aDriveAt50KmhThenAStopIsRecordedAnalyzedAndHandedToTheApp() throws Exception {
        // The tracker can only be read once the receiver has run and the main looper has been
        // drained; see startOnNetworkChange.
        DriveTracker tracker = startOnNetworkChange();
        assertTrue(tracker.isInitialized());
        // AUTO_ON here, with background recording left untouched, against AUTO_OFF in the test
        // that sets that preference to false, shows that this preference picks the detection mode.
        assertEquals(GallevoDriveDetectionMode.AUTO_ON, Gallevo.getGallevoState(app).driveDetectionMode);

        // 50 / 3.6 turns 50 km/h into about 13.89 m/s, held northward for 240 s, which is long
        // enough for the next line to see a drive in progress.
        MainScreen.driveNorth(50 / 3.6, 240);
        assertTrue(tracker.isDriveInProgress());
        // Ten minutes standing in one place end it.
        MainScreen.driveNorth(0.0, 610);
        assertFalse(tracker.isDriveInProgress());

        Trip trip = recordedTrip();
        assertTrue(trip.isValid);
        assertEquals(Trip.State.ANALYZED, trip.state);
        // From the first fix to the last at driving speed, 239 s later.
        assertEquals(239.0, trip.driveTime, 0.0);
        // 239 * 50 is the integer 11950 before the division by 3.6, giving about 3319.4 m; the
        // tolerance allows 5 m either way.
        assertEquals(239 * 50 / 3.6, trip.distance, 5.0);
        // With no events inside the trip's time window, the expected score below is a full 100.
        assertTrue(store().getEvents(trip.timestamp, trip.timestampEnd).isEmpty());
        assertEquals(100.0, trip.score, 0.0);

        // Nobody is logged in, so MyGallevoBroadcastReceiver keeps the analyzed drive for later.
        TripListDetails details = GallevoUtils.loadTripDetails(app);
        // Read from the app's own saved details rather than the SDK store, so this checks the
        // handoff that reached the app.
        List<DriveInfo> trips = details.getTrips();
        assertEquals(1, trips.size());
        assertEquals(GallevoDriveType.DRIVE, trips.get(0).driveType);
        assertTrue(details.isAnalyzed(trips.get(0)));
        assertEquals(100.0, trips.get(0).score, 0.0);
    }

    @Test
    public void speedingAboveTheLimitGivesASpeedingEventAndLowersTheScore() throws Exception {
        startOnNetworkChange();
        // Three one-minute legs at 50, 130 (about 36.1 m/s) and 50 km/h, then 610 s at rest to end
        // the drive.
        MainScreen.driveNorth(50 / 3.6, 60);
        MainScreen.driveNorth(130 / 3.6, 60);
        MainScreen.driveNorth(50 / 3.6, 60);
        MainScreen.driveNorth(0.0, 610);

        Trip trip = recordedTrip();
        List<Event> events = store().getEvents(trip.timestamp, trip.timestampEnd);
        // A single OverSpeeding event stands for the whole fast minute, not one event per fix.
        assertEquals(1, events.size());
        assertEquals(ZDREventType.OverSpeeding, events.get(0).eventType);
        // About a minute of the three is taken off.
        assertEquals(100.0 * 2 / 3, trip.score, 2.0);
        // The app's saved copy must carry the SDK's score exactly, with zero tolerance.
        assertEquals(trip.score, GallevoUtils.loadTripDetails(app).getTrips().get(0).score, 0.0);
    }

    @Test
    public void inTheBackgroundWithoutBackgroundRecordingDetectionIsOff() {
        // commit() writes synchronously, so the value is stored before the receiver reads the
        // preferences in the next step.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(SettingsKeys.RecordTripsBackground.key(), false).commit();
        DriveTracker tracker = startOnNetworkChange();
        assertTrue(tracker.isInitialized());
        assertEquals(GallevoDriveDetectionMode.AUTO_OFF, Gallevo.getGallevoState(app).driveDetectionMode);
    }

    /**
     * The one trip the SDK stored, once its analysis is done and reported.
     */
    private Trip recordedTrip() throws Exception {
        // get() blocks until the empty task on the engine's settings executor has run; the main
        // looper is then drained so that callbacks posted there are delivered before the store is
        // read.
        Engine.getInstance(app).getSettings().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // Queries every timestamp from 0 to Long.MAX_VALUE, newest first; because exactly one trip
        // is expected, a drive split in two, or no trip stored, fails here.
        List<Trip> trips = store().query(Trip.class, 0, Long.MAX_VALUE, 0, DataStore.SortOrder.DESCENDING);
        assertEquals(1, trips.size());
        return trips.get(0);
    }

    private DataStore store() {
        return Engine.getInstance(app).dataStore;
    }

    private DriveTracker startOnNetworkChange() {
        // Called directly with a CONNECTIVITY_ACTION intent instead of a real broadcast; the idle
        // then runs whatever the receiver posted to the main looper before the tracker is fetched.
        new NetworkReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The cast works only while the test application is a TrackerHolder; the tracker is
        // whatever that application holds after the receiver ran.
        return ((TrackerHolder) app).getTracker();
    }
}
