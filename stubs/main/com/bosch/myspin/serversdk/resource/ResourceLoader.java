// Stand-in for mySPIN server SDK's resource.ResourceLoader (the mySPIN SDK is not served): the
// SDK's own fonts don't ship with it, so it has no typeface data and callers keep their default.
package com.bosch.myspin.serversdk.resource;

import android.content.res.Resources;

public final class ResourceLoader {

    private ResourceLoader() {
    }

    public static ResourceLoader fromResources(Resources resources) {
        return new ResourceLoader();
    }

    /**
     * @return the font file's bytes, or null when the font is not available
     */
    public byte[] getTypeFace(int typeFaceId) {
        return null;
    }
}
