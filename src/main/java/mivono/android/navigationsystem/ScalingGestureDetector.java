/*
 * Tracks a two-finger pinch in a stream of MotionEvents, reporting the midpoint of the fingers and
 * a scale factor for each move. onTouchEvent drives the detector. A second finger going down sets
 * the starting finger distance and calls onScalingBegin. Each move divides the new distance by the
 * previous one and calls onScaling. Lifting fingers either re-forms the pair, keeping the gesture,
 * or ends it through onScalingEnd. cancel, which also handles ACTION_UP and ACTION_CANCEL, clears
 * the pair and resets the factor to 1.
 */
package mivono.android.navigationsystem;

import android.view.MotionEvent;

public class ScalingGestureDetector {
    private static final String LOG_TAG = "ScalingGestureDetector";
    private static final int INVALID_POINTER_ID = -1;
    /**
     * Below this previous distance the ratio is not computed, which avoids dividing by zero or
     * near-zero.
     */
    private static final float MIN_DISTANCE = 0.1f;
    private int firstPointerId = INVALID_POINTER_ID;
    private int secondPointerId = INVALID_POINTER_ID;
    private float focusX = 0, focusY = 0;
    /**
     * Ratio to the previous move, not to the start of the gesture. With distances of 200, then
     * 220, then 242, the factors are 1.1 and 1.1, and a caller multiplies them to get 1.21
     * overall.
     */
    private float scaleFactor = 1;
    /**
     * Finger distance at the last move or baseline; 0 means no usable baseline.
     */
    private float lastDistance = 0;
    private boolean isScalingInProgress = false;
    /**
     * Event time of the most recent event given to onTouchEvent, returned by getEventTime.
     */
    private long timeDelta = 0;
    private OnScalingGestureListener listener;

    public interface OnScalingGestureListener {
        void onScalingBegin(ScalingGestureDetector scalingDetector);
        void onScaling(ScalingGestureDetector scalingDetector);
        void onScalingEnd(ScalingGestureDetector scalingDetector);
    }

    public ScalingGestureDetector(OnScalingGestureListener listener) {
        this.listener = listener;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public boolean isInProgress() {
        return isScalingInProgress;
    }

    /**
     * Forces the detector to end any gesture currently in progress. Events that are already
     * in the event queue may restart the gesture.
     */
    public void cancel() {
        firstPointerId = INVALID_POINTER_ID;
        secondPointerId = INVALID_POINTER_ID;
        // Reset so that getScaleFactor reports no change once the gesture is over.
        scaleFactor = 1;

        if (isScalingInProgress) {
            isScalingInProgress = false;
            if (listener != null) {
                listener.onScalingEnd(this);
            }
        }
    }

    public long getEventTime() { return  timeDelta; }

    /**
     * Expects the full event stream starting with ACTION_DOWN, and always returns true.
     */
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        timeDelta = event.getEventTime();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                firstPointerId = event.getPointerId(event.getActionIndex());
                secondPointerId = INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_MOVE:
                int firstPointerIndex = event.findPointerIndex(firstPointerId);
                int secondPointerIndex = event.findPointerIndex(secondPointerId);

                // Runs only when both tracked ids are present in this event. Example: fingers at
                // (100,200) and (300,400) give a focus of (200,300).
                if (firstPointerIndex != -1 && secondPointerIndex != -1) {
                    final float x0 = event.getX(firstPointerIndex);
                    final float y0 = event.getY(firstPointerIndex);
                    final float x1 = event.getX(secondPointerIndex);
                    final float y1 = event.getY(secondPointerIndex);

                    focusX = (x0 + x1) / 2;
                    focusY = (y0 + y1) / 2;

                    final float dx = x1 - x0;
                    final float dy = y1 - y0;
                    final float distance = (float) Math.sqrt(dx *  dx + dy * dy);

                    // Example: lastDistance 200 and distance 250 give a factor of 1.25; when
                    // lastDistance is 0 after an unresolved pair, the factor is 1.
                    if (Math.abs(lastDistance) >= MIN_DISTANCE) {
                        scaleFactor = distance / lastDistance;
                    } else {
                        scaleFactor = 1;
                    }

                    // Updated after the ratio so that the next move measures against this one.
                    lastDistance = distance;
                    if (listener != null) {
                        listener.onScaling(this);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Shares cancel so that ending a touch sequence resets ids and the factor and
                // sends onScalingEnd once.
                cancel();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Every extra finger takes over the second slot while the first stays, so each new
                // finger restarts the gesture with a fresh onScalingBegin.
                secondPointerId = event.getPointerId(event.getActionIndex());

                firstPointerIndex = event.findPointerIndex(firstPointerId);
                secondPointerIndex = event.findPointerIndex(secondPointerId);
                // Zeroed first so that, if the pair cannot be resolved, the next move reports a
                // factor of 1 instead of a ratio to a stale distance.
                lastDistance = 0;
                if (firstPointerIndex != -1 && secondPointerIndex != -1) {
                    final float x0 = event.getX(firstPointerIndex);
                    final float y0 = event.getY(firstPointerIndex);
                    final float x1 = event.getX(secondPointerIndex);
                    final float y1 = event.getY(secondPointerIndex);

                    focusX = (x0 + x1) / 2;
                    focusY = (y0 + y1) / 2;

                    final float dx = x1 - x0;
                    final float dy = y1 - y0;
                    lastDistance = (float) Math.sqrt(dx *  dx + dy * dy);
                    scaleFactor = 1;
                    // Set whether or not a listener is attached.
                    isScalingInProgress = true;
                    if (listener != null){
                        listener.onScalingBegin(this);
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                int pointerId = event.getPointerId(event.getActionIndex());

                // Only the slot of the lifted finger is cleared; the loop then fills an empty slot
                // with a pointer still down that is not yet tracked.
                if (firstPointerId == pointerId) {
                    firstPointerId = INVALID_POINTER_ID;
                } else if (secondPointerId == pointerId) {
                    secondPointerId = INVALID_POINTER_ID;
                }

                for (int i = 0; i < event.getPointerCount(); ++i) {
                    int currentPointerId = event.getPointerId(i);
                    if (currentPointerId != pointerId &&
                            currentPointerId != firstPointerId && currentPointerId != secondPointerId) {
                        if (firstPointerId == INVALID_POINTER_ID) firstPointerId = currentPointerId;
                        if (secondPointerId == INVALID_POINTER_ID) secondPointerId = currentPointerId;
                    }
                }

                // Keeps the first slot filled whenever one id survives.
                if (firstPointerId == INVALID_POINTER_ID) {
                    firstPointerId = secondPointerId;
                    secondPointerId = INVALID_POINTER_ID;
                }

                firstPointerIndex = event.findPointerIndex(firstPointerId);
                secondPointerIndex = event.findPointerIndex(secondPointerId);

                // Re-forming the pair retakes only the distance. The focus and scaleFactor keep
                // their previous values until the next move, and no begin callback is sent.
                if (firstPointerIndex != -1 && secondPointerIndex != -1) {
                    final float x0 = event.getX(firstPointerIndex);
                    final float y0 = event.getY(firstPointerIndex);
                    final float x1 = event.getX(secondPointerIndex);
                    final float y1 = event.getY(secondPointerIndex);

                    final float dx = x1 - x0;
                    final float dy = y1 - y0;
                    lastDistance = (float) Math.sqrt(dx *  dx + dy * dy);
                } else {
                    // With only one finger left, the unresolved id is dropped and the gesture ends
                    // with the factor back at 1.
                    if (firstPointerIndex == -1) firstPointerId = INVALID_POINTER_ID;
                    if (secondPointerIndex == -1) secondPointerId = INVALID_POINTER_ID;

                    scaleFactor = 1;
                    if (isScalingInProgress) {
                        isScalingInProgress = false;
                        if (listener != null) {
                            listener.onScalingEnd(this);
                        }
                    }
                }
                break;
        }

        return true;
    }
}
