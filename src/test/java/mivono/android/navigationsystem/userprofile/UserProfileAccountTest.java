/*
 * Tests how UserProfile splits names and sums its statistics, and how TripsManager pages trips
 * out. Trips come from the trip helper, which builds a DriveInfo and converts it with
 * GallevoUtils, and they are added straight to the profile. The trips manager shows them only
 * after loadMoreTrips or updateTrips and an idle of the main looper. It reports its changes to a
 * proxy listener that logs each call into told.
 */
package mivono.android.navigationsystem.userprofile;

import android.os.Looper;

import com.gallevo.sdk.DriveInfo;
import com.valsaren.android.base.statistics.gallevo.GallevoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** What the profile derives from its account and trips, and how its trips manager hands them out. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileAccountTest {

    @Test
    public void theFirstNameEndsAtTheFirstSpace() {
        UserProfile profile = new UserProfileManager().getUserProfile();
        // The first argument is the full name. The first name is what comes before the first
        // space, and the last name is everything after it, with inner spaces kept.
        profile.signUpWithEmail("Ada King Lovelace", "Ada", "ada@example.com", "engine", "Happy/1.png");
        assertEquals("Ada", profile.getFirstName());
        assertEquals("King Lovelace", profile.getLastName());

        // With no space the last name is empty rather than null.
        profile.setFullName("Ada");
        assertEquals("Ada", profile.getFirstName());
        assertEquals("", profile.getLastName());
    }

    @Test
    public void theScoreAveragesTheScoredTripsOnly() {
        UserProfile profile = new UserProfileManager().getUserProfile();
        // A negative score marks a trip that is not yet scored, so 80 and 60 average to 70. The
        // distance still counts all three trips: 1000 + 500 + 2000 = 3500.
        profile.addTrip(trip(1, 1000, 80));
        profile.addTrip(trip(2, 500, -1));
        profile.addTrip(trip(3, 2000, 60));
        assertEquals(70, profile.getStatistics().getScore(), 1e-9);
        assertEquals(3500, profile.getStatistics().getTotalDistance(), 1e-9);
    }

    /** What the trips manager told its listener, by method and arguments. */
    private final List<String> told = new ArrayList<>();
    /**
     * Logs each call as the method name followed by its arguments in brackets, for example
     * onTripsAdded[0, 2]. Returning null suits listener methods that have no result.
     */
    private final TripsListener listener = (TripsListener) Proxy.newProxyInstance(TripsListener.class.getClassLoader(),
            new Class<?>[] {TripsListener.class}, (proxy, method, args) -> {
                told.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                return null;
            });

    @Test
    public void tripsAreHandedOutNewestFirstPageByPage() {
        UserProfileManager manager = signUp("ada@example.com");
        // The trips are added out of order, and their ids equal their start values, so the pages
        // show the sort.
        manager.getUserProfile().addTrip(trip(2000, 1000, 90));
        manager.getUserProfile().addTrip(trip(3000, 1000, 80));
        manager.getUserProfile().addTrip(trip(1000, 1000, 70));
        TripsManager trips = manager.getTripsManager();
        trips.addListener(listener);
        // The first page is the list's to ask for: an update before it hands out none.
        trips.updateTrips();
        idle();
        assertEquals(0, trips.getLoadedTripCount());
        told.clear();

        // Pages come newest first by start, so the first two trips are 3000 and 2000, reported as
        // added from index 0 with count 2.
        trips.loadMoreTrips(2);
        idle();
        assertEquals(Arrays.asList("3000", "2000"), ids(trips));
        assertEquals(Arrays.asList("onTripsAdded[0, 2]", "onTripsReloaded"), told);
        told.clear();
        // Asking for two more finds only one, added at index 2, and a page shorter than asked for
        // also reports that all trips are loaded.
        trips.loadMoreTrips(2);
        idle();
        assertEquals(Arrays.asList("3000", "2000", "1000"), ids(trips));
        assertEquals(Arrays.asList("onTripsAdded[2, 1]", "onTripsReloaded", "onAllTripsLoaded"), told);
    }

    @Test
    public void anUpdateAddsTheTripsRecordedSinceAndTheAnalyzedDriveReplacesItsEstimate() {
        UserProfileManager manager = signUp("ada@example.com");
        manager.getUserProfile().addTrip(trip(1000, 1000, -1));
        TripsManager trips = manager.getTripsManager();
        trips.loadMoreTrips(15);
        idle();
        // The listener is added after the first load, so only the update's calls are logged.
        trips.addListener(listener);

        // This trip reuses id 1000, now with a score, and a newer trip with id 2000 follows it.
        manager.getUserProfile().addTrip(trip(1000, 1000, 80));
        manager.getUserProfile().addTrip(trip(2000, 1000, 90));
        // The loaded list keeps the estimate until updateTrips runs.
        assertEquals(-1, trips.getTrip(0).getScore(), 0);
        trips.updateTrips();
        idle();
        assertEquals(Arrays.asList("2000", "1000"), ids(trips));
        assertEquals(80, trips.getTrip(1).getScore(), 0);
        // The new trip is inserted at index 0, which moves the old trip to index 1, where its
        // scored version then replaces it.
        assertEquals(Arrays.asList("onTripsUpdateStarted", "onTripsAdded[0, 1]", "onTripsUpdated[1, 1]",
                "onTripsUpdateFinished"), told);
    }

    @Test
    public void eachUserHasTheirOwnTripsAndADeletedTripLeavesTheProfile() {
        UserProfileManager manager = signUp("ada@example.com");
        manager.getUserProfile().addTrip(trip(1000, 1000, 80));
        // After logging out there is no trips manager, and a new account gets its own empty one.
        manager.getUserProfile().logOut();
        assertNull(manager.getTripsManager());
        manager.getUserProfile().signUpWithEmail("Bob", "Bob", "bob@example.com", "steam", "Happy/1.png");
        manager.getTripsManager().loadMoreTrips(15);
        idle();
        assertEquals(0, manager.getTripsManager().getLoadedTripCount());

        // Logging back in with the first account's email and password shows its trip again.
        manager.getUserProfile().logInWithEmail("ada@example.com", "engine");
        TripsManager trips = manager.getTripsManager();
        trips.loadMoreTrips(15);
        idle();
        assertEquals(Arrays.asList("1000"), ids(trips));
        trips.addListener(listener);
        // Deleting reports one trip removed at index 0 and also takes its distance out of the
        // profile statistics.
        trips.deleteTrip(0);
        idle();
        assertEquals(Arrays.asList("onTripsRemoved[0, 1]"), told);
        assertEquals(0, trips.getLoadedTripCount());
        assertEquals(0, manager.getUserProfile().getStatistics().getTotalDistance(), 0);
    }

    private static UserProfileManager signUp(String email) {
        UserProfileManager manager = new UserProfileManager();
        manager.getUserProfile().signUpWithEmail("Ada Lovelace", "Ada", email, "engine", "Happy/1.png");
        return manager;
    }

    /** The app's trip of a drive that started at the time given; a negative score is still being worked out. */
    private static TripInfo trip(long start, double distance, double score) {
        // The start value doubles as the drive id, so two trips with the same start share an id.
        // The trip ends 60000 after its start and is marked scored when its score is not negative.
        DriveInfo drive = new DriveInfo();
        drive.driveId = String.valueOf(start);
        drive.startTimestamp = start;
        drive.endTimestamp = start + 60000;
        drive.distanceMeters = distance;
        drive.score = score;
        return GallevoUtils.driveInfoToTripInfo(drive, score >= 0, null);
    }

    private static List<String> ids(TripsManager trips) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < trips.getLoadedTripCount(); i++) {
            ids.add(trips.getTrip(i).getId());
        }
        return ids;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
