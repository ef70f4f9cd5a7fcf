package com.bosch.myspin.keyboardlib;

import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.Window;

import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Sends touch events to the given target, or queries all relevant views on screen and sends event to the top-most one
 */
@UiThread
final class TouchInjector {

    private static final Logger.LogComponent logComponent = Logger.LogComponent.TouchInjection;

    /**
     * A null event is ignored. Any dispatched event is recycled here, so the caller must not use
     * it afterwards.
     */
    public static void dispatchTouchEvent(ViewStack viewStack, Window presentationWindow, MotionEvent motionEvent){
        if (motionEvent == null) {
            return;
        }
        // While a Presentation is showing, the view stack is bypassed completely.
        if (presentationWindow != null) { //When we have a Presentation on display, send all events directly to it
            presentationWindow.superDispatchTouchEvent(motionEvent);
            motionEvent.recycle();
        } else {
            int startingIndex = viewStack.getTopVisibleIndex();
            if (startingIndex >= 0) {
                //Try to dispatch at least to the first one, to support the injected event
                TouchTarget topTouchTarget = viewStack.getTouchTargets().get(startingIndex);
                if (topTouchTarget.getTargetType() == TouchTarget.TargetType.DIALOG) {
                    // A dialog target receives the event without falling back to the targets below it.
                    topTouchTarget.getView().dispatchTouchEvent(motionEvent);
                } else {
                    // Walk down the stack until a target handles the event
                    boolean dispatched = topTouchTarget.getView().dispatchTouchEvent(motionEvent);
                    // The walk goes from the top visible index down to 0 and stops at the first
                    // target that returns true.
                    while (!dispatched && startingIndex > 0) {
                        startingIndex--;
                        topTouchTarget = viewStack.getTouchTargets().get(startingIndex);
                        dispatched = topTouchTarget.getView().dispatchTouchEvent(motionEvent);
                    }
                }
                // The event is recycled whether or not any target handled it.
                motionEvent.recycle();
            } else {
                // A negative index means no target is visible, and nothing is dispatched.
                Logger.logWarning(logComponent, "There is no visible view that can receive the motion event.");
            }
        }
    }

}
