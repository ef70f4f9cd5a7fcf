package com.valsaren.android.regular.user_profile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress, from 0 (empty) to 1 (full), over a
 * background ring; the filled arc's ends are round when corner edges are on.
 */
public class ProgressRingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public ProgressRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF2E7D32);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(0x00000000);
    }

    public void setProgress(@FloatRange(from = 0, to = 1) float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgressColor(@ColorInt int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setBackgroundProgressColor(@ColorInt int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    /**
     * Round (true) or square (false) ends of the filled arc.
     */
    public void cornerEdges(boolean enabled) {
        paint.setStrokeCap(enabled ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 8f;
        paint.setStrokeWidth(stroke);
        backgroundPaint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(bounds, 0, 360, false, backgroundPaint);
        canvas.drawArc(bounds, -90, 360 * progress, false, paint);
    }
}
