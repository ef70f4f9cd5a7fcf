// Stand-in for the Cuebiq location SDK (not served): it collects nothing, so disabling is a no-op.
package com.cuebiq.cuebiqsdk;

import android.content.Context;

public final class CuebiqSDK {
    private CuebiqSDK() {
    }

    public static void disableSDKCollection(Context context) {
    }
}
