/*
 * Fakes in-car mode events without hardware: while started, every ten seconds it emits the
 * opposite of whether the UI is currently in car mode. start and stop only flip the flag that
 * gates the timer.
 */
package com.valsaren.android.base.pioneer;

import android.content.Context;

import com.valsaren.android.UIMode;
import com.valsaren.android.base.common.UiModeManager;
import com.valsaren.android.base.common.logs.LOG;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class PioneerSDKTest implements PioneerControl{
    public static final String TAG = "PioneerSDKTest";
    /**
     * Gates emission: timer ticks arriving while this is false are dropped, not queued.
     */
    boolean isStarted = false;

    @Override
    public void start(Context context) {
        isStarted = true;
        LOG.D(TAG, "onStarted");
    }

    @Override
    public void stop(Context context) {
        isStarted = false;
        LOG.D(TAG, "onStopped");
    }

    @Override
    public Observable<Boolean> getInCarModeBus() {
        // Each call builds a new cold interval, so every subscriber gets its own ten-second
        // schedule counted from its subscription.
        return Observable.interval(10, TimeUnit.SECONDS).filter(new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long aLong) {
                return isStarted;
            }
        }).map(new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long aLong) {
                // Example: with the UI in car mode this yields false (leave), in any other mode
                // true (enter).
                return UiModeManager.getInstance().getUiMode() != UIMode.InCar;
            }
        }).doOnNext(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                LOG.D(TAG, "PioneerSDKTest generate value is " + aBoolean);
            }
        });
    }
}
