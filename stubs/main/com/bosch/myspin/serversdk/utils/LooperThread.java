// Stand-in for mySPIN server SDK's utils.LooperThread (the mySPIN SDK is not served): a thread
// running its own Looper, with a Handler on it, until it is shut down.
package com.bosch.myspin.serversdk.utils;

import android.os.Handler;
import android.os.HandlerThread;

public class LooperThread extends HandlerThread {

    private Handler handler;

    public LooperThread(String name) {
        super(name);
    }

    /**
     * The Handler of this thread's Looper; waits until the thread has started its Looper.
     */
    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        return handler;
    }

    /**
     * Ends the Looper once the messages already due are handled.
     */
    public void shutdown() {
        quitSafely();
    }
}
