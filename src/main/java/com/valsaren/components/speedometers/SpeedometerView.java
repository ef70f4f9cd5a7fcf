package com.valsaren.components.speedometers;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A dial showing a speed up to its maximum, which its units give, with the speed in figures and
 * its units under the centre. The dial's layers are its painters, drawn in order; each kind of
 * dial then draws the speed on them.
 */
public abstract class SpeedometerView extends View {

    private static final long ANIMATION_DURATION = 500;

    protected final List<Painter> mPainters = new ArrayList<>();
    protected float mCenterX;
    protected float mCenterY;
    protected float mRadius;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mSpeedUnit = "";
    private int mMaximumSpeed = SpeedosValues.MAX_SPEED_KMH;
    private float mSpeed;
    private ValueAnimator mAnimator;

    public SpeedometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Miles give the dial its mph maximum, else km/h; speedUnit is the name shown.
     */
    public void setSpeedUnit(boolean miles, String speedUnit) {
        mSpeedUnit = speedUnit;
        mMaximumSpeed = miles ? SpeedosValues.MAX_SPEED_MPH : SpeedosValues.MAX_SPEED_KMH;
        onUnitsChanged(miles, mMaximumSpeed);
        invalidate();
    }

    protected void onUnitsChanged(boolean miles, int maximumSpeed) {
    }

    public int getMaximumSpeed() {
        return mMaximumSpeed;
    }

    /**
     * Shows the speed at once.
     */
    public void setSpeed(int speed) {
        stopAnimator();
        mSpeed = speed;
        invalidate();
    }

    /**
     * Moves from the speed shown to this one.
     */
    public void setAnimatedSpeed(int speed) {
        stopAnimator();
        mAnimator = ValueAnimator.ofFloat(mSpeed, speed);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(animation -> {
            mSpeed = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stopAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterX = w / 2f;
        mCenterY = h / 2f;
        mRadius = Math.min(w, h) / 2f;
        for (Painter painter : mPainters) {
            painter.onSizeChanged(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Painter painter : mPainters) {
            painter.draw(canvas);
        }
        drawSpeed(canvas, SpeedosValues.angleOf(mSpeed, mMaximumSpeed));
        mTextPaint.setTextSize(mRadius / 4);
        canvas.drawText(String.valueOf(Math.round(mSpeed)), mCenterX, mCenterY + mRadius / 2, mTextPaint);
        mTextPaint.setTextSize(mRadius / 9);
        canvas.drawText(mSpeedUnit, mCenterX, mCenterY + mRadius * 0.7f, mTextPaint);
    }

    /**
     * Draws the speed on the dial at its angle, measured as the painters do.
     */
    protected abstract void drawSpeed(Canvas canvas, double angle);

    /**
     * The point at the given distance from the centre along the angle.
     */
    protected float x(double angle, float distance) {
        return (float) (mCenterX + distance * Math.sin(angle));
    }

    protected float y(double angle, float distance) {
        return (float) (mCenterY + distance * Math.cos(angle));
    }
}
