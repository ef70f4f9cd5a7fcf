/*
 * Initialises ProfileManager with a new UserProfileManager. It then checks that the manager
 * reports signed out, and that an email log-in delivers a single error and no result.
 */
package com.valsaren.android.base.user_profile;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mivono.android.navigationsystem.userprofile.RequestResult;
import mivono.android.navigationsystem.userprofile.UserProfileManager;

import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile as the app starts it: signed out, and a log-in without an account fails. */
@RunWith(RobolectricTestRunner.class)
public class ProfileManagerTest {

    @Test
    public void startsSignedOutAndALogInFails() {
        // init has to run before getInstance; isInit then confirms that it took effect.
        ProfileManager.init(new UserProfileManager());
        ProfileManager profileManager = ProfileManager.getInstance();
        assertTrue(ProfileManager.isInit());
        assertFalse(profileManager.isLoggedIn());

        TestSubscriber<RequestResult> subscriber = new TestSubscriber<>();
        profileManager.logInWithEmail("user@example.com", "secret").toObservable().subscribe(subscriber);
        // Idling the main looper delivers anything posted there before the subscriber is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        subscriber.assertNoValues();
        // Exactly one error and no value; the manager is still signed out afterwards.
        assertEquals(1, subscriber.getOnErrorEvents().size());
        assertFalse(profileManager.isLoggedIn());
    }
}
