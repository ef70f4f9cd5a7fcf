// Stand-in for Adobe Mobile's Config (not served): lifecycle collection is a no-op.
package com.adobe.mobile;

import android.app.Activity;
import android.content.Context;

public final class Config {
    private Config() {
    }

    public static void setDebugLogging(Boolean enabled) {
    }

    public static void setContext(Context context) {
    }

    public static void collectLifecycleData(Activity activity) {
    }

    public static void pauseCollectingLifecycleData() {
    }
}
