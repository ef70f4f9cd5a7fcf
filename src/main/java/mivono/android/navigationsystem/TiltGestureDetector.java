/*
 * Detects a two-finger vertical drag with the fingers held roughly level, and reports it to a
 * listener as begin, repeated tilt and end callbacks. onTouchEvent tracks two pointer ids and
 * records the pair's mid Y when the second finger lands. On each move it recomputes the midpoint,
 * and once the midpoint has moved far enough vertically while the finger line stays near
 * horizontal, the state switches to InProgress. cancel is the shared reset path: it fires
 * onTiltEnd only if a tilt had begun, then clears every tracked value, so the getters read zero
 * afterwards.
 */
package mivono.android.navigationsystem;

import android.support.annotation.NonNull;
import android.view.MotionEvent;

import mivono.android.navigationsystem.internal.Util;

public class TiltGestureDetector {

    /**
     * Upper bound on the value Util.getAngleBetweenLines returns for the finger line against a
     * horizontal line; a steeper finger pair never starts a tilt.
     */
    private static final float MAX_ANGLE_FROM_HORIZONTAL = 45;
    /**
     * Minimum vertical travel of the two-finger midpoint, in event coordinates, before a tilt can
     * begin.
     */
    private static final float TILT_THRESHOLD_Y = 50;
    private static final int INVALID_POINTER_ID = -1;

    private OnTiltGestureListener mListener;
    private State mState = State.Waiting;
    private int mFirstPointerId = INVALID_POINTER_ID;
    private int mSecondPointerId = INVALID_POINTER_ID;

    /**
     * Midpoint Y of both fingers, taken when the second finger goes down while Waiting; the
     * threshold check measures travel from this baseline.
     */
    private float mOriginalFocusY;

    private float mFocusX;
    private float mFocusY;
    private long mEventTime;

    public TiltGestureDetector(@NonNull OnTiltGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
       // Stored first so that listeners reading getEventTime inside a callback see this event's
       // time.
       mEventTime = event.getEventTime();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mFirstPointerId = event.getPointerId(0);
                mSecondPointerId = INVALID_POINTER_ID;  // reset multitouch
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The second finger only counts relative to the tracked first one, so if the first
                // id is missing from this event the gesture is dropped.
                int firstPointerIndex = event.findPointerIndex(mFirstPointerId);
                if (firstPointerIndex == -1) {
                    cancel();
                    break;
                }
                int secondPointerIndex = event.getActionIndex();

                // A later extra finger does not replace the tracked second id.
                if (mSecondPointerId == INVALID_POINTER_ID) {
                    mSecondPointerId = event.getPointerId(secondPointerIndex);
                }

                if (mState == State.Waiting) {
                    final float firstY = event.getY(firstPointerIndex);
                    final float secondY = event.getY(secondPointerIndex);

                    mOriginalFocusY = (firstY + secondY) / 2.0f;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                firstPointerIndex = event.findPointerIndex(mFirstPointerId);
                secondPointerIndex = event.findPointerIndex(mSecondPointerId);
                if (firstPointerIndex == -1 || secondPointerIndex == -1) {
                    cancel();
                    break;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                firstPointerIndex = event.findPointerIndex(mFirstPointerId);
                secondPointerIndex = event.findPointerIndex(mSecondPointerId);

                // A move with only one finger down is ignored, because the second id is still
                // invalid.
                if (mSecondPointerId == INVALID_POINTER_ID) {
                    break;
                }
                // Once the second id is set, losing either tracked finger from the event cancels
                // the gesture.
                if (firstPointerIndex == -1 || secondPointerIndex == -1) {
                    cancel();
                    break;
                }

                final float firstX = event.getX(firstPointerIndex);
                final float firstY = event.getY(firstPointerIndex);
                final float secondX = event.getX(secondPointerIndex);
                final float secondY = event.getY(secondPointerIndex);

                mFocusX = (firstX + secondX) / 2.0f;
                mFocusY = (firstY + secondY) / 2.0f;


                switch (mState) {
                    case Waiting:
                        // Compares the finger-to-finger line with a horizontal line from the first
                        // finger to secondX at the first finger's Y; Math.abs makes the test the
                        // same whichever finger is higher.
                        final float angleFromHorizontal = Math.abs(Util.getAngleBetweenLines(firstX, firstY, secondX, secondY, firstX, firstY, secondX, firstY));
                        final float focusYMoveDistance = Math.abs(mFocusY - mOriginalFocusY);
                        // Example: fingers land at Y 400 and 420, giving a baseline of 410; after
                        // they move to 470 and 480 the midpoint is 475, the travel of 65 exceeds
                        // 50, so the tilt begins if the angle test also passes. Once InProgress,
                        // the angle is no longer checked.
                        if (focusYMoveDistance > TILT_THRESHOLD_Y && angleFromHorizontal < MAX_ANGLE_FROM_HORIZONTAL) {
                            mState = State.InProgress;
                            mListener.onTiltBegin(this);
                        }
                        break;
                    case InProgress:
                        // The move that starts a tilt fires only onTiltBegin; onTilt starts with
                        // the next move.
                        mListener.onTilt(this);
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                cancel();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancel();
                break;
        }
        // The event is consumed whatever its action.
        return  true;
    }

    public float getFocusX() {
        return mFocusX;
    }

    public float getFocusY() {
        return mFocusY;
    }

    public long getEventTime() {
        return mEventTime;
    }

    public boolean isInProgress() {
        return mState == State.InProgress;
    }

    /**
     * Public so callers can abort a gesture; onTiltEnd runs before the fields are cleared, so the
     * listener still sees the last focus and event time.
     */
    public void cancel() {
        if (mState == State.InProgress) {
            mListener.onTiltEnd(this);
        }

        mState = State.Waiting;
        mFirstPointerId = INVALID_POINTER_ID;
        mSecondPointerId = INVALID_POINTER_ID;
        mOriginalFocusY = 0;
        mFocusX = 0;
        mFocusY = 0;
        mEventTime = 0;
    }

    private enum State {
        Waiting,
        InProgress,
    }

    public interface OnTiltGestureListener {
        void onTilt(TiltGestureDetector detector);
        void onTiltBegin(TiltGestureDetector detector);
        void onTiltEnd(TiltGestureDetector detector);
    }
}
