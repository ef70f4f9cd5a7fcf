package com.valsaren.android.base.common.progress;

import java.util.concurrent.TimeUnit;

/**
 * The waits the user sees run down, e.g. on a waiting button, before something happens by itself.
 */
public enum Progress {
    /**
     * The route overview applies the selected route after this wait.
     */
    RouteOverviewAutoApplyRoute(new ProgressTime(10, TimeUnit.SECONDS));

    private final ProgressTime time;

    Progress(ProgressTime time) {
        this.time = time;
    }

    public ProgressTime getTime() {
        return time;
    }

    /**
     * The same wait in milliseconds, for animations that show it.
     */
    public ProgressTime getAnimationTime() {
        return new ProgressTime((int) time.unit.toMillis(time.value), TimeUnit.MILLISECONDS);
    }
}
