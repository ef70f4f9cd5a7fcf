// Stand-in for the Pioneer kit's PioneerKit (the kit is not served). No head unit is ever
// connected, so a started kit never calls its listener.
package jp.selvedex.mbg.pioneerkit;

import android.content.Context;

public final class PioneerKit {
    private PioneerKit() {
    }

    public static void pStartPioneerKit(Context context, IExtRequiredListener listener) {
    }

    public static void pStopPioneerKit(Context context, IExtRequiredListener listener) {
    }
}
