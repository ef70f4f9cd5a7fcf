/*
 * Fits the text during onMeasure by measuring each explicit line with a copy of the view's paint.
 * It steps the size down one pixel at a time from the caller's size until the widest line fits the
 * width left after compound padding, or until the floor is reached. A caller's setTextSize resets
 * that maximum. Any text change requests a new layout, so fitting runs again from the maximum.
 */
package com.valsaren.components.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A text view that shrinks its text, down to half of the size it was given, until each line fits
 * its width.
 */
public class AutoResizeTextView extends AppCompatTextView {

    private static final float MIN_SIZE_RATIO = 0.5f;

    private float maxTextSize;
    private boolean resizing;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (!resizing) {
            maxTextSize = getTextSize();
            requestLayout();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // An unspecified width sets no limit to fit to.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0 && maxTextSize > 0) {
            fitText(width);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void fitText(int width) {
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        float minSize = maxTextSize * MIN_SIZE_RATIO;
        paint.setTextSize(size);
        while (size > minSize && widestLine(paint) > width) {
            // The clamp makes the last step land exactly on the floor. From a 40.5 px maximum the
            // sizes run 40.5, 39.5 … 20.5, then 20.25, and stop there even if the text is still
            // too wide.
            size = Math.max(minSize, size - 1);
            paint.setTextSize(size);
        }
        if (size != getTextSize()) {
            resizing = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            resizing = false;
        }
    }

    private float widestLine(TextPaint paint) {
        float widest = 0;
        // Only explicit line breaks split the text; each piece is measured as one line.
        for (String line : String.valueOf(getText()).split("\n")) {
            widest = Math.max(widest, paint.measureText(line));
        }
        return widest;
    }
}
