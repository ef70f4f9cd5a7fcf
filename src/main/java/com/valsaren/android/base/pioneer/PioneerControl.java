/*
 * Start/stop contract for a source that publishes in-car mode on/off events.
 */
package com.valsaren.android.base.pioneer;

import android.content.Context;

import rx.Observable;

public interface PioneerControl {
    void start(Context context);
    void stop(Context context);
    Observable<Boolean> getInCarModeBus();
}
