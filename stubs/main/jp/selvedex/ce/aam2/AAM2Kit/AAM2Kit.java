// Stand-in for the Pioneer AAM2 kit's AAM2Kit (the kit is not served). A head unit connects and
// disconnects only when the host says so (the start host's switch or a test, through
// setHeadUnitConnected), never on its own: the started listeners are then told that advanced app
// mode starts or stops, and a listener started while one is connected is told at once.
package jp.selvedex.ce.aam2.AAM2Kit;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AAM2Kit {
    private static final Set<IAAM2RequiredListener> listeners = new LinkedHashSet<>();
    private static boolean connected;

    private AAM2Kit() {
    }

    public static void pStartAAM2Kit(Context context, IAAM2RequiredListener listener) {
        listeners.add(listener);
        if (connected) {
            listener.onAAM2StartAdvancedAppMode(new AAM2MainUnitSpecInfo());
        }
    }

    public static void pStopAAM2Kit(Context context, IAAM2RequiredListener listener) {
        listeners.remove(listener);
    }

    /**
     * The host's call, never the kit's own: a head unit connects or disconnects.
     */
    public static void setHeadUnitConnected(boolean connected) {
        if (AAM2Kit.connected != connected) {
            AAM2Kit.connected = connected;
            for (IAAM2RequiredListener listener : new ArrayList<>(listeners)) {
                if (connected) {
                    listener.onAAM2StartAdvancedAppMode(new AAM2MainUnitSpecInfo());
                } else {
                    listener.onAAM2StopAdvancedAppMode();
                }
            }
        }
    }
}
