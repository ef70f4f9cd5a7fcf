/*
 * Draws a translucent bar over the button that grows from left to right while its timer runs. The
 * timer runs only while a listener is set and the button is attached. A Runnable posted on the
 * view every 50 ms repaints until ten seconds have passed since mStartTime, then stops the timer
 * and calls the listener once. mStartTime is -1 while stopped, and onDraw draws the bar only
 * otherwise. Attaching starts the timer from zero; detaching or a click stops it.
 */
package com.rentanex.android.navmiiviews.views.progress_button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button that chooses itself: while shown with a timer listener, a bar fills it over ten
 * seconds and the listener is told when it is full. A click stops the timer.
 */
public class ProgressButton extends AppCompatButton {

    public interface onProgressButtonTimerFinished {
        void onProgressTimerFinished();
    }

    private static final long TIMER_DURATION_IN_MS = 10000;
    private static final long FRAME_IN_MS = 50;

    private final Paint mProgressPaint = new Paint();
    private onProgressButtonTimerFinished mListener;
    /**
     * -1 means stopped; otherwise it holds the uptime at which the timer started.
     */
    private long mStartTime = -1;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Uses uptime, so changing the wall clock doesn't move the deadline. E.g. for a start
            // at 5000, the first tick at 15000 or later finishes.
            if (SystemClock.uptimeMillis() - mStartTime >= TIMER_DURATION_IN_MS) {
                // Stops the timer before calling the listener, so a listener that sets a listener
                // again gets a fresh timer that this stop can't cancel.
                stopTimer();
                if (mListener != null) {
                    mListener.onProgressTimerFinished();
                }
            } else {
                invalidate();
                postDelayed(this, FRAME_IN_MS);
            }
        }
    };

    public ProgressButton(Context context) {
        super(context);
        init();
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Alpha 80 of 255 is white at about 31% opacity.
        mProgressPaint.setColor(Color.argb(80, 255, 255, 255));
    }

    /**
     * Starts the timer when shown; null stops it.
     */
    public void setOnProgressButtonTimerFinishedListener(onProgressButtonTimerFinished listener) {
        mListener = listener;
        // A running timer restarts from zero for the new listener. When the button isn't attached,
        // the timer starts on attach.
        stopTimer();
        if (listener != null && isAttachedToWindow()) {
            startTimer();
        }
    }

    @Override
    public boolean performClick() {
        stopTimer();
        return super.performClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mListener != null) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mStartTime >= 0) {
            // E.g. 2500 ms in gives 0.25, so the bar covers a quarter of the width. A frame drawn
            // past the deadline is capped at the full width.
            float done = Math.min(1f, (SystemClock.uptimeMillis() - mStartTime) / (float) TIMER_DURATION_IN_MS);
            canvas.drawRect(0, 0, getWidth() * done, getHeight(), mProgressPaint);
        }
    }

    private void startTimer() {
        mStartTime = SystemClock.uptimeMillis();
        post(mTick);
    }

    private void stopTimer() {
        mStartTime = -1;
        removeCallbacks(mTick);
        invalidate();
    }
}
