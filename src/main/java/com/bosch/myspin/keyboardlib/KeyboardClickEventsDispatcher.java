package com.bosch.myspin.keyboardlib;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;

import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Workaround
 * Posts keyboard click events directly to the given view.
 * <p>
 * Every click is sent as a key down / key up pair via dispatchKeyEvent.
 * Clicks that follow each other too closely are delayed so that the events are not dispatched faster than a minimal interval.
 */
@UiThread
final class KeyboardClickEventsDispatcher {
    private final static Logger.LogComponent logComponent = Logger.LogComponent.Keyboard;
    private Handler handler;
    private long lastClickTime = -1;

    KeyboardClickEventsDispatcher() {
        handler = new Handler(Looper.getMainLooper());
    }

    final void postClickEvent(final View view, final KeyEvent clickEvent) {
        // custom click action
        if (clickEvent.getAction() == 1011) {
            Logger.logDebug(logComponent, "KeyboardClickEventsDispatcher/postClickEvent");
            long eventTime = clickEvent.getEventTime();
            final int keyCode = clickEvent.getKeyCode();
            int dt = 0;
            // lastClickTime is the previous key up, so a click closer than 50 ms to it is moved to
            // 50 ms after it and posted 50 ms late. Example: a previous up at 1200 and a click at
            // 1100 give down 1250 and up 1450.
            if (eventTime - lastClickTime < 50) {
                eventTime = lastClickTime + 50;
                dt = 50;
            }
            final long downTime = eventTime;
            final long upTime = eventTime + 200;

            final KeyEvent downEvent = new KeyEvent(0, downTime, KeyEvent.ACTION_DOWN, keyCode, 0);
            final KeyEvent upEvent = new KeyEvent(0, upTime, KeyEvent.ACTION_UP, keyCode, 0);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.dispatchKeyEvent(downEvent);
                }
            }, dt);//let eventTime go

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.dispatchKeyEvent(upEvent);
                }
            }, dt + 200);//delay 200ms
            // The initial -1 lets a first click with an event time of 49 or more through
            // unshifted.
            lastClickTime = upTime;
        }
    }
}
