package com.valsaren.android.regular.fullscreen.adapters;

import android.support.v4.view.ViewPager;

/**
 * Turns a pager around: a drag past its last page goes on to the first, a drag before its first
 * page to the last. Tells its listener each page that comes up.
 */
public class CircularViewPagerHandler implements ViewPager.OnPageChangeListener {

    public interface OnItemChangedListener {
        void onItemChanged(int pos);
    }

    private final ViewPager mViewPager;
    private OnItemChangedListener mListener;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public CircularViewPagerHandler(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (mListener != null) {
            mListener.onItemChanged(position);
        }
    }

    /**
     * A drag that ends with no scroll to settle did not move the pager: at its first or last page,
     * it asked for the page beyond.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (mScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_IDLE) {
            int last = mViewPager.getAdapter().getCount() - 1;
            int current = mViewPager.getCurrentItem();
            if (current == 0) {
                mViewPager.setCurrentItem(last, false);
            } else if (current == last) {
                mViewPager.setCurrentItem(0, false);
            }
        }
        mScrollState = state;
    }
}
