/*
 * Draws a horizontal progress bar as one rectangle that starts at the left edge, spans the
 * progress fraction of the width and the full height, and is filled with the paint color. The
 * rectangle is cached and rebuilt whenever the progress or the size changes, so onDraw only paints
 * it.
 */
package com.valsaren.android.regular.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

public class LineView extends View {

    private Paint paint;
    private Rect rect;

    /**
     * Fraction of the width to fill. It starts at 0, so nothing visible is drawn until it is set.
     */
    private double progress;

    public LineView(Context context) {
        super(context);

        init();
    }

    public LineView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init();
    }

    public LineView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);

        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LineView(Context context, AttributeSet attributeSet, int style, int styleRes) {
        super(context, attributeSet, style, styleRes);

        init();
    }

    private void init() {
        paint = new Paint();
        rect = new Rect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Rebuilding the rectangle here keeps the filled width in proportion after a resize. The
        // int cast truncates: width 201 at progress 0.5 gives a right edge of 100.
        rect.set(0, 0, (int) (w * progress), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(rect, paint);
    }

    public void setProgressColor(@ColorInt int color) {
        if (paint.getColor() != color) {
            paint.setColor(color);
            invalidate();
        }
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(@FloatRange(from = 0.0, to = 1.0) double progress) {
        //equality check
        if (Double.compare(this.progress, progress) != 0) {
            this.progress = progress;
            rect.set(0, 0, (int) (getWidth() * progress), getHeight());
            invalidate();
        }
    }
}
