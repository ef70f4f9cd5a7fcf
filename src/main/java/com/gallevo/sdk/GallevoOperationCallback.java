package com.gallevo.sdk;

/**
 * Told on the main thread when an SDK call has finished.
 */
public interface GallevoOperationCallback {

    void onCompletion(GallevoOperationResult result);
}
