/*
 * Custom view that draws a circular progress arc with a pin image at the arc's end. It combines
 * three painters, built in initAttrs from XML attributes or resource defaults: a full background
 * arc, a progress arc and a pin. onSizeChanged gives each painter the size inside the padding,
 * then recalculate insets both arcs by the pin height and places and rotates the pin at the
 * progress arc's end point. setProgress and setPinImage repeat recalculate before invalidating.
 */
package com.valsaren.android.regular.share_my_ride.progress;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.regular.share_my_ride.progress.elements.CircleProgressLine;
import com.valsaren.android.regular.share_my_ride.progress.elements.ProgressPin;

public class ShareMyRideProgressView extends View {

    /**
     * Held at full progress, so it draws the whole track underneath progressLine.
     */
    private CircleProgressLine progressBackground;
    private CircleProgressLine progressLine;
    private ProgressPin pin;
    /**
     * Keeps the float exactly as given, whereas progressLine stores it only as a whole number of
     * degrees.
     */
    private float progress;

    public ShareMyRideProgressView(Context context) {
        super(context);
        // With null attrs, obtainStyledAttributes still returns an array, so every value below
        // falls back to its resource default.
        initAttrs(null);
    }

    public ShareMyRideProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public ShareMyRideProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    @TargetApi(21)
    public ShareMyRideProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        Context context = getContext();
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ShareMyRideProgressView);

        // Attribute indices within R.styleable.ShareMyRideProgressView
        @DrawableRes int pinResId = array.getResourceId(3, R.drawable.in_car_blue_pin);
        // Each attribute has a resource default, so the view renders even with no custom
        // attributes set.
        @ColorInt int strokeBackgroundColor = array.getColor(0,
                ContextCompat.getColor(context, R.color.grey_shady_lady));
        @ColorInt int progressColor = array.getColor(1,
                ContextCompat.getColor(context, R.color.violet_eletric_purple));
        int strokeWidth = array.getDimensionPixelOffset(2,
                context.getResources().getDimensionPixelOffset(R.dimen.share_my_ride_circle_progress_stroke_width));
        int pinWidth = array.getDimensionPixelOffset(5,
                context.getResources().getDimensionPixelOffset(R.dimen.share_my_ride_pin_image_width));
        int pinHeight = array.getDimensionPixelOffset(4,
                context.getResources().getDimensionPixelOffset(R.dimen.share_my_ride_pin_image_height));
        // Starting progress, expected in [0, 1]. The default 0 gives an empty progress arc, with
        // the pin at the start of the track.
        progress = array.getFloat(6, 0);
        // Recycled only after every value has been read, because the TypedArray must not be used
        // after recycle.
        array.recycle();

        progressBackground = new CircleProgressLine();
        progressLine = new CircleProgressLine();
        progressBackground.setProgress(1);
        progressLine.setProgress(progress);

        progressBackground.setLineColor(strokeBackgroundColor);
        progressLine.setLineColor(progressColor);
        progressBackground.setStrokeWidth(strokeWidth);
        progressLine.setStrokeWidth(strokeWidth);

        pin = new ProgressPin();
        // The pin's drawn size comes from the attributes, not from the drawable's own size.
        pin.setPinImage(ContextCompat.getDrawable(context, pinResId));
        pin.setImageHeight(pinHeight);
        pin.setImageWidth(pinWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Painters work in the content area, for example a width of 200 with 10 padding on each
        // side gives 180.
        int width = w - (getPaddingLeft() + getPaddingRight());
        int height = h - (getPaddingBottom() + getPaddingTop());
        pin.onSizeChanged(width, height);
        progressBackground.onSizeChanged(width, height);
        progressLine.onSizeChanged(width, height);
        // Must come after the painters' onSizeChanged, since the pin's position depends on the
        // arc's new centre and radius.
        recalculate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shifts the origin to the content's top-left, matching the padding-free sizes given in
        // onSizeChanged.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        // Draw order sets the stacking: background track, then the progress arc over it, then the
        // pin on top.
        progressBackground.draw(canvas);
        progressLine.draw(canvas);
        pin.draw(canvas);
    }

    private void recalculate() {
        // Shrinks both arcs' radius by the pin height, so the track and the pin stay inside the
        // view's bounds.
        progressBackground.setPadding(pin.getImageHeight());
        progressLine.setPadding(pin.getImageHeight());
        // The pin sits at the arc's end point and is rotated by the end angle in degrees, for
        // example 45 at full progress.
        pin.setPosition(progressLine.calculateEndPosition());
        pin.setRotation(progressLine.calculateAngle());
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // For example 0.5 becomes a 135-degree sweep, and the pin moves to 270 degrees, at the
        // top.
        this.progress = progress;
        progressLine.setProgress(progress);
        recalculate();
        invalidate();
    }

    public void setPinImage(Drawable drawable) {
        pin.setPinImage(drawable);
        // Re-derives the arc padding and the pin placement after the image change, then redraws.
        recalculate();
        invalidate();
    }

    public void setProgressLineColor(@ColorInt int color) {
        // Only the colour changes, so the geometry needs no recalculate.
        progressLine.setLineColor(color);
        invalidate();
    }
}
