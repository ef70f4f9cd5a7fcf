package mivono.android.navigationsystem.userprofile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;

/** What the profile derives from its account and trips. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileAccountTest {

    @Test
    public void theFirstNameEndsAtTheFirstSpace() {
        UserProfile profile = new UserProfileManager().getUserProfile();
        profile.signUpWithEmail("Ada King Lovelace", "Ada", "ada@example.com", "engine", "Happy/1.png");
        assertEquals("Ada", profile.getFirstName());
        assertEquals("King Lovelace", profile.getLastName());

        profile.setFullName("Ada");
        assertEquals("Ada", profile.getFirstName());
        assertEquals("", profile.getLastName());
    }

    @Test
    public void theScoreAveragesTheScoredTripsOnly() {
        UserProfile profile = new UserProfileManager().getUserProfile();
        profile.addTrip(trip(1000, 80));
        profile.addTrip(trip(500, -1));
        profile.addTrip(trip(2000, 60));
        assertEquals(70, profile.getStatistics().getScore(), 1e-9);
        assertEquals(3500, profile.getStatistics().getTotalDistance(), 1e-9);
    }

    /** A trip of the distance and score; a negative score is still being worked out. */
    private static TripInfo trip(double distance, double score) {
        return (TripInfo) Proxy.newProxyInstance(TripInfo.class.getClassLoader(), new Class<?>[] {TripInfo.class},
                (proxy, method, args) -> method.getName().equals("getScore") ? score : distance);
    }
}
