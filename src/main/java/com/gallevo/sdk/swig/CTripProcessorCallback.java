package com.gallevo.sdk.swig;

/**
 * What the native trip processor reports back, on the thread that feeds it.
 */
public class CTripProcessorCallback {

    /**
     * The walking detector found that walking began (true) or stopped (false).
     */
    public void onWalkingStatusChanged(boolean walking) {
    }

    /**
     * An enabled event detector found an event.
     */
    public void onEvent(CEvent event) {
    }
}
