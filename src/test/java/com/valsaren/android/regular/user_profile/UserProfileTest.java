/*
 * Drives the profile screens through sign-up, log-in, editing, password restore, account deletion,
 * avatar choice, the what's-new pages and a Facebook log-in, checking toasts, started activities
 * and ProfileManager's state. Robolectric does not run an activity that the app starts, so next()
 * takes the intent the app started last and builds that activity; every step that opens a screen
 * must be followed by next() in that order. The helpers chain: openSignUp accepts the agreement,
 * fillSignUp submits the form, signUp follows the account page to the profile, and logOut and
 * logIn move between the profile and the authorization screen.
 */
package com.valsaren.android.regular.user_profile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;
import com.valsaren.android.MainScreen;
import com.valsaren.android.R;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.base.user_profile.ProfileManager;
import com.valsaren.android.regular.user_profile.authorization.AuthorizationActivity;
import com.valsaren.android.regular.user_profile.changes.ProfileChangesActivity;
import com.valsaren.android.regular.user_profile.changes.pages.StartingOverFragment;
import com.valsaren.android.regular.user_profile.changes.pages.WhatsNewFragment;
import com.valsaren.android.regular.user_profile.profile.ProfileActivity;
import com.valsaren.android.regular.user_profile.profile.choose_avatar.ChooseAvatarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import mivono.android.navigationsystem.userprofile.ShadowUserProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screens, opened as the app opens them, over the profile server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    private ValsarenApplication app;
    /** The main screen, from whose menu the profile screens open. */
    private Activity main;

    /**
     * The app past the splash, with its Facebook SDK set up by the SDK's provider and its
     * install-time permission, as Android does.
     */
    @Before
    public void startTheApp() throws Exception {
        app = (ValsarenApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.valsaren.android.FacebookInitProvider");
        app.initializeLibs();
        app.initAfterSplash();
        // Waits up to 100 rounds for the SDK. Each round moves the main looper's clock on by 100
        // ms and sleeps 10 ms of real time, so work on other threads can post back. If the SDK is
        // still not ready after the last round, the loop just ends and the test goes on.
        for (int step = 0; step < 100 && !app.isSdkInitialized(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // open runs the full lifecycle and drains the main looper before it returns the activity.
        main = open(Robolectric.buildActivity(MainActivity.class));
        // The onboarding that the first start opens over the map is left aside.
        shadowOf(app).getNextStartedActivity();
    }

    /**
     * Ends the process: what a signed-in user starts (drive tracking), the SDK and its profile are
     * one per process, and the next test's process starts signed out.
     */
    @After
    public void stopTheApp() {
        MainScreen.endSignedInProcess();
    }

    @Test
    public void signUpThenLogInShowsTheProfileWithTheNameGiven() throws Exception {
        Activity profile = signUp("Ada Lovelace", "ada@example.com", "engine");
        assertEquals("Ada Lovelace", text(profile, R.id.displayed_name));

        // logOut returns the authorization screen and logIn reuses it. A profile comes back only
        // because a successful log-in starts one.
        profile = logIn(logOut(profile), "ada@example.com", "engine");
        assertTrue(profile instanceof ProfileActivity);
        assertEquals("Ada Lovelace", text(profile, R.id.displayed_name));
        assertTrue(ProfileManager.getInstance().isLoggedIn());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        Activity authorization = logOut(signUp("Ada Lovelace", "ada@example.com", "engine"));
        // A refused log-in starts nothing, so logIn returns null and leaves the started-activity
        // queue empty, which the assertNull below relies on.
        logIn(authorization, "ada@example.com", "steam");
        assertEquals(ShadowUserProfile.WRONG_LOG_IN, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(ProfileManager.getInstance().isLoggedIn());
    }

    @Test
    public void signingUpTwiceWithOneEmailIsRefused() throws Exception {
        logOut(signUp("Ada Lovelace", "ada@example.com", "engine"));
        // logOut's authorization screen is not reused: openSignUp opens a new one from the main
        // screen, and the already registered e-mail is entered again.
        fillSignUp(openSignUp(), "Ada Byron", "ada@example.com", "other");
        assertEquals(ShadowUserProfile.EMAIL_TAKEN, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSignUpWithoutEmailStopsAtTheForm() throws Exception {
        // With no e-mail the form itself answers with the app's own invalid-email string, and no
        // screen is started.
        fillSignUp(openSignUp(), "Ada Lovelace", "", "engine");
        assertEquals(app.getString(R.string.Profile_InvalidEmail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(ProfileManager.getInstance().isLoggedIn());
    }

    @Test
    public void anEditedNameAndANewPasswordAreKept() throws Exception {
        Activity profile = signUp("Ada Lovelace", "ada@example.com", "engine");
        profile.findViewById(R.id.edit_profile).performClick();
        idle();
        type(profile, R.id.displayed_name, "Countess");
        shadowOf(profile).clickMenuItem(R.id.done);
        idle();
        // Edit mode is entered again after saving, to reach the password form.
        profile.findViewById(R.id.edit_profile).performClick();
        idle();
        profile.findViewById(R.id.password).performClick();
        idle();
        type(profile, R.id.old_password, "engine");
        type(profile, R.id.new_password, "analytical");
        type(profile, R.id.verify_password, "analytical");
        profile.findViewById(R.id.change_password).performClick();
        idle();
        assertEquals(app.getString(R.string.Profile_PasswordChanged), ShadowToast.getTextOfLatestToast());

        Activity authorization = logOut(profile);
        // The old password is refused once it has been changed. The new one lets the user in and
        // shows the edited name, so both changes lasted past the log-out.
        logIn(authorization, "ada@example.com", "engine");
        assertEquals(ShadowUserProfile.WRONG_LOG_IN, ShadowToast.getTextOfLatestToast());
        profile = logIn(authorization, "ada@example.com", "analytical");
        assertEquals("Countess", text(profile, R.id.displayed_name));
    }

    @Test
    public void restoringAPasswordSaysWhetherTheEmailIsKnown() throws Exception {
        Activity authorization = logOut(signUp("Ada Lovelace", "ada@example.com", "engine"));
        // Switches the authorization screen to its log-in page, whose e-mail field is filled next.
        authorization.findViewById(R.id.valsaren_log_in).performClick();
        idle();
        type(authorization, R.id.email, "babbage@example.com");
        // The log-in page's link opens the restore page, whose button sends the request.
        authorization.findViewById(R.id.restore_password).performClick();
        idle();
        // The second click is the restore page's own button, which sends the request for the typed
        // e-mail.
        authorization.findViewById(R.id.restore_password).performClick();
        idle();
        assertEquals(ShadowUserProfile.UNKNOWN_EMAIL, ShadowToast.getTextOfLatestToast());

        // The same restore page is used again, and only the e-mail changes, this time to the
        // registered one.
        type(authorization, R.id.email, "ada@example.com");
        authorization.findViewById(R.id.restore_password).performClick();
        idle();
        assertEquals(app.getString(R.string.Profile_NewPasswordSent_new, app.getString(R.string.app_label)),
                ShadowToast.getTextOfLatestToast());
        // A successful restore brings the log-in page back.
        assertTrue(authorization.findViewById(R.id.log_in).isShown());
    }

    @Test
    public void logOutReturnsToSignedOutAndTheProfileClosesItself() throws Exception {
        Activity profile = signUp("Ada Lovelace", "ada@example.com", "engine");
        Activity authorization = logOut(profile);
        assertTrue(authorization instanceof AuthorizationActivity);
        assertTrue(profile.isFinishing());
        // Signed out, the profile's identifier is the empty string.
        assertEquals("", ProfileManager.getInstance().getUserProfile().getIdentifier());

        // Starting the profile while signed out still opens it, but the opened activity finishes
        // at once.
        ProfileActivity.start(main);
        assertTrue(next().isFinishing());
    }

    @Test
    public void deletingTheAccountNeedsItsPasswordAndEndsIt() throws Exception {
        Activity profile = signUp("Ada Lovelace", "ada@example.com", "engine");
        profile.findViewById(R.id.edit_profile).performClick();
        idle();
        // A wrong password is refused with the server's message. The account stays, so the right
        // password can be tried in the same screen.
        deleteAccount(profile, "steam");
        assertEquals(ShadowUserProfile.WRONG_PASSWORD, ShadowToast.getTextOfLatestToast());
        deleteAccount(profile, "engine");

        // Deleting the account starts the authorization screen.
        Activity authorization = next();
        assertTrue(authorization instanceof AuthorizationActivity);
        // Once deleted, the account's e-mail and password no longer log in.
        logIn(authorization, "ada@example.com", "engine");
        assertEquals(ShadowUserProfile.WRONG_LOG_IN, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChosenAvatarIsKeptInTheProfile() throws Exception {
        Activity profile = signUp("Ada Lovelace", "ada@example.com", "engine");
        profile.findViewById(R.id.avatar).performClick();
        Activity chooser = next();
        assertTrue(chooser instanceof ChooseAvatarActivity);
        RecyclerView avatars = chooser.findViewById(R.id.avatar_list);
        // The avatars are found on a background thread.
        for (int step = 0; step < 50 && avatars.getAdapter().getItemCount() == 0; step++) {
            Thread.sleep(20);
            idle();
        }
        // The shipped avatars, unpacked at the start: two categories of two, each under its header.
        assertEquals(6, avatars.getAdapter().getItemCount());
        // A RecyclerView creates no child views until it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition would return null.
        avatars.measure(0, 0);
        avatars.layout(0, 0, 480, 800);
        // The headers sit at positions 0 and 3, so position 2 is the first category's second
        // avatar, which is stored as 2.png.
        avatars.findViewHolderForAdapterPosition(2).itemView.performClick();

        assertTrue(chooser.isFinishing());
        String avatar = ProfileManager.getInstance().getUserProfile().getAvatar();
        assertTrue(avatar.endsWith(File.separator + "2.png"));
        // The stored avatar path is relative to assets/avatars under the app's files directory,
        // where the avatars were unpacked.
        assertTrue(new File(app.getFilesDir(), "assets/avatars/" + avatar).isFile());
    }

    @Test
    public void whatsNewPagesOpenWithTheProfileAndNextClosesTheLast() throws Exception {
        signUp("Ada Lovelace", "ada@example.com", "engine");
        // Set after sign-up, so that the next profile start also opens the changes screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(SettingsKeys.ShowProfileChanges.key(), true).apply();
        ProfileActivity.start(main);
        // The first next() follows the profile, which then starts the changes screen; the second
        // next() follows that.
        next();
        Activity changes = next();
        assertTrue(changes instanceof ProfileChangesActivity);
        // Opening the changes screen clears the flag, so the pages show only once.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(SettingsKeys.ShowProfileChanges.key(), true));
        ViewPager pager = changes.findViewById(R.id.pager);
        // Starts on page 1. WhatsNew's next button moves to page 2, and StartingOver's next
        // button, on the last page, closes the screen.
        pager.setCurrentItem(1);
        idle();
        page(changes, WhatsNewFragment.class).findViewById(R.id.next_button).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The idle lets page 2's fragment be created before page() looks it up.
        idle();
        page(changes, StartingOverFragment.class).findViewById(R.id.next_button).performClick();
        assertTrue(changes.isFinishing());
    }

    @Test
    public void facebookLogInWithoutFacebooksAppEndsAsCancelled() throws Exception {
        AuthorizationActivity.start(main);
        Activity authorization = next();
        authorization.findViewById(R.id.facebook_log_in).performClick();
        // The click starts Facebook's log-in activity for a result. Robolectric does not run it,
        // so its intent is captured here.
        Intent login = shadowOf(authorization).getNextStartedActivityForResult().intent;
        // A failed log-in first, which Facebook's SDK takes a result with no data for, is told and
        // leaves the next one heard.
        shadowOf(authorization).receiveResult(login, Activity.RESULT_OK, null);
        idle();
        // Built from the captured intent, with the authorization screen set as its caller, so that
        // its result code and data can be read back.
        ActivityController<FacebookActivity> facebook = Robolectric.buildActivity(FacebookActivity.class, login);
        shadowOf(facebook.get()).setCallingActivity(new ComponentName(authorization, AuthorizationActivity.class));
        open(facebook);

        // Facebook's web log-in shows; the user leaves it.
        Dialog webLogIn = ShadowDialog.getLatestDialog();
        assertTrue(webLogIn.isShowing());
        webLogIn.onBackPressed();
        idle();
        assertTrue(facebook.get().isFinishing());
        // The result is handed back by hand, as Android would deliver it to the caller.
        shadowOf(authorization).receiveResult(login, shadowOf(facebook.get()).getResultCode(),
                shadowOf(facebook.get()).getResultIntent());
        idle();
        assertEquals(app.getString(R.string.Global_Notifications_ErrorInServerResponse), ShadowToast.getTextOfLatestToast());
        // There are two toasts in all, one for each result handed back.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(ProfileManager.getInstance().isLoggedIn());
    }

    /**
     * Returns the view of the first fragment of the given class found in the changes screen. If
     * none is shown, the test fails.
     */
    private static View page(Activity changes, Class<? extends Fragment> type) {
        for (Fragment fragment : changes.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /**
     * Opens a new authorization screen and its sign-up page. The agreement dialog shown first must
     * be accepted, and the looper drained, before the form is filled.
     */
    private Activity openSignUp() throws Exception {
        AuthorizationActivity.start(main);
        Activity authorization = next();
        authorization.findViewById(R.id.valsaren_sign_up).performClick();
        idle();
        DialogFragment agreement = (DialogFragment) authorization.getFragmentManager().findFragmentByTag("agreementDialog");
        ((AlertDialog) agreement.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return authorization;
    }

    /**
     * Types the same password into both fields so the two match. Any toast or started activity is
     * left for the caller to check.
     */
    private static void fillSignUp(Activity authorization, String name, String email, String password) {
        type(authorization, R.id.full_name, name);
        type(authorization, R.id.email, email);
        type(authorization, R.id.password, password);
        type(authorization, R.id.verify_password, password);
        authorization.findViewById(R.id.sign_up).performClick();
        idle();
    }

    /** Signs up through the forms and returns the profile screen that the account page opens. */
    private Activity signUp(String name, String email, String password) throws Exception {
        fillSignUp(openSignUp(), name, email, password);
        // The account-creation page shows the name given. Its done button starts the profile that
        // next() then follows.
        Activity createAccount = next();
        assertEquals(name, text(createAccount, R.id.displayed_name));
        createAccount.findViewById(R.id.done).performClick();
        return next();
    }

    /**
     * Moves to the log-in page first if its log-in button is not there yet. It peeks, so the queue
     * is consumed only when a log-in succeeds; otherwise it returns null.
     */
    private Activity logIn(Activity authorization, String email, String password) throws Exception {
        if (authorization.findViewById(R.id.log_in) == null) {
            authorization.findViewById(R.id.valsaren_log_in).performClick();
            idle();
        }
        type(authorization, R.id.email, email);
        type(authorization, R.id.password, password);
        authorization.findViewById(R.id.log_in).performClick();
        idle();
        Intent started = shadowOf(app).peekNextStartedActivity();
        return started == null ? null : next();
    }

    /** Logs out from the profile settings and returns the authorization screen that follows. */
    private Activity logOut(Activity profile) throws Exception {
        // The log-out button is there only in edit mode, so edit mode is entered when the button
        // is missing.
        if (profile.findViewById(R.id.log_out) == null) {
            profile.findViewById(R.id.edit_profile).performClick();
            idle();
        }
        profile.findViewById(R.id.log_out).performClick();
        idle();
        assertFalse(ProfileManager.getInstance().isLoggedIn());
        return next();
    }

    /**
     * Opens the delete dialog, found through its fragment's tag, types the password into it and
     * confirms with the positive button.
     */
    private static void deleteAccount(Activity profile, String password) {
        profile.findViewById(R.id.delete_account).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) profile.getFragmentManager()
                .findFragmentByTag("deleteAccountDialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Follows the activity that the app started last, as Android would. */
    private Activity next() throws Exception {
        // Taking the intent removes it from the queue, so each started screen can be followed only
        // once, in the order started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return open(Robolectric.buildActivity(type, intent));
    }

    private static Activity open(ActivityController<? extends Activity> activity) {
        // setup takes the activity through create, start and resume to visible. The idle then runs
        // what the activity posted.
        activity.setup();
        idle();
        return activity.get();
    }

    private static void idle() {
        // Runs the main looper's tasks that are already due, without moving its clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
