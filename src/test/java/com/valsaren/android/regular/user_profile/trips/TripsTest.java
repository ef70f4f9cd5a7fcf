/*
 * Checks how "My trips" shows a drive that was recorded for a signed-in user: the list row, the
 * trip's details, deleting the trip, and loading later pages. signUpAndDrive fixes the clock,
 * signs up and drives, so the tracking engine stores exactly one trip. Each test then opens the
 * profile and its trip list through next(), which builds the activity the app started last. Scores
 * are compared with the trip that analyzedTrip reads from the engine's data store. The paging test
 * adds back-dated proxy copies of the drive.
 */
package com.valsaren.android.regular.user_profile.trips;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.storage.DataStore;
import com.gallevo.sdk.tasks.Engine;
import com.valsaren.android.MainScreen;
import com.valsaren.android.R;
import com.valsaren.android.base.user_profile.ProfileManager;
import com.valsaren.android.base.user_profile.UserProfileUtils;
import com.valsaren.android.regular.user_profile.profile.ProfileActivity;
import com.valsaren.android.regular.user_profile.trips.trip.TripActivity;
import com.valsaren.android.regular.user_profile.trips.trip_list.TripListActivity;

import mivono.android.navigationsystem.userprofile.TripInfo;
import mivono.android.navigationsystem.userprofile.TripsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signed-in user's trips as the profile's "My trips" shows them, after a drive that the app
 * recorded: a minute at 50 km/h, a minute at 130 km/h and a minute at 50 km/h, then a stop.
 */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {

    private Activity main;

    @Before
    public void signUpAndDrive() {
        // The clock is fixed so the recorded trip's times and dates are the same on every run.
        SystemClock.setCurrentTimeMillis(1700000000000L);
        main = MainScreen.open().get();
        // The onboarding that the first start opens over the map is left aside.
        shadowOf(MainScreen.app()).getNextStartedActivity();
        // The looper is drained so that the sign-up has finished before the drive, and the drive
        // is recorded for the signed-in user.
        ProfileManager.getInstance().signUpWithEmail("Ada Lovelace", "Ada", "ada@example.com", "engine",
                UserProfileUtils.DEFAULT_AVATAR_PATH).subscribe();
        idle();
        // Each call drives at the given speed in m/s for the given number of seconds. About 833 m,
        // 2167 m and 833 m add up to roughly 3833 m, which the list shows as 3.8 km.
        MainScreen.driveNorth(50 / 3.6, 60);
        MainScreen.driveNorth(130 / 3.6, 60);
        MainScreen.driveNorth(50 / 3.6, 60);
        // Standing still for 610 s is the stop that ends the recorded trip.
        MainScreen.driveNorth(0.0, 610);
    }

    @After
    public void stopTheApp() {
        MainScreen.endSignedInProcess();
    }

    @Test
    public void myTripsListsTheRecordedDriveWithItsScore() throws Exception {
        RecyclerView list = openMyTrips().findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        // The score shown is the stored trip's score, rounded.
        assertEquals(String.valueOf(Math.round(analyzedTrip().score)), text(row, R.id.score_value));
        assertEquals("3.8 km", text(row, R.id.distance));
        // The duration text is trimmed because the row's text carries surrounding whitespace.
        assertEquals("2 min", text(row, R.id.duration).trim());
    }

    @Test
    public void aTripsDetailsShowItsScoreSpeedsAndSpeeding() throws Exception {
        Activity trip = openTrip(openMyTrips());
        assertEquals(String.valueOf(Math.round(analyzedTrip().score)), text(trip.getWindow().getDecorView(), R.id.score_value));
        assertEquals("130 km/h", text(trip.getWindow().getDecorView(), R.id.top_speed_value));
        assertEquals("75 km/h", text(trip.getWindow().getDecorView(), R.id.ave_speed_value));
        ViewGroup details = trip.findViewById(R.id.score_details);
        assertEquals(1, details.getChildCount());
        // There is a single detail row, and it counts one speeding event.
        assertEquals(trip.getString(R.string.TripOverview_Events_Speeding, 1), ((TextView) details.getChildAt(0)).getText().toString());
    }

    @Test
    public void deletingATripFromItsDetailsEmptiesTheList() throws Exception {
        Activity trips = openMyTrips();
        Activity trip = openTrip(trips);
        shadowOf(trip).clickMenuItem(R.id.delete);
        idle();
        assertTrue(trip.isFinishing());
        // The result code tells the list screen that its item was deleted, so the list drops the
        // trip.
        assertEquals(TripActivity.RESULT_ITEM_DELETED, shadowOf(trip).getResultCode());
        assertEquals(0, ((RecyclerView) trips.findViewById(R.id.list_view)).getAdapter().getItemCount());
        // Deleting the only trip also takes its distance off the profile's statistics, which
        // leaves zero.
        assertEquals(0.0, ProfileManager.getInstance().getUserProfile().getStatistics().getTotalDistance(), 0.0);
    }

    @Test
    public void myTripsLoadsTheNextPageAtTheListsEndUntilAllAreLoaded() throws Exception {
        TripsManager manager = ProfileManager.getInstance().getTripsManager();
        // Loads the first trip so that getTrip(0) has a drive to copy.
        manager.loadMoreTrips(1);
        idle();
        for (int days = 1; days <= 20; days++) {
            // Twenty copies, each back-dated by a further day, plus the drive make 21 trips.
            ProfileManager.getInstance().getUserProfile().addTrip(earlierCopy(manager.getTrip(0), days));
        }
        RecyclerView list = openMyTrips().findViewById(R.id.list_view);
        // The first page holds 16 of the 21 trips.
        assertEquals(16, list.getAdapter().getItemCount());
        // At the list's end a loading row follows the trips until the next page is in.
        list.scrollBy(0, 100000);
        assertEquals(17, list.getAdapter().getItemCount());
        idle();
        // Once the looper is drained, the remaining five trips replace the loading row.
        assertEquals(21, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        // With all 21 loaded, scrolling to the end again adds no loading row.
        assertEquals(21, list.getAdapter().getItemCount());
    }

    /** The profile page, then its "My trips", as the user opens them. */
    private Activity openMyTrips() throws Exception {
        ProfileActivity.start(main);
        Activity profile = next();
        profile.findViewById(R.id.trips).performClick();
        Activity trips = next();
        assertTrue(trips instanceof TripListActivity);
        RecyclerView list = trips.findViewById(R.id.list_view);
        // The list is measured and laid out so its rows exist as children for getChildAt and
        // clicks.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return trips;
    }

    private Activity openTrip(Activity trips) throws Exception {
        ((RecyclerView) trips.findViewById(R.id.list_view)).getChildAt(0).performClick();
        Activity trip = next();
        assertTrue(trip instanceof TripActivity);
        return trip;
    }

    /** The trip as the drive tracking stored it once analyzed. */
    private static Trip analyzedTrip() {
        DataStore store = Engine.getInstance(MainScreen.app()).dataStore;
        // Queries the whole time range, newest first, limited to one trip, which is the drive.
        return store.query(Trip.class, 0, Long.MAX_VALUE, 1, DataStore.SortOrder.DESCENDING).get(0);
    }

    /** Follows the activity that the app started last, as Android would. */
    private static Activity next() throws Exception {
        Intent intent = shadowOf(MainScreen.app()).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The drive again, as if driven the given number of days earlier. */
    private static TripInfo earlierCopy(TripInfo drive, int days) {
        // Proxy calls to getId return the drive's id with "-days" appended, so each copy is
        // distinct. Calls to getStartDate return the drive's start moved back by days times
        // 86400000 ms, for example 172800000 ms for 2 days. Every other call is forwarded to the
        // drive.
        return (TripInfo) Proxy.newProxyInstance(TripInfo.class.getClassLoader(), new Class<?>[]{TripInfo.class},
                (copy, method, args) -> method.getName().equals("getId") ? drive.getId() + "-" + days
                        : method.getName().equals("getStartDate") ? new Date(drive.getStartDate().getTime() - days * 86400000L)
                        : method.invoke(drive, args));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
