/*
 * Draws a drawable as a horizontal divider under each visible RecyclerView child. It draws in
 * onDrawOver, so dividers appear on top of the items. The drawable comes either from a given
 * resource or from the theme's listDivider attribute. The divider height is the drawable's
 * intrinsic height, but at least one pixel. Without a drawable nothing is drawn.
 */
package com.valsaren.android.base.common.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsaren.android.R;

/**
 * Divider item decoration for RecyclerView
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Attribute set passed to obtainStyledAttributes; index 0 is read back as the divider.
     */
    private static final int[] ATTRS = new int[]{R.attr.listDivider};

    private final Drawable mDivider;
    private final int mHeight;

    public DividerDecoration(Context context, @DrawableRes int divider) {
        mDivider = ContextCompat.getDrawable(context, divider);
        // Drawables without an intrinsic height, such as a ColorDrawable reporting -1, still get a
        // 1-pixel divider.
        mHeight = Math.max(1, mDivider == null ? 0 : mDivider.getIntrinsicHeight());
    }

    /**
     * Creates divider decoration for RecyclerView using the theme's
     * <code>listDivider</code> attribute. If it is not set, no divider is drawn.
     *
     * @param context Current context, it will be used to access resources.
     */
    public DividerDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        mHeight = Math.max(1, mDivider == null ? 0 : mDivider.getIntrinsicHeight());
        // The TypedArray is recycled after reading, as the framework requires.
        a.recycle();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The divider spans the list width inside its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams layoutParams =
                    (RecyclerView.LayoutParams) child.getLayoutParams();

            // The bottom margin and translationY keep the divider attached to items that are
            // offset or animating.
            final int top = child.getBottom() + layoutParams.bottomMargin +
                    Math.round(child.getTranslationY());
            final int bottom = top + mHeight;
            mDivider.setBounds(left, top, right, bottom);
            // The divider fades with its child, e.g. child alpha 0.5 gives Math.round(127.5) =
            // 128.
            mDivider.setAlpha(Math.round(child.getAlpha() * 255));
            mDivider.draw(c);
        }
    }
}
