/*
 * Draws one item per ViewPager page, using the active drawable for the current page and the
 * inactive one for the rest. The constructor reads the drawables, the spacing and the pager's id
 * from styled attributes. On first measure, onMeasure finds the pager in the root view, registers
 * as its page-change listener and reads the page count from its adapter. It then sizes square
 * items to fit the measured area and centers them. onDraw lays the items left to right from those
 * offsets, and onPageSelected redraws so the highlight follows the pager.
 */
package com.valsaren.android.base.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.valsaren.android.R;

public class PageIndicator extends View implements ViewPager.OnPageChangeListener {

    int mViewPagerId;
    float mSpacing = 0;
    int mPageCount = 0;
    int mIntrinsicHeight = -1;
    int mActivePageIntrinsicWidth = 0;
    int mInactivePageIntrinsicWidth = 0;
    /**
     * mLeftOffset, mTopOffset and mItemSize are written by onMeasure and read by onDraw; each item
     * is a square mItemSize pixels on a side.
     */
    int mLeftOffset = 0;
    int mTopOffset = 0;
    int mItemSize = 0;

    Drawable mInactivePageDrawable;
    Drawable mActivePageDrawable;
    ViewPager mViewPager;

    public PageIndicator(Context context) {
        super(context);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PageIndicator, defStyleAttr, 0);

        // Indices into the R.styleable.PageIndicator attribute array
        mViewPagerId = a.getResourceId(10, -1);

        mInactivePageDrawable = a.getDrawable(1);
        mActivePageDrawable = a.getDrawable(0);
        // If only one of the two drawables is given, both states share it; afterwards both are
        // null or both are set.
        if (mActivePageDrawable == null) {
            mActivePageDrawable = mInactivePageDrawable;
        }
        // With no separate inactive drawable, both states use the active one.
        if (mInactivePageDrawable == null) {
            mInactivePageDrawable = mActivePageDrawable;
        }

        if (mActivePageDrawable != null) {
            // The taller intrinsic height is used so either drawable fits; widths are kept
            // separately because only one item is measured at the active width.
            mIntrinsicHeight = Math.max(mActivePageDrawable.getIntrinsicHeight(), mInactivePageDrawable.getIntrinsicHeight());
            mActivePageIntrinsicWidth = mActivePageDrawable.getIntrinsicWidth();
            mInactivePageIntrinsicWidth = mInactivePageDrawable.getIntrinsicWidth();
        }

        mSpacing = a.getDimension(9, 0);

        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Drawable drawable;

        // Nothing is drawn until a drawable exists and onMeasure has found the pager.
        if (mActivePageDrawable == null || mViewPager == null) {
            return;
        }

        int left = mLeftOffset;
        for (int i = 0;i < mPageCount;i++) {
            // The current page is read on every draw, so the highlight matches whatever page the
            // pager shows at that moment.
            drawable = (i == mViewPager.getCurrentItem() ? mActivePageDrawable : mInactivePageDrawable);
            drawable.setBounds(left, mTopOffset, left + mItemSize, mTopOffset + mItemSize);
            drawable.draw(canvas);

            // The float sum is narrowed to int by the compound assignment, dropping the fraction
            // each step: with item 10 and spacing 4.5, left goes 3, 17, 31, so each step adds 14.
            left += mItemSize + mSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // While the pager is not found, mViewPager stays null and the page count stays 0, so only
        // the padding is measured and the lookup is tried again on the next measure.
        if (mViewPager == null) {
            initializeViewPager();
        }

        int paddingXTotal = getPaddingLeft() + getPaddingRight();
        int paddingYTotal = getPaddingTop() + getPaddingBottom();

        //No pages, take up only the padding
        if (mPageCount == 0) {
            setMeasuredDimension(
                        resolveSizeAndState(paddingXTotal, widthMeasureSpec, 1),
                        resolveSizeAndState(paddingYTotal, heightMeasureSpec, 1)
            );
            return;
        }

        // Total spacing is rounded up: 3 pages with spacing 4.3 give ceil(8.6) = 9.
        int widthTotalSpacing = mPageCount > 1 ? (int) Math.ceil(mSpacing * (mPageCount - 1)) : 0;

        //Calculate the suggested width (padding + spacing + active page + inactive pages)
        int suggestedWidth = paddingXTotal + widthTotalSpacing + mActivePageIntrinsicWidth + (mPageCount - 1) * mInactivePageIntrinsicWidth;
        // Example: padding 4 across, spacing total 9, 3 pages, active width 12, inactive width 8
        // give 4 + 9 + 12 + 2 * 8 = 41.
        int suggestedHeight = paddingYTotal + mIntrinsicHeight;

        //Measure the area we can take up
        int measuredWitdth = resolveSizeAndState(suggestedWidth, widthMeasureSpec, 1);
        int measuredHeight = resolveSizeAndState(suggestedHeight, heightMeasureSpec, 1);

        //Fit the items into the measured area and center them
        mItemSize = Math.min(measuredHeight - paddingYTotal, (measuredWitdth - paddingXTotal - widthTotalSpacing) / mPageCount);
        mLeftOffset = (measuredWitdth - mItemSize * mPageCount - widthTotalSpacing) / 2;
        mTopOffset = (measuredHeight - mItemSize) / 2;
        setMeasuredDimension(measuredWitdth, measuredHeight);
    }

    /**
     * Returns false with the default id -1 or when no view has that id. The found view is cast
     * straight to ViewPager. The page count is read from the adapter here only, and is 0 when no
     * adapter is set.
     */
    private boolean initializeViewPager() {
        if (mViewPagerId < 0) {
            return false;
        }

        View view = getRootView().findViewById(mViewPagerId);
        if (view == null) {
            return false;
        }
        mViewPager = (ViewPager) view;
        mViewPager.addOnPageChangeListener(this);

        PagerAdapter adapter = mViewPager.getAdapter();
        mPageCount = (adapter != null ? adapter.getCount() : 0);

        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        // Only selection changes matter, since the highlight depends on the current page alone.
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) { }
}
