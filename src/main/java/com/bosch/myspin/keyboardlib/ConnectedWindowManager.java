/*
 * Keeps one ConnectedWindow per Activity in a map, creating each one on its first show with
 * whatever configuration, subtitle and flag source are current at that moment. restoreState loads
 * the configuration from a Bundle and sets a one-shot pending flag. The next show for an activity
 * of the target package passes true to ConnectedWindow.show, and the flag is then cleared. reset
 * dismisses all windows asynchronously and clears the stored settings.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates and dismisses the {@link ConnectedWindow} instances. There is one {@link ConnectedWindow}
 * per {@link Activity}.
 */
@MainThread
public final class ConnectedWindowManager {

    private final ConnectedWindowCallback callback;

    private final Map<Activity, ConnectedWindow> windows;

    @Nullable private ConnectedScreenConfiguration configuration;

    @Nullable private String subtitle;

    private boolean pendingShow;

    private String targetPackage;

    private AppOverLockScreenFeature flagSource;

    @AnyThread
    public ConnectedWindowManager(@NonNull final ConnectedWindowCallback callback) {
        this.callback = callback;
        this.windows = new HashMap<>();
    }

    public final void show(final Activity activity) {
        ConnectedWindow connectedWindow = windows.get(activity);
        if (connectedWindow == null) {
            // Settings are captured at creation, so a later restoreState does not reach an
            // existing window; only setSubtitle updates it.
            connectedWindow = new ConnectedWindow(activity, configuration, subtitle, callback, flagSource);
            windows.put(activity, connectedWindow);
        }
        // true only for the first show after restoreState, and only when this activity's package
        // equals targetPackage; a null targetPackage always gives false.
        connectedWindow.show(pendingShow && activity.getPackageName().equals(targetPackage));
        pendingShow = false;
    }

    public final void postDismiss(@NonNull final Activity activity) {
        // Posting to the decor view defers the dismissal to a later pass of the UI loop, after the
        // current work finishes.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                ConnectedWindowManager.this.dismiss(activity);
            }
        });

    }

    public final void dismiss(@NonNull final Activity activity) {
        final ConnectedWindow connectedWindow = windows.get(activity);
        if (connectedWindow != null) {
            connectedWindow.dismiss();
            // Removing the entry means the next show for this activity builds a fresh window.
            windows.remove(activity);
        }
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        // The stored value reaches windows created later; existing ones are updated directly.
        for (ConnectedWindow window : windows.values()) {
            window.setSubtitle(subtitle);
        }
    }

    public final void reset() {
        if (!windows.isEmpty()) {
            // Only posts here, so the key set is not changed during iteration; entries leave the
            // map when the posted dismiss calls run.
            for (Activity activity : windows.keySet()) {
                postDismiss(activity);
            }
        }
        // pendingShow is not cleared here, so a pending flag from restoreState survives a reset.
        this.targetPackage = null;
        this.configuration = null;
        this.subtitle = null;
        this.flagSource = null;
    }

    /**
     * Restores the connected window configuration from the given bundle and marks the next
     * {@link ConnectedWindow} shown for the given package as pending.
     */
    public final void restoreState(
            @NonNull final Bundle source,
            @NonNull final String targetPackage,
            @NonNull final AppOverLockScreenFeature appOverLockScreenFeature) {
        Bundle bundle = source.getBundle("com.bosch.myspin.KEY_CONNECTED_WINDOW_CONFIGURATION");
        if (bundle != null) {
            // The class loader is set so the ConnectedScreenConfiguration parcelable can be
            // unmarshalled; without the bundle entry the previous configuration is kept.
            bundle.setClassLoader(ConnectedScreenConfiguration.class.getClassLoader());
            configuration = bundle.getParcelable("com.bosch.myspin.KEY_CONNECTED_WINDOW_CONFIGURATION");
        }
        this.targetPackage = targetPackage;
        pendingShow = true;
        this.flagSource = appOverLockScreenFeature;
    }
}
