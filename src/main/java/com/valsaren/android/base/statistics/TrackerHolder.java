package com.valsaren.android.base.statistics;

/**
 * Implemented by the Application, which owns the one drive tracker of the app.
 */
public interface TrackerHolder {

    DriveTracker getTracker();
}
