/*
 * Paints a horizontal divider below each visible RecyclerView child, spanning the parent's width
 * between its left and right padding. The constructors obtain one drawable (from a resource id,
 * directly, or from the theme's listDivider attribute) and fix its height once; onDrawOver reuses
 * that drawable for every child, resetting bounds and alpha before each draw.
 */
package com.rentanex.android.navmiiviews.fragments.in_car.settings.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rentanex.android.navmiiviews.R;

/**
 * Отрисовщик разделителей между итемами RecyclerView
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
	/**
	 * Атрибут темы, из которого берётся разделитель по умолчанию.
	 */
	private static final int[] ATTRS = new int[] { R.attr.listDivider };

	private final Drawable mDivider;
	private final int mHeight;

	/**
	 * @param context Context.
	 * @param resId ResId For Drawable.
	 */
	public DividerDecoration(Context context, @DrawableRes int resId) {
		mDivider = ContextCompat.getDrawable(context, resId);
		// At least 1 px, so a missing drawable or one with no intrinsic height (-1) still yields a
		// height of 1.
		mHeight = Math.max(1, mDivider != null ? mDivider.getIntrinsicHeight() : 0);
	}

	/**
	 * @param drawable Drawable.
	 */
	public DividerDecoration(Drawable drawable) {
		mDivider = drawable;
		mHeight = Math.max(1, mDivider != null ? mDivider.getIntrinsicHeight() : 0);
	}

	/**
	 * @param context Context.
	 */
	public DividerDecoration(Context context) {
		final TypedArray a = context.obtainStyledAttributes(ATTRS);
		mDivider = a.getDrawable(0);
		mHeight = Math.max(1, mDivider != null ? mDivider.getIntrinsicHeight() : 0);
		a.recycle();
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		if (mDivider == null) return;
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);

			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

			// Placed below the child's bottom margin and following its translationY; e.g. bottom
			// 100, margin 4, translation 2.4 gives top 106.
			final int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
			final int bottom = top + mHeight;
			mDivider.setBounds(left, top, right, bottom);
			// Child alpha 0..1 maps to 0..255, e.g. 0.5 gives 128, so the divider fades with its
			// item.
			mDivider.setAlpha(Math.round(child.getAlpha() * 255));
			mDivider.draw(c);
		}
	}
}
