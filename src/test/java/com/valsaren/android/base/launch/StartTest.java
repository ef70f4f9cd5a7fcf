/*
 * Walks the launch flow on Robolectric the way a user would. LaunchActivity asks for permissions
 * and answer replies to that request. next then polls until the activity starts its next screen,
 * and each intent it returns is used to build the disclaimer activity and then the main activity.
 * The tests cover accepting and declining the disclaimer, refusing permissions, and recreating the
 * launch activity during the splash. After each test, the SDK the application created is destroyed
 * so the next test can create its own.
 */
package com.valsaren.android.base.launch;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.common.PermissionsRationaleDialogFragment;
import com.valsaren.android.base.disclamer.DisclaimerActivity;
import com.valsaren.android.base.disclamer.DisclaimerHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: from LaunchActivity through the disclaimer to the map, as a user goes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The SDK is one per process: each test's app makes its own, so it is destroyed after each. */
    @After
    public void destroySdk() {
        final ValsarenApplication app = (ValsarenApplication) RuntimeEnvironment.getApplication();
        // A test may end before the application initializes its SDK, and then there is nothing to
        // destroy.
        if (!app.isSdkInitialized()) {
            return;
        }
        try {
            app.getValsarenControl().destroy();
        } catch (NoSuchMethodError e) {
            // destroy ends with System.runFinalizersOnExit, which Android has and the test JVM lacks.
        }
    }

    @Test
    public void acceptedDisclaimerOpensTheMainScreenWithTheMap() throws Exception {
        final DisclaimerActivity disclaimer = openDisclaimer();
        // The information-collection notice comes before the accept and decline buttons; idling
        // lets its dismissal finish.
        disclaimer.findViewById(R.id.information_collection_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        disclaimer.findViewById(R.id.disclaimer_accept).performClick();

        // Accepting starts MainActivity and stores the acceptance, and the recorded intent is then
        // used to build the main screen.
        final Intent next = shadowOf(disclaimer).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new DisclaimerHelper().isDisclaimerAccepted(disclaimer));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // isShown needs the view and all its ancestors to be visible, so this checks that the map
        // is actually on screen.
        assertTrue(main.getMapView().isShown());
    }

    @Test
    public void declinedDisclaimerClosesTheApp() throws Exception {
        final DisclaimerActivity disclaimer = openDisclaimer();
        disclaimer.findViewById(R.id.information_collection_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        disclaimer.findViewById(R.id.disclaimer_decline).performClick();

        // Declining finishes the disclaimer without starting another screen and leaves the
        // acceptance unset.
        assertTrue(disclaimer.isFinishing());
        assertNull(shadowOf(disclaimer).getNextStartedActivity());
        assertFalse(new DisclaimerHelper().isDisclaimerAccepted(disclaimer));
    }

    @Test
    public void refusedPermissionsShowTheRationaleAndExitEndsTheLaunch() {
        final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // With the permissions denied, the launch activity adds a rationale dialog fragment once
        // the looper runs.
        answer(launch, PackageManager.PERMISSION_DENIED);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = null;
        // The rationale fragment is found by its type among the attached fragments; if none was
        // added, shown stays null and the call below fails.
        for (Fragment fragment : launch.getFragmentManager().getFragments()) {
            if (fragment instanceof PermissionsRationaleDialogFragment) {
                shown = fragment;
            }
        }
        final AlertDialog dialog = (AlertDialog) ((PermissionsRationaleDialogFragment) shown).getDialog();
        assertFalse(launch.isFinishing());
        // Back leaves the question open: only its buttons answer it.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // The negative button is the exit choice, and it finishes the launch activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launch.isFinishing());
    }

    @Test
    public void aRotationDuringTheSplashStillReachesTheDisclaimer() throws Exception {
        final ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        answer(controller.get(), PackageManager.PERMISSION_GRANTED);
        // recreate destroys and rebuilds the activity, as a rotation does, after the permissions
        // are granted but before the next screen starts.
        controller.recreate();
        // Polls the new instance that controller.get now returns, since started intents are
        // recorded per activity.
        assertEquals(DisclaimerActivity.class.getName(), next(controller.get()).getComponent().getClassName());
    }

    /** Launches the app, grants its permissions and follows it to the disclaimer. */
    private static DisclaimerActivity openDisclaimer() throws Exception {
        final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        answer(launch, PackageManager.PERMISSION_GRANTED);
        // The launch activity moves on only after a delay, so next polls for the intent instead of
        // reading it once.
        final Intent next = next(launch);
        assertEquals(DisclaimerActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DisclaimerActivity.class, next).setup().get();
    }

    /** Waits, up to ten seconds, for the activity to start the next screen. */
    private static Intent next(Activity launch) throws Exception {
        Intent next = null;
        // Runs at most 100 rounds of 100 ms looper time, ten seconds in all, and stops at the
        // first intent, or returns null if none arrives; the short real sleep lets background
        // threads run and post their work.
        for (int step = 0; step < 100 && next == null; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            next = shadowOf(launch).getNextStartedActivity();
        }
        return next;
    }

    /** Answers the system's permission prompt, as the user would. */
    private static void answer(Activity activity, int result) {
        // Consumes any intent already recorded, so a later getNextStartedActivity sees only what
        // follows the answer.
        shadowOf(activity).getNextStartedActivity();
        final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting in the application's shadow first makes later permission checks agree with
            // the result delivered below; on denial nothing is granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Every requested permission gets the same result, sent back through the activity's
        // callback with the request's own code.
        final int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}
