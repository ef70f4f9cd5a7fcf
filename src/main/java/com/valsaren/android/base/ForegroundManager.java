/*
 * Counts the app's started activities through the lifecycle callbacks that init registers on the
 * application. When the count goes from 0 to 1, each listener's onBecameForeground is called; when
 * it goes from 1 to 0, each onBecameBackground. A single instance is kept statically and get
 * returns it. Listeners are kept in a copy-on-write list, so a listener can add or remove
 * listeners during a notification without breaking the loop in progress.
 */
package com.valsaren.android.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether any activity of the app is started, and notifies listeners when the app comes to
 * the foreground (first activity started) or goes to the background (last activity stopped).
 */
public final class ForegroundManager implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static ForegroundManager instance;

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Application application;
    private int startedActivities;

    private ForegroundManager(Application application) {
        this.application = application;
    }

    /**
     * Each application gets its own manager, which counts only its activities.
     */
    public static void init(Application application) {
        // A repeat call with the same application does nothing, so the callbacks are never
        // registered twice and counted double. A different application gets a new manager whose
        // count starts at zero.
        if (instance == null || instance.application != application) {
            instance = new ForegroundManager(application);
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    /**
     * init must have run first.
     */
    public static ForegroundManager get() {
        // Returns null before init.
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isForeground() {
        // Before any start is counted, this reports background.
        return startedActivities > 0;
    }

    public boolean isBackground() {
        return !isForeground();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Pre-increment: 0 to 1 notifies, while a second activity starting (1 to 2) doesn't.
        if (++startedActivities == 1) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero when a stop arrives for an uncounted
        // start, e.g. an activity started before init registered the callbacks.
        if (startedActivities > 0 && --startedActivities == 0) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
