/*
 * Painter for a circular arc that starts at 135 degrees and sweeps clockwise by up to 270 degrees
 * in proportion to progress, leaving a gap at the bottom. onSizeChanged fixes the centre and the
 * outer radius. padding reduces the radius used both for drawing and for calculateEndPosition, so
 * the end point lies on the drawn line.
 */
package com.valsaren.android.regular.share_my_ride.progress.elements;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.annotation.ColorInt;

public class CircleProgressLine implements Painter {

    /**
     * Canvas angles start at 3 o'clock and grow clockwise, so 135 is lower left and 135 + 270 ends
     * at lower right.
     */
    private static final int START_ANGLE = 135;
    private static final int MAX_ANGLE_OFFSET = 270;

    private Point center = new Point();
    private int radius;
    private int padding;
    /**
     * Sweep in whole degrees. It defaults to the full 270.
     */
    private int angleOffset = MAX_ANGLE_OFFSET;
    @ColorInt
    private int lineColor = Color.BLACK;
    private int strokeWidth = 25;

    public CircleProgressLine() {
        setProgress(1);
    }

    public void setLineColor(@ColorInt int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * @param progress expected in range [0, 1]
     */
    public void setProgress(float progress) {
        // Truncated to int, so 0.5 gives 135 and 0.999 gives 269. Values outside [0, 1] are not
        // clamped.
        this.angleOffset = (int) (progress * MAX_ANGLE_OFFSET);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int calculateAngle() {
        int angle = START_ANGLE + angleOffset;
        // Wraps into [0, 360), for example full progress gives 135 + 270 = 405, which becomes 45.
        return angle % 360;
    }

    public Point calculateEndPosition() {
        Point point = new Point();
        int angle = calculateAngle();
        final double angleInRad = Math.toRadians(angle);
        int r = calculateRadius();
        // Canvas y grows downward, so this cos/sin matches drawArc's clockwise angles. At 45
        // degrees with r 80 and centre (100, 100), the point is (156, 156).
        point.x = (int) (r * Math.cos(angleInRad)) + center.x;
        point.y = (int) (r * Math.sin(angleInRad)) + center.y;
        return point;
    }

    public Point getCenter() {
        return center;
    }

    private int calculateRadius() {
        return radius - padding;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        int x = w / 2;
        int y = h / 2;
        center = new Point(x, y);
        // Half the smaller side, so the circle fits. For example 300x200 gives centre (150, 100)
        // and radius 100.
        radius = w > h ? y : x;
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        RectF rectF = new RectF();
        int radius = calculateRadius();
        // The stroke is centred on this radius, so half the stroke width reaches outside it.
        rectF.set(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        // useCenter false draws only the curved line, not a wedge to the centre.
        canvas.drawArc(rectF, START_ANGLE, angleOffset, false, paint);
    }
}
