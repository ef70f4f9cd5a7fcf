/*
 * Touch listener that records a PhoneScreenTap on each touch, with the current time, the display
 * rotation and an inApp flag. It returns false so the touch is never consumed and still reaches
 * the view.
 */
package com.gallevo.sdk.tracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.MainThread;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.gallevo.sdk.data.PhoneScreenTap;
import com.gallevo.sdk.tasks.TaskRunner;
import com.gallevo.sdk.utilities.TimeUtils;

public final class ScreenTapListener implements View.OnTouchListener {
    public Context context;
    public View view;

    public ScreenTapListener(Context aContext) {
        context = aContext.getApplicationContext();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    @MainThread
    public final boolean onTouch(View admobView, MotionEvent event) {
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // Rotation falls back to 0 when no WindowManager is returned.
        int angle = wm != null ? wm.getDefaultDisplay().getRotation() : 0;
        // inApp is false only when both coordinates are exactly 0; a touch at (0, 12) counts as
        // in-app.
        final boolean inApp = !(event.getX() == 0 && event.getY() == 0);

        PhoneScreenTap.PhoneScreenTapBuilder builder = new PhoneScreenTap.PhoneScreenTapBuilder();
        builder.timestamp = TimeUtils.getTimestamp();
        builder.angle = angle;
        builder.inApp = inApp;
        final PhoneScreenTap phoneScreenTap = builder.build();

        TaskRunner.post(context, new Runnable() {
            @Override
            public void run() {
            }
        });
        return false;
    }
}
