/*
 * A ViewPager that shows every touch to a GestureDetector before the normal dispatch. A single tap
 * calls the listener; drags still reach the pager's own paging.
 */
package com.valsaren.android.regular.fullscreen;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A pager that also tells a tap on its pages; a drag only turns the pages.
 */
public class ClickableViewPager extends ViewPager {

    public interface OnClickListener {
        void onViewPagerClick(ViewPager pager);
    }

    /**
     * Null until setOnViewPagerClickListener is called; until then taps are detected but call
     * nothing.
     */
    private OnClickListener mOnClickListener;
    private final GestureDetector mTapDetector;

    public ClickableViewPager(Context context) {
        this(context, null);
    }

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onSingleTapUp fires for a tap but not for a scroll or fling, so a swipe between pages
        // never counts as a click.
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mOnClickListener != null) {
                    mOnClickListener.onViewPagerClick(ClickableViewPager.this);
                }
                return true;
            }
        });
    }

    public void setOnViewPagerClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event first, and its result is ignored: the event always goes on
        // to the normal dispatch, so the pager and its children still get the touch.
        mTapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
