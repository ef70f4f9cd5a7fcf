/*
 * Callbacks an analytics backend receives through Analytics: setup calls for debug mode and the
 * application context, activity pause and resume, and tracked user actions.
 */
package com.valsaren.android.base.common.analytics;

import android.app.Activity;
import android.content.Context;

import com.valsaren.android.base.common.analytics.actions.Action;

/**
 * A receiver of analytics events, added to {@link Analytics}.
 */
public interface AnalyticsListener {

    void setDebugModeEnabled(boolean enabled);

    void setApplicationContext(Context applicationContext);

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);

    void trackAction(Action action);
}
