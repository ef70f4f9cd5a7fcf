package com.valsaren.android.base.common;

import android.app.Activity;

import com.rentanex.android.navmiiviews.views.SdkHolder;

public final class LifecycleUtils {

    private LifecycleUtils() {
    }

    /**
     * True while the host comes back without the SDK, e.g. after the process was killed: it then
     * finishes and the app starts over from the launch screen, so its fragments set nothing up.
     */
    public static boolean isRestarting(Activity activity) {
        if (activity == null) {
            return true;
        }
        return activity instanceof SdkHolder && !((SdkHolder) activity).isSdkInitialized();
    }
}
