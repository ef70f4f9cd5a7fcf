/*
 * Draws a shared divider drawable under each visible RecyclerView row, inset on both sides by dp
 * amounts converted to pixels on every draw. The row at adapter position 0 can be skipped. Opacity
 * is half the row's own alpha, so dividers fade along with animated rows.
 */
package com.valsaren.android.regular.menu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.valsaren.android.R;

public class MenuItemDecorator extends RecyclerView.ItemDecoration {

    private static final float DIVIDER_ALPHA = 0.5f;
    private final Drawable divider;
    private final int height;
    private final boolean hideFirstDivider;
    private final int leftPaddingDp;
    private final int rightPaddingDp;

    public MenuItemDecorator(Context context,
                             boolean hideFirstDivider,
                             int leftPaddingDp,
                             int rightPaddingDp) {

        this.hideFirstDivider = hideFirstDivider;
        this.leftPaddingDp = leftPaddingDp;
        this.rightPaddingDp = rightPaddingDp;

        divider = ContextCompat.getDrawable(context, R.drawable.menu_divider);
        // Stays at least 1 px even when the drawable is missing or reports no intrinsic height.
        height = Math.max(1, divider != null ? divider.getIntrinsicHeight() : 0);
    }
    /**
     * Converts with the display density and truncates toward zero. For example, 30 dp at density
     * 2.0 gives 60 px, and 5 dp at 1.5 gives 7 px.
     */
    public int convertDp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int left = parent.getPaddingLeft() + convertDp(parent.getContext(), leftPaddingDp);
        int right = parent.getWidth() - parent.getPaddingRight() - convertDp(parent.getContext(), rightPaddingDp);

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            int adapterPosition = parent.getChildAdapterPosition(child);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts just below the row, after its bottom margin, and includes
            // translationY so it follows rows while they animate.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            int bottom = top + height;

            // Skips the row at adapter position 0 when asked to, which keeps a divider from
            // appearing under the header row.
            if (adapterPosition == 0 && hideFirstDivider) {
                continue;
            }

            divider.setBounds(left, top, right, bottom);
            // A fully opaque row gives round(255 × 0.5 × 1.0) = 128; a row at alpha 0.5 gives
            // round(63.75) = 64.
            divider.setAlpha(Math.round(255 * DIVIDER_ALPHA * child.getAlpha()));
            divider.draw(c);
        }
    }
}
