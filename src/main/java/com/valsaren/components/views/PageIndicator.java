/*
 * Draws a horizontal row of circular dots, one for each page in the indicator count, with the
 * activated page's dot white and the rest partly transparent. setIndicatorCount asks for a new
 * measure and a redraw, because the view's size depends on the count. setActivatedIndicatorIndex
 * only redraws. Dot size and gap are fixed in density-independent units when the view is
 * constructed.
 */
package com.valsaren.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A row of dots, one per page, with the activated page's dot drawn opaque.
 */
public class PageIndicator extends View {

    private static final int ACTIVE_COLOR = Color.WHITE;
    /**
     * ARGB white with alpha 0x80, so inactive dots are drawn partly transparent.
     */
    private static final int INACTIVE_COLOR = 0x80FFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float spacing;
    private int indicatorCount;
    private int activatedIndex;

    public PageIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 6 dp for each dot and each gap: at density 2, a dot is 12 px wide and the gaps are 12
        // px.
        dotSize = 6 * density;
        spacing = 6 * density;
    }

    public void setIndicatorCount(int count) {
        if (indicatorCount != count) {
            indicatorCount = count;
            // The measured width depends on the count, so a redraw alone would keep the old size.
            requestLayout();
            invalidate();
        }
    }

    public void setActivatedIndicatorIndex(int index) {
        if (activatedIndex != index) {
            activatedIndex = index;
            // An index outside 0..count-1 leaves every dot inactive, because no loop index matches
            // it.
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2 with 3 dots: 3*12 + 2*12 = 60 px. A zero or negative count measures
        // 0.
        int width = indicatorCount > 0 ? (int) Math.ceil(indicatorCount * dotSize + (indicatorCount - 1) * spacing) : 0;
        int height = indicatorCount > 0 ? (int) Math.ceil(dotSize) : 0;
        // Padding is added before resolveSize, so the parent's measure spec can still cap or
        // override the wanted size.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The row is centred horizontally in the view.
        float rowWidth = indicatorCount * dotSize + Math.max(0, indicatorCount - 1) * spacing;
        // x is the first dot's centre. Example: width 100 and row 60 give 20 + 6 = 26. Horizontal
        // padding is ignored here.
        float x = (getWidth() - rowWidth) / 2 + dotSize / 2;
        float y = getPaddingTop() + dotSize / 2;
        for (int i = 0; i < indicatorCount; i++) {
            paint.setColor(i == activatedIndex ? ACTIVE_COLOR : INACTIVE_COLOR);
            canvas.drawCircle(x, y, dotSize / 2, paint);
            x += dotSize + spacing;
        }
    }
}
