package com.gallevo.sdk;

/**
 * Told the outcome of a settings check, on the SDK's worker thread.
 */
public interface GallevoSettingsCallback {

    void onComplete(GallevoSettings settings);
}
