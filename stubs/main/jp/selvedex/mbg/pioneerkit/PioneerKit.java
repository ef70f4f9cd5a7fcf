// Stand-in for the Pioneer kit's PioneerKit (the kit is not served). A head unit connects and
// disconnects only when the host says so (the start host's switch or a test, through
// setHeadUnitConnected), never on its own: the started listeners are then told that advanced app
// mode starts or stops, and a listener started while one is connected is told at once.
package jp.selvedex.mbg.pioneerkit;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class PioneerKit {
    private static final Set<IExtRequiredListener> listeners = new LinkedHashSet<>();
    private static boolean connected;

    private PioneerKit() {
    }

    public static void pStartPioneerKit(Context context, IExtRequiredListener listener) {
        listeners.add(listener);
        if (connected) {
            listener.onStartAdvancedAppMode(new ExtDeviceSpecInfo());
        }
    }

    public static void pStopPioneerKit(Context context, IExtRequiredListener listener) {
        listeners.remove(listener);
    }

    /**
     * The host's call, never the kit's own: a head unit connects or disconnects.
     */
    public static void setHeadUnitConnected(boolean connected) {
        if (PioneerKit.connected != connected) {
            PioneerKit.connected = connected;
            for (IExtRequiredListener listener : new ArrayList<>(listeners)) {
                if (connected) {
                    listener.onStartAdvancedAppMode(new ExtDeviceSpecInfo());
                } else {
                    listener.onStopAdvancedAppMode();
                }
            }
        }
    }
}
