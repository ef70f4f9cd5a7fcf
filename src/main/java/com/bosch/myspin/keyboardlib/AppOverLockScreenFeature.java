package com.bosch.myspin.keyboardlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.bosch.myspin.serversdk.utils.Logger;

import java.lang.ref.WeakReference;

/**
 * Feature class for supporting launching an application over the lock screen.
 * <p>
 * For {@link Build.VERSION_CODES#O} or above, see {@link KeyguardManager#requestDismissKeyguard(android.app.Activity, KeyguardManager.KeyguardDismissCallback)}
 * and {@link android.view.WindowManager.LayoutParams#FLAG_TURN_SCREEN_ON}.
 * <p>
 * Below {@link Build.VERSION_CODES#O}, see {@link android.view.WindowManager.LayoutParams#FLAG_DISMISS_KEYGUARD}
 * and {@link android.view.WindowManager.LayoutParams#FLAG_TURN_SCREEN_ON}.
 * <p>
 * {@link android.view.WindowManager.LayoutParams#FLAG_SHOW_WHEN_LOCKED} is added whenever showing over the lock screen was requested.
 */
public final class AppOverLockScreenFeature {

    private static final Logger.LogComponent logComponent = Logger.LogComponent.AppOverLockScreen;

    /**
     * Last resumed activity
     */
    private WeakReference<Activity> lastActivity = new WeakReference<Activity>(null);

    /**
     * Boolean determining if this feature was initialized.
     * Checked before the feature's methods are used, see {@link #initialize(Bundle)}.
     */
    private boolean initialized;

    /**
     * Contains configurator that defines turnScreenOn/ShowWhenLocked.
     * <p>
     * This is used internally as boolean flags in dismissKeyguard/getAppFlags decide what flags need to be
     * added (API dependent).
     */
    private AppOverLockScreenConfigurator configurator = new AppOverLockScreenConfigurator();

    /**
     * Holds the requested lock screen behaviour
     */
    public class AppOverLockScreenConfigurator {

        /**
         * If the keyguard should be dismissed by triggering this application while device is locked
         */
        boolean turnScreenOnAndDismissKeyguard;

        /**
         * Whether an Activity should be shown above Keyguard
         */
        boolean showWhenLocked;

    }

    /**
     * Get the flag values through this call, OR them if necessary.
     * Then add flags into your window e.g. via {@link android.view.Window#setFlags(int, int)}
     *
     * @return int value with flags (internally using constants from {@link WindowManager.LayoutParams})
     */
    @SuppressLint("InlinedApi")
    public final int getAppOverLockScreenFlags() {
        // Every public getter here throws until initialize has been called, and throws again after
        // deinitialize, so the host must call initialize before asking for flags.
        if (!initialized) {
            throw new IllegalStateException("AppOverLockScreenFeature must be initialized before using getAppOverLockScreenFlags");
        }
        //Check preconditions
        boolean isOreo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        boolean turnScreenOnAndDismissKeyguard = configurator.turnScreenOnAndDismissKeyguard;
        boolean showWhenLocked = configurator.showWhenLocked;
        //Log preconditions
        Logger.logDebug(logComponent, String.format("AppOverLockScreenFeature.Configurator/getAppOverLockScreenFlags() called with: " +
                 "turnScreenOnAndDismissKeyguard = [%s], showWhenLocked = [%s]", turnScreenOnAndDismissKeyguard, showWhenLocked));
        //First assemble API-dependant flags, see if we'll have any
        int flags = 0;
        // Either option alone is enough to turn the screen on. For example, with only
        // showWhenLocked set on O you get TURN_SCREEN_ON | SHOW_WHEN_LOCKED, and with neither set
        // the result is 0.
        boolean configWasRequested = turnScreenOnAndDismissKeyguard || showWhenLocked;
        if (configWasRequested){
            //Oreo
            if (isOreo) {
                // No keyguard flag is added on O and above, because dismissal there is done
                // through dismissKeyguard.
                flags |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
            } else {
                //Pre-Oreo
                flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
                flags |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
            }
        }
        //Add API-independent flags as well
        if (showWhenLocked) {
            // This flag depends only on showWhenLocked, not on the API level, so it is never set
            // by turnScreenOnAndDismissKeyguard alone.
            flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        }
        //Return result
        return flags;
    }

    /**
     * Dismiss keyguard with given activity, if requested via the extras passed to {@link #initialize(Bundle)}.
     * <p>
     * The keyguard is only dismissed on {@link Build.VERSION_CODES#O} or above and only if the device is not locked
     * (see {@link KeyguardManager#isDeviceLocked()}).
     * <p>
     * @param activity Activity to dismiss screen lock with
     */
    public final void dismissKeyguard(@NonNull Activity activity) {
        if (!initialized) {
            throw new IllegalStateException("AppOverLockScreenFeature must be initialized before using dismissKeyguard");
        }
        //Check preconditions
        boolean isApiOreo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        boolean dismissKeyguard = configurator.turnScreenOnAndDismissKeyguard;
        boolean showWhenLocked = configurator.showWhenLocked;
        //Log preconditions
        Logger.logDebug(logComponent, "AppOverLockScreenFeature.Configurator/dismissKeyguard() called with: " +
                "activity = [" + activity + "]" +
                ", turnScreenOnAndDismissKeyguard = [" + dismissKeyguard + "]" +
                ", showWhenLocked = [" + showWhenLocked + "]");
        //Anything set?
        if (!dismissKeyguard && !showWhenLocked) {//No: Save some effort and abort
            // Neither option was requested, so the keyguard service is not touched.
            return;
        }
        //Above Oreo?
        if (isApiOreo) { //Yes: Try dismissing keyguard without callback if not locked
            KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
            // getSystemService may return null. Dismissal is requested only while the device is
            // not locked, and the null callback means no result is reported back.
            if (keyguardManager != null && !keyguardManager.isDeviceLocked()) {
                keyguardManager.requestDismissKeyguard(activity, null);
            }
        }
    }

    /**
     * Reads from the given extras whether any keyguard behaviour needs to be applied.
     * <p>
     * This does not change any of your activities properties in any way.
     */
    public final void initialize(Bundle extras) {
        Logger.logDebug(logComponent, "AppOverLockScreenFeature/initialize");
        // A null bundle or a missing key leaves the option false. Initialization still succeeds,
        // so later calls do not throw.
        configurator.turnScreenOnAndDismissKeyguard = extras != null && extras.getBoolean("com.bosch.myspin.EXTRA_SHOULD_TURN_SCREEN_ON", false);
        configurator.showWhenLocked = extras != null && extras.getBoolean("com.bosch.myspin.EXTRA_SHOULD_WORK_OVER_LOCK", false);
        initialized = true;
    }

    public final void deinitialize() {
        Logger.logDebug(logComponent, "AppOverLockScreenFeature/deinitialize");
        // After this the getters throw until initialize runs again. The options go back to false,
        // and the last resumed activity is kept.
        initialized = false;
        configurator = new AppOverLockScreenConfigurator();
    }

    public final void onActivityResumed(Activity activity) {
        Logger.logDebug(logComponent, "AppOverLockScreenFeature/onActivityResumed");
        // This is stored even when the feature is not initialized. The weak reference lets the
        // activity be collected after it is destroyed.
        lastActivity = new WeakReference<Activity>(activity);
    }

    /**
     * Gets the last resumed Activity.
     * <p>
     * The activity is kept as a {@link WeakReference} to avoid memory leaks.
     * <p>
     * To ensure that the last most recent activity is present, always call {@link #onActivityResumed(Activity)} to save activity
     * <p>
     * @return Activity that was last resumed, or null if there is none
     */
    public final Activity getLastActivity() {
        if (!initialized) {
            throw new IllegalStateException("AppOverLockScreenFeature must be initialized before using getLastActivity");
        }
        // This is null if no activity was resumed yet or if the last one has been collected.
        return lastActivity.get();
    }
}
