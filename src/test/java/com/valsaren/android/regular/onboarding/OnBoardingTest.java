/*
 * Walks through the onboarding screens under Robolectric. The main screen or a screen's next
 * button starts the next activity, and the test builds that activity from the recorded intent. One
 * test covers the first-launch path: the welcome is shown over a paused main screen, after which
 * the tutorials appear one at a time and are not repeated by a later main screen. The other goes
 * from the welcome to the restore-purchases screen and then to the store, and reads the store's
 * message and rows through the store test's helpers. tearDown destroys the engine after every
 * test, so no test inherits another's state.
 */
package com.valsaren.android.regular.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.valsaren.android.MainScreen;
import com.valsaren.android.R;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.inappstore.InAppStoreActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static com.valsaren.android.base.inappstore.InAppStoreActivityTest.message;
import static com.valsaren.android.base.inappstore.InAppStoreActivityTest.rows;
import static com.valsaren.android.base.inappstore.InAppStoreActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The onboarding, from its welcome to the store's restore of purchases. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingTest {

    @After
    public void tearDown() {
        // Without this, the engine started by MainScreen.open or initAfterSplash would still be
        // running when the next test starts.
        MainScreen.destroySdk();
    }

    @Test
    public void afterTheWelcomeTheMainScreenShowsEachTutorialOnceOneAtATime() {
        ActivityController<MainActivity> main = MainScreen.open();
        // Robolectric only records activities started by another activity, so the welcome's intent
        // is taken here and built into a real activity below.
        Intent welcome = shadowOf(main.get()).getNextStartedActivity();
        // Stopped as if the welcome covered it; resuming it after the welcome's next click is what
        // brings up the tutorials.
        main.pause().stop();
        Robolectric.buildActivity(OnBoardingWelcomeActivity.class, welcome).setup().get()
                .findViewById(R.id.next_button).performClick();
        main.start().resume();
        // Frames are run so that the tutorial views added on resume are laid out and report
        // isShown.
        MainScreen.frames(main.get());
        View first = main.get().findViewById(R.id.view_tutorial_slide_up);
        assertTrue(first.isShown());
        // Tutorials come one at a time: the second view is not in the hierarchy until the first
        // has been clicked away.
        assertNull(main.get().findViewById(R.id.view_tutorial_slide_across));
        first.performClick();
        assertFalse(first.isShown());
        assertTrue(main.get().findViewById(R.id.view_tutorial_slide_across).isShown());

        // A new MainActivity, built after the old one is destroyed, must not show the first
        // tutorial again, so having seen it outlives the activity instance.
        main.pause().stop().destroy();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreen.frames(next);
        assertNull(next.findViewById(R.id.view_tutorial_slide_up));
    }

    @Test
    public void restoringPurchasesReportsThatNothingWasRestored() {
        ((ValsarenApplication) RuntimeEnvironment.getApplication()).initAfterSplash();
        Activity welcome = Robolectric.buildActivity(OnBoardingWelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.next_button).performClick();

        Activity restore = follow(welcome, OnBoardingRestorePurchasesActivity.class);
        ((CompoundButton) restore.findViewById(R.id.switch_restore)).setChecked(true);
        restore.findViewById(R.id.next_button).performClick();

        Activity store = follow(restore, InAppStoreActivity.class);
        // settle lets the store finish its billing setup before the message and rows are read; the
        // expected result is the unavailable message with an empty list.
        settle();
        assertEquals("Billing is not available", message());
        assertEquals(Collections.emptyList(), rows(store));
    }

    /**
     * Takes the activity that from last asked to start, fails unless its component is the given
     * class, and builds that class from the same intent through create, start and resume.
     * getNextStartedActivity removes the intent it returns, so each started activity can be
     * followed only once.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
