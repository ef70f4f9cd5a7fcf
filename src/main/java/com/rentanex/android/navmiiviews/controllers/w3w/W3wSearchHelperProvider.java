/*
 * Holds one process-wide W3wSearchHelper in a static field. Each constructor call replaces it, and
 * getInstance throws until one has been made, so callers check isInitialized first.
 */
package com.rentanex.android.navmiiviews.controllers.w3w;

import com.what3words.javawrapper.IEngine;

public class W3wSearchHelperProvider {

    private static W3wSearchHelper instance;

    public W3wSearchHelperProvider(IEngine engine, String languageCode) {
        instance = new W3wSearchHelper(engine, languageCode);
    }

    public static W3wSearchHelper getInstance() {
        if (instance != null) {
            return instance;
        } else {
            throw new IllegalArgumentException("w3w sdk is not initialized");
        }
    }

    public static boolean isInitialized() {
        return instance ==  null ? false : true;
    }

}
