// Stand-in for the Pioneer AAM2 kit's AAM2Kit (the kit is not served). No head unit is ever
// connected, so a started kit never calls its listener.
package jp.selvedex.ce.aam2.AAM2Kit;

import android.content.Context;

public final class AAM2Kit {
    private AAM2Kit() {
    }

    public static void pStartAAM2Kit(Context context, IAAM2RequiredListener listener) {
    }

    public static void pStopAAM2Kit(Context context, IAAM2RequiredListener listener) {
    }
}
