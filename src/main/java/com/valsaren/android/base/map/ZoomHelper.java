/*
 * Animates the map zoom continuously by posting a runnable to a Handler every update interval.
 * startZooming records the current zoom and clock time. Each tick then sets the zoom to that start
 * zoom divided or multiplied by scalePerSecond raised to the elapsed seconds, so the rate does not
 * depend on tick timing. Ticks repeat until stopZooming removes the pending runnable.
 */
package com.valsaren.android.base.map;

import android.os.Handler;
import android.os.SystemClock;

import navmiisdk.ValsarenControl;

public class ZoomHelper {

    private static final int DEFAULT_UPDATE_INTERVAL_IN_MS = 16;
    private static final float DEFAULT_SCALE_PER_SECOND = 8f;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this helper.
     */
    private final Handler mZoomHandler = new Handler();

    private final int mUpdateIntervalInMs;
    private final float mScalePerSecond;

    private ValsarenControl mValsarenControl;

    private long mStartTime;
    private boolean mIsZoomingIn;
    private float mStartZoom;

    public ZoomHelper() {
        this(DEFAULT_UPDATE_INTERVAL_IN_MS, DEFAULT_SCALE_PER_SECOND);
    }

    public ZoomHelper(int updateIntervalInMs, float scalePerSecond) {
        mUpdateIntervalInMs = updateIntervalInMs;
        mScalePerSecond = scalePerSecond;
    }

    final public void setValsarenControl(ValsarenControl valsarenControl) {
        // Stops any running ticks before the control is replaced.
        stopZooming();
        mValsarenControl = valsarenControl;
    }

    final public void startZooming(boolean isZoomingIn) {
        stopZooming();

        if (mValsarenControl == null)
            return;

        mIsZoomingIn = isZoomingIn;
        mStartZoom = mValsarenControl.getMapZoom();
        mStartTime = SystemClock.elapsedRealtime();

        // The first tick runs at once on the calling thread; later ticks are posted.
        mZoomRunnable.run();
    }

    final public void stopZooming() {
        mZoomHandler.removeCallbacks(mZoomRunnable);
    }

    final public void stopZooming(boolean needUpdateZoom) {
        // Optionally scales the current zoom by 0.8 when zooming in or 1.2 when zooming out, then
        // removes the pending tick.
        if (needUpdateZoom && mValsarenControl != null)
            mValsarenControl.setMapZoom(mValsarenControl.getMapZoom() * (mIsZoomingIn ? 0.8f : 1.2f));

        mZoomHandler.removeCallbacks(mZoomRunnable);
    }

    final private Runnable mZoomRunnable = new Runnable() {
        @Override
        public void run() {
            float mapZoom;

            long diff = SystemClock.elapsedRealtime() - mStartTime;

            // Exponential in elapsed time: at 8 per second, 500 ms gives a factor of the square
            // root of 8, about 2.83, so a start zoom of 100 becomes about 35 when zooming in.
            float factor = (float) Math.pow(mScalePerSecond, diff / 1000.0);
            if (mIsZoomingIn) {
                mapZoom = mStartZoom / factor;
            } else {
                mapZoom = mStartZoom * factor;
            }
            mValsarenControl.setMapZoom(mapZoom);
            mZoomHandler.postDelayed(mZoomRunnable, mUpdateIntervalInMs);
        }
    };
}
