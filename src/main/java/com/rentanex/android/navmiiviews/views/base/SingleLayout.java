/*
 * FrameLayout that keeps at most one child: every add, by any path, removes the previously
 * displayed view in onViewAdded. setView goes through onViewReplacing, which subclasses can
 * override to change how the swap happens, while setViewWithoutEvent adds directly.
 */
package com.rentanex.android.navmiiviews.views.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SingleLayout extends FrameLayout {

    View mDisplayedView;
    View mNextView;

    public SingleLayout(Context context) {
        super(context);
    }

    public SingleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SingleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Keep only the most recently added child
        if (mDisplayedView != null) {
            removeView(mDisplayedView);
        }
        mDisplayedView = child;
        // Any pending view is dropped once a child is attached.
        mNextView = null;
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // A removed view is no longer displayed, whichever path removed it.
        if (child == mDisplayedView) {
            mDisplayedView = null;
        }
    }

    protected void onViewReplacing(View oldView, View newView) {
        if (oldView != null) {
            removeView(oldView);
        }
        if (newView != null) {
            // super.addView is needed because this class's one-argument addView routes back into
            // setView.
            super.addView(newView);
        }
    }

    public void setView(View newView) {
        // Repeat calls with the displayed or already pending view do nothing; setView(null)
        // removes the displayed view and adds none.
        if (newView == mDisplayedView && mNextView == null) {
            return;
        }
        if (mNextView != null && mNextView == newView) {
            return;
        }
        mNextView = newView;
        onViewReplacing(mDisplayedView, newView);
    }

    /**
     * Routes the one-argument addView through setView; other addView overloads still reach
     * onViewAdded.
     */
    @Deprecated
    @Override
    public void addView(View newView) {
        setView(newView);
    }

    public void setViewWithoutEvent(View newView) {
        if (newView == null) {
            mDisplayedView = null;
            removeAllViews();
            return;
        }
        // A view still attached elsewhere is detached first, since a view may have only one
        // parent.
        if (newView.getParent() != null) {
            ((ViewGroup) newView.getParent()).removeView(newView);
        }
        super.addView(newView);
    }


    public void clear() {
        setView(null);
    }
}
