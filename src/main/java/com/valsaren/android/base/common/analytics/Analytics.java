/*
 * A single shared fan-out that forwards each analytics call to the listeners added so far, in the
 * order they were added. It is itself an AnalyticsListener, so callers can use it wherever one
 * listener is expected. A listener added after a call misses that call, so setApplicationContext
 * and setDebugModeEnabled reach only listeners already added.
 */
package com.valsaren.android.base.common.analytics;

import android.app.Activity;
import android.content.Context;

import com.valsaren.android.base.common.analytics.actions.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide analytics entry point: passes each event on to every added listener, in the order
 * they were added.
 */
public final class Analytics implements AnalyticsListener {

    private static final Analytics sInstance = new Analytics();

    /**
     * Kept in insertion order, and duplicates are kept, so a listener added twice gets each event
     * twice.
     */
    private final List<AnalyticsListener> listeners = new ArrayList<>();

    public static Analytics getInstance() {
        return sInstance;
    }

    private Analytics() {
    }

    /**
     * There is no null check here: a null listener is stored and makes the next forwarded call
     * throw NullPointerException.
     */
    public void addListener(AnalyticsListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setDebugModeEnabled(boolean enabled) {
        for (AnalyticsListener listener : listeners) {
            listener.setDebugModeEnabled(enabled);
        }
    }

    @Override
    public void setApplicationContext(Context applicationContext) {
        for (AnalyticsListener listener : listeners) {
            listener.setApplicationContext(applicationContext);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (AnalyticsListener listener : listeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (AnalyticsListener listener : listeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void trackAction(Action action) {
        for (AnalyticsListener listener : listeners) {
            listener.trackAction(action);
        }
    }
}
