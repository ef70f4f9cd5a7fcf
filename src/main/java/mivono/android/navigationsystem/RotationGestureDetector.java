/*
 * Tracks a two-finger twist in a stream of MotionEvents and reports its angle in degrees, plus the
 * midpoint of the two fingers and the event time. Touch sequences are fed through onTouchEvent. A
 * second finger going down fixes a baseline pair of positions and calls onRotationBegin. Each move
 * then measures the current finger line against that baseline and calls onRotation. Lifting
 * fingers either re-forms the pair from the remaining pointers or ends the gesture with
 * onRotationEnd. cancel clears the pair at any time.
 */
package mivono.android.navigationsystem;

import android.view.MotionEvent;

public class RotationGestureDetector {

    private static final String LOG_TAG = "RotationGestureDetector";
    private static final int INVALID_POINTER_ID = -1;
    /**
     * Signed angle in degrees, in [-180, 180], between the baseline line and the latest line; it
     * is measured from the baseline each time rather than summed move by move.
     */
    private float angle = 0;
    private OnRotationGestureListener listener;
    /**
     * Pointer ids are stored instead of indices because indices shift as fingers go down and up;
     * INVALID_POINTER_ID marks an empty slot.
     */
    private int firstPointerId = INVALID_POINTER_ID;
    private int secondPointerId = INVALID_POINTER_ID;
    /**
     * Baseline positions of the pair, captured when the pair forms or is re-formed; every move
     * compares against these.
     */
    private float firstX = 0, firstY = 0;
    private float secondX = 0, secondY = 0;
    private float focusX = 0, focusY = 0;
    /**
     * Event time of the most recent event given to onTouchEvent, as returned by getEventTime.
     */
    private long timeDelta = 0;
    private boolean isRotationInProgress = false;
    public interface OnRotationGestureListener {
        void onRotation(RotationGestureDetector rotationDetector);
        void onRotationBegin(RotationGestureDetector rotationDetector);
        void onRotationEnd(RotationGestureDetector rotationDetector);
    }

    public RotationGestureDetector(OnRotationGestureListener listener) {
        this.listener = listener;
    }

    public float getAngle() {
        return angle;
    }

    public float getFocusX(){
        return focusX;
    }
    
    public float getFocusY(){
        return focusY;
    }

    public long getEventTime() { return timeDelta; }

    public boolean isInProgress() {
        return isRotationInProgress;
    }

    /**
     * Forces the detector to end any gesture currently in progress. Events that are already
     * in the event queue may restart the gesture.
     */
    public void cancel() {
        firstPointerId = INVALID_POINTER_ID;
        secondPointerId = INVALID_POINTER_ID;

        // onRotationEnd fires only if a gesture was flagged, so calling cancel with nothing in
        // progress is silent.
        if (isRotationInProgress) {
            isRotationInProgress = false;
            if (listener != null) {
                listener.onRotationEnd(this);
            }
        }
    }
    
    /**
     * Expects the full event stream starting with ACTION_DOWN, and always returns true.
     */
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        // Stored before dispatch so that listener callbacks read the time of the event that
        // triggered them.
        timeDelta = event.getEventTime();
        
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch sequence tracks its first finger and clears the second slot, so an
                // id left over from an earlier gesture cannot pair up.
                firstPointerId = event.getPointerId(event.getActionIndex());
                secondPointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_MOVE:
                // Indices are looked up fresh for every event, and the update runs only when both
                // tracked ids are present in this event.
                int firstPointerIndex = event.findPointerIndex(firstPointerId);
                int secondPointerIndex = event.findPointerIndex(secondPointerId);

                if (firstPointerIndex != -1 && secondPointerIndex != -1) {
                    final float x1 = event.getX(firstPointerIndex);
                    final float y1 = event.getY(firstPointerIndex);
                    final float x2 = event.getX(secondPointerIndex);
                    final float y2 = event.getY(secondPointerIndex);

                    focusX = (x1 + x2) / 2;
                    focusY = (y1 + y2) / 2;
                    // Example: baseline first (10,0) and second (0,0) give 0 degrees; current
                    // first (0,10) and second (0,0) give 90 degrees, so angle = 0 - 90 = -90.
                    angle = getAngleBetweenLines(firstX, firstY, secondX, secondY, x1, y1, x2, y2);

                    if (listener != null) {
                        listener.onRotation(this);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                firstPointerId = INVALID_POINTER_ID;
                secondPointerId = INVALID_POINTER_ID;

                if (isRotationInProgress) {
                    isRotationInProgress = false;
                    if (listener != null) {
                        listener.onRotationEnd(this);
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Every extra finger replaces the second slot while the first stays, so a third
                // finger becomes the new partner and triggers another onRotationBegin.
                secondPointerId = event.getPointerId(event.getActionIndex());

                firstPointerIndex = event.findPointerIndex(firstPointerId);
                secondPointerIndex = event.findPointerIndex(secondPointerId);

                if (firstPointerIndex != -1) {
                    firstX = event.getX(firstPointerIndex);
                    firstY = event.getY(firstPointerIndex);
                }

                if (secondPointerIndex != -1) {
                    secondX = event.getX(secondPointerIndex);
                    secondY = event.getY(secondPointerIndex);
                }

                // Resets so that the begin callback and getAngle read 0 for the new baseline.
                angle = 0;

                if (listener != null) {
                    // The in-progress flag and begin callback are set only when a listener exists
                    // and both slots hold ids.
                    if (firstPointerId != INVALID_POINTER_ID && secondPointerId != INVALID_POINTER_ID) {
                        isRotationInProgress = true;
                        listener.onRotationBegin(this);
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                int pointerId = event.getPointerId(event.getActionIndex());

                // Only the slot of the lifted finger is cleared; the loop below then tries to fill
                // an empty slot with a pointer that is still down and not yet tracked.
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

                // Keeps the first slot filled whenever one id survives, by moving the second id
                // into it.
                if (firstPointerId == INVALID_POINTER_ID) {
                    firstPointerId = secondPointerId;
                    secondPointerId = INVALID_POINTER_ID;
                }

                firstPointerIndex = event.findPointerIndex(firstPointerId);
                secondPointerIndex = event.findPointerIndex(secondPointerId);

                // With two fingers A (first) and B (second) and A lifting, B is moved to the first
                // slot and the second stays empty, so the else branch ends the gesture. With a
                // third finger C, lifting B pairs A with C, and the baseline is retaken with no
                // new begin callback.
                if (firstPointerIndex != -1 && secondPointerIndex != -1) {
                    firstX = event.getX(firstPointerIndex);
                    firstY = event.getY(firstPointerIndex);
                    secondX = event.getX(secondPointerIndex);
                    secondY = event.getY(secondPointerIndex);
                    angle = 0;
                } else {
                    if (firstPointerIndex == -1) firstPointerId = INVALID_POINTER_ID;
                    if (secondPointerIndex == -1) secondPointerId = INVALID_POINTER_ID;

                    if (isRotationInProgress) {
                        isRotationInProgress = false;
                        if (listener != null) {
                            listener.onRotationEnd(this);
                        }
                    }
                }
                break;
        }

        return true;
    }

    /**
     * The atan2 of each line runs from the second point to the first. Java float % keeps the sign
     * of the dividend, giving a value in (-360, 360) that is then folded to [-180, 180]. Example:
     * a1 = 170 and a2 = -170 give 340, which becomes -20.
     */
    private float getAngleBetweenLines(float fX, float fY, float sX, float sY, float nfX, float nfY, float nsX, float nsY) {
        float a1 = (float) Math.atan2(fY - sY, fX - sX);
        float a2 = (float) Math.atan2(nfY - nsY, nfX - nsX);
        float angle = ((float) Math.toDegrees(a1 - a2)) % 360;
        if (angle < -180.f) angle += 360.f;
        if (angle > 180.f) angle -= 360.f;
        return angle;
    }
}
