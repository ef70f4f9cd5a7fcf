/*
 * Draws a classic needle dial. The division painter and the speed-label painter are added in that
 * order and drawn by the base view, then drawSpeed puts the needle over them. Unit changes are
 * passed to both painters so their scales match the dial's maximum.
 */
package com.valsaren.components.speedometers.classic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.valsaren.components.speedometers.SpeedometerView;
import com.valsaren.components.speedometers.classic.painter.static_painter.division.ClassicDivisionDefaultPainter;
import com.valsaren.components.speedometers.classic.painter.static_painter.speed_text.ClassicSpeedValuePainter;

/**
 * A round dial with its divisions and speed labels, the label of the speed limit in yellow, and a
 * red needle pointing at the speed.
 */
public class ClassicSpeedometerView extends SpeedometerView {

    private final ClassicDivisionDefaultPainter mDivisionPainter = new ClassicDivisionDefaultPainter(false);
    private final ClassicSpeedValuePainter mSpeedValuePainter = new ClassicSpeedValuePainter(false);
    private final Paint mNeedlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClassicSpeedometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNeedlePaint.setColor(Color.RED);
        mPainters.add(mDivisionPainter);
        mPainters.add(mSpeedValuePainter);
        // The base constructor does not pass the units to subclasses, so the painters are set up
        // here for the default km/h maximum.
        onUnitsChanged(false, getMaximumSpeed());
    }

    @Override
    protected void onUnitsChanged(boolean miles, int maximumSpeed) {
        mDivisionPainter.onUnitsChanged(miles, maximumSpeed);
        mSpeedValuePainter.onUnitsChanged(miles, maximumSpeed);
    }

    public void setSpeedLimit(int speedLimit) {
        mSpeedValuePainter.setSpeedLimit(String.valueOf(speedLimit));
        invalidate();
    }

    @Override
    protected void drawSpeed(Canvas canvas, double angle) {
        mNeedlePaint.setStrokeWidth(mRadius / 30);
        // The needle runs from the centre to three quarters of the radius. At speed 0 with a
        // radius of 100, it ends near (centreX - 58, centreY + 47), to the lower left.
        canvas.drawLine(mCenterX, mCenterY, x(angle, mRadius * 0.75f), y(angle, mRadius * 0.75f), mNeedlePaint);
        canvas.drawCircle(mCenterX, mCenterY, mRadius / 12, mNeedlePaint);
    }
}
