/*
 * Runs a one-shot delay, read from the route overview progress time, after which the registered
 * callback is told to apply the route automatically. startTimer only marks the timer as wanted.
 * The private start schedules the delay on the computation scheduler, and delivers the tick on the
 * main thread, only when that mark is set and no delay is pending. stopTimer clears the mark and
 * cancels any pending delay.
 */
package com.valsaren.android.base.map.route;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.base.common.progress.Progress;
import com.valsaren.android.base.common.progress.ProgressTime;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AutoApplyRoute {
    private static final String TAG = "AutoApplyRoute";
    private static AutoApplyRoute sInstance;
    /**
     * Holds at most the one pending delay; start treats a non-empty composite as a delay already
     * running.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private boolean isNeedStartTimer = false;
    private boolean isTimerStarted = false;
    @NonNull
    private final ProgressTime time = Progress.RouteOverviewAutoApplyRoute.getTime();
    @Nullable
    private Callback callback;

    public interface Callback {
        void onAutoApplyingRoute();
    }

    public AutoApplyRoute() {
    }

    public static AutoApplyRoute getInstance() {
        if (sInstance == null) {
            sInstance = new AutoApplyRoute();
        }
        return sInstance;
    }

    public AutoApplyRoute setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void startTimer() {
        isNeedStartTimer = true;
    }

    public void stopTimer() {
        if (subscription.hasSubscriptions()) {
            LOG.D(TAG, "Timer released");
        }
        isNeedStartTimer = false;
        // clear cancels the pending delay but leaves the composite usable, so a later start can
        // schedule again.
        subscription.clear();
    }

    private void start() {
        // Both guards make repeated calls harmless: a second call while a delay is pending, or any
        // call before startTimer, schedules nothing.
        if (subscription.hasSubscriptions()) return;
        if (!isNeedStartTimer) return;
        LOG.D(TAG, "Timer started");
        isTimerStarted = true;
        subscription.add(Observable.timer(time.value, time.unit)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (callback != null)
                            callback.onAutoApplyingRoute();
                        // Resetting the mark after firing means startTimer must be called again
                        // before another auto-apply can be scheduled.
                        isNeedStartTimer = false;
                        isTimerStarted = false;
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        LOG.D(TAG, "Timer finished");
                        // Emptying the composite on completion lets the first guard in start pass
                        // next time.
                        subscription.clear();
                    }
                })
                .subscribe());
    }

    public void updateSpeed(int currentSpeed) {
    }
}
