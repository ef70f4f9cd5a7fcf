package com.valsaren.components.speedometers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A dial drawn as a band over the dial's sweep, filled in the dial's colour from zero up to the
 * speed.
 */
public abstract class ModernSpeedometerView extends SpeedometerView {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSpeedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBand = new RectF();

    public ModernSpeedometerView(Context context, AttributeSet attrs, int trackColor, int speedColor) {
        super(context, attrs);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setColor(trackColor);
        mSpeedPaint.setStyle(Paint.Style.STROKE);
        mSpeedPaint.setColor(speedColor);
    }

    /**
     * The painters' angles run clockwise from straight down; the canvas's run clockwise from the
     * right, so a painters' angle a is the canvas's 90 - a in degrees.
     */
    @Override
    protected void drawSpeed(Canvas canvas, double angle) {
        float width = mRadius / 8;
        mTrackPaint.setStrokeWidth(width);
        mSpeedPaint.setStrokeWidth(width);
        float inset = mRadius - width;
        mBand.set(mCenterX - inset, mCenterY - inset, mCenterX + inset, mCenterY + inset);
        float start = (float) (90 - Math.toDegrees(SpeedosValues.START_ANGLE));
        float sweep = (float) Math.toDegrees(Math.abs(SpeedosValues.CLASSIC_END_ANGLE - SpeedosValues.START_ANGLE));
        canvas.drawArc(mBand, start, sweep, false, mTrackPaint);
        canvas.drawArc(mBand, start, (float) Math.toDegrees(SpeedosValues.START_ANGLE - angle), false, mSpeedPaint);
    }
}
