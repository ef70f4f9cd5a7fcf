package com.valsaren.android.base.statistics;

/**
 * Told when a tracker call has finished, whatever its outcome.
 */
public interface TrackerCallback {

    void onFinished();
}
