/*
 * Debounces typed search text. Each change to the trimmed query restarts a timer of mSearchDelay
 * ms, 2000 by default, and startSearch runs with the latest query when the timer fires. A submit
 * cancels the timer and searches at once. The Handler belongs to the constructing thread, so
 * startSearch runs on that thread.
 */
package com.valsaren.android.base.search;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

public abstract class SearchQueryListener {
    private String mQuery = "";
    private int mSearchDelay = 2000;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            startSearch(mQuery);
        }
    };

    private Handler mHandler = new Handler();

    public SearchQueryListener() {}

    public SearchQueryListener(final int searchDelay) {
        mSearchDelay = searchDelay;
    }

    public void setSearchDelay(final int delay) {
        if (delay != mSearchDelay) {
            mSearchDelay = delay;
        }
    }

    public void onQueryChange(@NonNull final String query) {
        final String toSearch = query.trim();

        // Example: "ab " following "ab" trims to the same text, so the pending timer keeps
        // running.
        if (toSearch.equals(mQuery)) return;

        mQuery = toSearch;
        restartTimer();
    }

    public void onQuerySubmit(@NonNull final String query) {
        cancelTimer();
        mQuery = query.trim();
        startSearch(mQuery);
    }

    private void cancelTimer() {
        Log.d("cancel", "timer");
        mHandler.removeCallbacks(mRunnable);
    }

    private void restartTimer() {
        Log.d("restart", "timer");
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, mSearchDelay);
    }

    public abstract void startSearch(@NonNull final String query);

}
