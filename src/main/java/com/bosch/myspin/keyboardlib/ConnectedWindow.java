/*
 * Places a full-screen, non-focusable overlay window over the given activity through the
 * WindowManager and moves its brightness between the system level and a fixed 0.1 override. The
 * constructor builds the window parameters and a root RelativeLayout that holds a message view and
 * a content view. The content view reports back through the listener methods. show() attaches the
 * root once and schedules a brightness change, and dismiss() detaches it. The showing flag and
 * windowParams are shared by show, dismiss and the brightness runnables. Those runnables run on
 * the Handler created in the constructor, so the instance must be built and used on a thread with
 * a Looper.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;
import com.bosch.myspin.serversdk.resource.ResourceLoader;
import com.bosch.myspin.serversdk.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Controls the brightness and top window presence of the {@link ConnectedWindowContent}, a view shown on top of the
 * current activity of the app that is in connected mode.
 */
@MainThread
final class ConnectedWindow implements ConnectedWindowContent.ConnectedWindowListener {

    private static final Logger.LogComponent LOG = Logger.LogComponent.UI;

    @NonNull private final WindowManager windowManager;

    /**
     * Bound to the constructing thread's Looper; every brightness change is posted here, so
     * cancelScheduled can remove any that are still pending.
     */
    @NonNull private final Handler handler;

    /**
     * One mutable parameter set is reused for addView and every updateViewLayout; its brightness
     * fields also record the current brightness state that the runnables and restoreBrightness
     * check.
     */
    @NonNull private final WindowManager.LayoutParams windowParams;

    @NonNull private RelativeLayout rootLayout;

    @NonNull private final ConnectedWindowMessageView messageLayout;

    @NonNull private final ConnectedWindowContent contentLayout;

    @NonNull private final ConnectedWindowCallback callback;

    @NonNull private final ConnectedScreenConfiguration configuration;

    @NonNull private final Activity activity;

    /**
     * True from the addView in show until dismiss; the finally block in dismiss clears it even
     * when removal fails.
     */
    private boolean showing;

    /**
     * Posted by scheduleDim and by show(true) with a 15000 ms delay; it lowers screen and button
     * brightness to the same 0.1 override as dimRunnable but passes false to onReducedBrightness.
     */
    @NonNull private final Runnable restoreRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips when the window is hidden or detached, because updateViewLayout needs a view
            // the window manager holds; also skips when brightness is already 0.1, so no repeated
            // layout update or callback is issued.
            if (!showing || !rootLayout.isAttachedToWindow() || windowParams.screenBrightness == 0.1f) {
                return;
            }
            // next line: set the brightness to the minimum level
            windowParams.screenBrightness = 0.1f;
            windowParams.buttonBrightness = 0.1f;
            windowManager.updateViewLayout(rootLayout, windowParams);
            contentLayout.onReducedBrightness(false);
        }
    };

    /**
     * Posted at once by show(false); it uses the same guard and brightness as restoreRunnable but
     * passes true to onReducedBrightness.
     */
    @NonNull private final Runnable dimRunnable = new Runnable() {
        @Override
        public void run() {
            if (!showing || !rootLayout.isAttachedToWindow() || windowParams.screenBrightness == 0.1f) {
                return;
            }

            // next line: set the brightness to the minimum level
            windowParams.screenBrightness = 0.1f;
            windowParams.buttonBrightness = 0.1f;
            windowManager.updateViewLayout(rootLayout, windowParams);
            contentLayout.onReducedBrightness(true);
        }
    };

    @Override
    public void scheduleDim() {
        // Passing false selects the delayed restoreRunnable path in scheduleBrightness, not the
        // immediate one.
        scheduleBrightness(false);
    }

    @Override
    public void restoreBrightness() {
        // Both pending runnables are removed first, so a queued one cannot lower the brightness
        // right after this call raises it.
        cancelScheduled();
        if (!showing || !rootLayout.isAttachedToWindow()
                || windowParams.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            return;
        }
        // BRIGHTNESS_OVERRIDE_NONE hands brightness back to the system setting; it is also the
        // value the guard above treats as already restored.
        windowParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        windowParams.buttonBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        windowManager.updateViewLayout(rootLayout, windowParams);
        contentLayout.onFullBrightness();
    }

    @Override
    public void forwardToCallback() {
        callback.onConnectedWindowAction();
    }

    /**
     * Builds everything the window needs but attaches nothing; show must be called to add it. A
     * null configuration falls back to one with keyboard and navigation bar enabled, touch and
     * phone mode not disabled, and the default background color.
     */
    ConnectedWindow(
            @NonNull final Activity activity,
            @Nullable final ConnectedScreenConfiguration configuration,
            @Nullable final String subtitle,
            @NonNull final ConnectedWindowCallback callback,
            @NonNull final AppOverLockScreenFeature flagSource) {
        this.activity = activity;
        this.callback = callback;
        this.handler = new Handler();
        this.windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);

        // Loaded once and shared by the message and content views; it is never null, because
        // loadTypeface falls back to Typeface.DEFAULT.
        final Typeface typeface = loadTypeface(this.activity);

        // Get configuration
        if (configuration != null) {
            this.configuration = configuration;
        } else {
            this.configuration = new ConnectedScreenConfiguration.Builder()
                    .setKeyboardEnabled(true)
                    .setNavigationBarEnabled(true)
                    .disableTouch(false)
                    .disablePhoneMode(false)
                    .setBackgroundColor(ConnectedScreenConfiguration.defaultBackgroundColor)
                    .build();
        }

        final DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
        final int minDimension = Math.min(metrics.heightPixels, metrics.widthPixels);
        // Holds 300 dp converted to pixels and is used as the message view height; at density 3 it
        // is 900 px, while minDimension on a 1080 x 1920 screen is 1080.
        final int maxDimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, metrics);

        // setup the window parameters
        windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW);
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Keeps the screen on while the overlay is attached, and FLAG_NOT_FOCUSABLE leaves key
        // input focus with the windows behind it.
        windowParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Extra flags from the feature object are ORed in, so they can only add to the three
        // above.
        windowParams.flags |= flagSource.getAppOverLockScreenFlags();
        windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Starts at system brightness, the same state restoreBrightness checks for.
        windowParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        windowParams.buttonBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        windowParams.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_JUMPCUT;
        // layout setup
        rootLayout = new RelativeLayout(this.activity);
        rootLayout.setBackgroundColor(this.configuration.getBackgroundColor());

        messageLayout = new ConnectedWindowMessageView(this.activity);

        // instance the layout element to show the message text
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(minDimension, maxDimension);
        // MATCH_PARENT is -1, the same value as RelativeLayout.TRUE, so this enables centering.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        messageLayout.setLayoutParams(params);
        messageLayout.configure(this.configuration, typeface);

        // instance our base layout
        contentLayout = new ConnectedWindowContent(this.activity);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(containerParams);
        // Registers this instance as the listener, so scheduleDim, restoreBrightness and
        // forwardToCallback are driven by the content view.
        contentLayout.configure(this.configuration, subtitle, this, typeface);
    }

    /**
     * Shows the view on top of everything, with the texts according to the configuration provided through
     * {@link ConnectedScreenConfiguration ConnectedScreenConfiguration}.
     * @param active if true, the brightness is reduced after a delay; otherwise it is reduced right away.
     */
    final void show(final boolean active) {
        Logger.logDebug(LOG, "MySpinConnectedWindow/show");

        // A disabled navigation bar in the configuration disables the whole overlay; nothing is
        // attached or scheduled.
        if (!this.configuration.getNavigationBarEnabled()) {
            Logger.logDebug(LOG, "MySpinConnectedWindow/show, connected window is disabled, will not show it");
            return;
        }

        Logger.logDebug(LOG, "MySpinConnectedWindow/show [isShowing=" + showing + "]");

        // The root is attached only once per showing cycle; repeated calls go straight to
        // restarting the content and scheduling brightness.
        if (!showing) {
            // wipe previous content
            rootLayout.removeAllViews();

            // Orientation is applied before the views are added; the message view reads the layout
            // params set on it in the constructor.
            int orientation = this.activity.getResources().getConfiguration().orientation;
            this.contentLayout.adjustForOrientation(orientation);
            this.messageLayout.adjustForOrientation(orientation);

            // The message view is added first, so the content view is drawn on top of it.
            rootLayout.addView(messageLayout);
            rootLayout.addView(contentLayout);

            // always use portrait orientation
            windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            // add ourselves to the window manager
            windowManager.addView(rootLayout, windowParams);
            showing = true;

        }

        // Runs on every call, not only when the root is first attached.
        contentLayout.show();

        // schedule the brightness change according to the given parameter.
        scheduleBrightness(!active);
    }

    /**
     * Hide the fullscreen view.
     */
    final void dismiss() {
        Logger.logDebug(LOG, "MySpinConnectedWindow/dismiss [isShowing=" + showing + "]");

        try {
            // The attach check avoids removing a view the window manager no longer holds;
            // removeViewImmediate detaches the view before it returns.
            if (showing && rootLayout.isAttachedToWindow()) {
                // stop repeating
                cancelScheduled();
                // stop all animation
                contentLayout.hide();

                try {
                    windowManager.removeViewImmediate(rootLayout);
                } catch (IllegalArgumentException e) {
                    // ignore that we can't remove it.
                    Logger.logError(
                            LOG,
                            "MySpinConnectedWindow/Connected Windows is not showing, can't dismiss it.",
                            e
                    );
                }
            }
        } catch (Exception ex) {
            // Catches anything else thrown while hiding or removing, so dismiss never propagates
            // an exception.
            Logger.logError(
                    LOG,
                    "MySpinConnectedWindow/Tried to remove window: " + rootLayout + " but is not attached!",
                    ex
            );
        } finally {
            // Cleared in every case, so a later show adds the root again even if removal failed.
            showing = false;
        }
    }

    /**
     * Manipulates the internal text view to show the given text.
     * @param text new text for the subtitle
     */
    final void setSubtitle(final String text) {
        contentLayout.setSubtitle(text);
    }

    private void scheduleBrightness(final boolean dim) {
        // true posts dimRunnable for the next pass of the loop, and false posts restoreRunnable
        // after 15 s. Neither branch removes an earlier posting.
        if (dim) {
            // reduce the brightness right away
            handler.post(dimRunnable);
        } else {
            // reduce the brightness after 15 seconds
            handler.postDelayed(restoreRunnable, 15000);
        }
    }

    private void cancelScheduled() {
        // Removing both runnables leaves no brightness change pending, whichever path scheduled
        // it.
        handler.removeCallbacks(restoreRunnable);
        handler.removeCallbacks(dimRunnable);
    }

    /**
     * Loads a custom typeface to be used as default throughout the views.
     *
     * @return the loaded typeface, or {@link Typeface#DEFAULT} if it can't be loaded.
     */
    @NonNull
    private static Typeface loadTypeface(@NonNull final Context context) {
        // A fixed name in the app cache directory; the finally block deletes the file whether
        // loading succeeds or not.
        File typefile = new File(context.getCacheDir() + "/connectedWindow.ttf");
        Typeface typeface = null;
        FileOutputStream fos = null;
        try {
            // Android can only parse font files from a path, so the font is stored in a temporary file.
            fos = new FileOutputStream(typefile);
            // Font bytes come from index 0 of the SDK resources; a null result leaves typeface
            // null, and the method then returns the default.
            final byte[] typeFaceData = ResourceLoader.fromResources(context.getResources()).getTypeFace(0);
            if (typeFaceData != null) {
                fos.write(typeFaceData);
                typeface = Typeface.createFromFile(typefile);
            }
        } catch (IOException ex) {
            Logger.logError(LOG, "MySpinConnectedWindow/can't load typeface", ex);
        } catch (RuntimeException ex) {
            Logger.logError(LOG, "MySpinConnectedWindow/can't load typeface: " + ex);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
                Logger.logError(LOG, "MySpinConnectedWindow/can't load typeface: " + ex);
            }

            // Deletion runs after createFromFile has read the file; a failed delete is only
            // logged.
            if (!typefile.delete()) {
                Logger.logInfo(LOG, "MySpinConnectedWindow/can't delete temporal file: ");
            }
        }

        return typeface == null ?
                Typeface.DEFAULT :
                typeface;
    }
}
