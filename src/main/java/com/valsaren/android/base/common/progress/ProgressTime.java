package com.valsaren.android.base.common.progress;

import java.util.concurrent.TimeUnit;

/**
 * A span of time: a value in a unit.
 */
public final class ProgressTime {

    public final int value;
    public final TimeUnit unit;

    public ProgressTime(int value, TimeUnit unit) {
        this.value = value;
        this.unit = unit;
    }
}
