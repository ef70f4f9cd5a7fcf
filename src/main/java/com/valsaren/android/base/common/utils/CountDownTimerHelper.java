/*
 * Wraps the Android CountDownTimer with replaceable tick and finish actions and a listener told
 * when the countdown starts and finishes. A started flag is set by startTimer and cleared by
 * cancelTimer or by the timer's own finish. onFinish reads the flag so that a countdown already
 * cancelled through cancelTimer is not reported a second time. The action setters, releaseActions,
 * startTimer and cancelTimer share the object's lock.
 */
package com.valsaren.android.base.common.utils;

import android.os.CountDownTimer;

public class CountDownTimerHelper extends CountDownTimer {

    /**
     * True from startTimer until cancelTimer or onFinish.
     */
    private boolean mIsStarted = false;

    public interface BuilderAction {
        void action();
    }

    public interface OnCountDownTimerActiveListener {

        void onCountDownTimerStart();

        void onCountDownTimerFinish();
    }

    /**
     * A null action is skipped, so releaseActions silences ticks and the finish without stopping
     * the timer.
     */
    private BuilderAction mActionOnTick, mActionOnFinish;

    private OnCountDownTimerActiveListener mListener;

    public CountDownTimerHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public synchronized void setActionOnTick(BuilderAction actionOnTick) {
        mActionOnTick = actionOnTick;
    }

    public synchronized void setActionOnFinish(BuilderAction actionOnFinish) {
        mActionOnFinish = actionOnFinish;
    }

    public synchronized void releaseActions() {
        mActionOnTick = null;
        mActionOnFinish = null;
    }

    public void setOnCountDownTimerActiveListener(OnCountDownTimerActiveListener listener) {
        mListener = listener;
    }

    public void releaseOnCountDownTimerActiveListener() {
        mListener = null;
    }

    public void notifyStart() {
        if (mListener != null) {
            mListener.onCountDownTimerStart();
        }
    }

    public void notifyFinish() {
        if (mListener != null) {
            mListener.onCountDownTimerFinish();
        }
    }

    public synchronized void startTimer() {
        // The flag is set before the listener runs, so the listener already sees isStarted() as
        // true.
        mIsStarted = true;
        notifyStart();
        start();
    }

    public synchronized void cancelTimer() {
        mIsStarted = false;
        // The finish notification is sent on every call, even when the timer was not running.
        notifyFinish();
        cancel();
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mActionOnTick != null) {
            mActionOnTick.action();
        }
    }

    @Override
    public void onFinish() {
        // The flag is cleared before the finish action runs, so that action sees isStarted() as
        // false.
        boolean wasStarted = mIsStarted;
        mIsStarted = false;

        if (mActionOnFinish != null) {
            mActionOnFinish.action();
        }

        // Notifies only if it was marked started, so a finish after cancelTimer does not notify twice.
        if (wasStarted) {
            notifyFinish();
        }
    }
}
