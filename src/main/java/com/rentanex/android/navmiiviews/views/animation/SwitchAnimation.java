package com.rentanex.android.navmiiviews.views.animation;

import android.view.View;

/**
 * An animation that swaps one view for another: the current view fades out, the target fades in.
 */
public interface SwitchAnimation {

    /**
     * Run once the switch has finished.
     */
    void setCallback(Runnable callback);

    void setTargetView(View targetView);

    void start();

    void start(Runnable callback);

    void cancel();
}
