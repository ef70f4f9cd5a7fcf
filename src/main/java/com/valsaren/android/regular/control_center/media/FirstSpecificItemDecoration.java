/*
 * Draws a horizontal divider under each visible RecyclerView row, using one drawable for the row
 * at adapter position 0 and another for all other rows. Both drawables and their heights are fixed
 * at construction, and each draw pass spans the parent's width inside its horizontal padding.
 */
package com.valsaren.android.regular.control_center.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item decorator which draw different divider selected from the first element of the {@link RecyclerView}
 */
public class FirstSpecificItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable defaultDivider;
    private final Drawable firstDivider;

    private final int defaultHeight;
    private final int firstHeight;

    /**
     * Default constructor
     *
     * @param context context used to load the drawables
     * @param defaultResId default divider
     * @param firstResId divider of first element
     */
    public FirstSpecificItemDecoration(final Context context, @DrawableRes int defaultResId, @DrawableRes int firstResId) {
        // Resolves both resources through ContextCompat and passes them to the drawable
        // constructor, so both constructors end with the same field setup.
        this(ContextCompat.getDrawable(context, defaultResId), ContextCompat.getDrawable(context, firstResId));
    }

    /**
     * Default constructor
     *
     * @param defaultDivider divider for rest items
     * @param firstDivider divider for first element
     */
    public FirstSpecificItemDecoration(final Drawable defaultDivider, final Drawable firstDivider) {
        this.defaultDivider = defaultDivider;
        this.firstDivider = firstDivider;

        // Heights are clamped to at least one pixel: a drawable reporting an intrinsic height of
        // -1 or 0, or a null drawable, gives 1, while an intrinsic height of 3 stays 3.
        this.defaultHeight = Math.max(1, this.defaultDivider != null ? this.defaultDivider.getIntrinsicHeight() : 0);
        this.firstHeight = Math.max(1, this.firstDivider != null ? this.firstDivider.getIntrinsicHeight() : 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the default offsets are applied, so no extra space is reserved under rows and each
        // divider is drawn over whatever lies just below its child.
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            final int itemPosition = parent.getChildAdapterPosition(child);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the rounded translationY keeps the divider with its row while an item
            // animation moves it; a bottom of 200, a margin of 4 and a translation of -10.4 give a
            // top of 194.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());

            // Rows whose adapter position is anything but 0, including rows that currently have no
            // adapter position, get the default divider.
            if (itemPosition == 0) {
                int bottom = top + firstHeight;
                firstDivider.setBounds(left, top, right, bottom);
                firstDivider.draw(c);
            } else {
                int bottom = top + defaultHeight;
                defaultDivider.setBounds(left, top, right, bottom);
                defaultDivider.draw(c);
            }
        }
    }

}
