/*
 * Grid layout manager that groups vertically scrolled rows into pages of a fixed row count and
 * tracks the page count, the current page and whether the list can scroll up or down. The page
 * count and the first row of the last page depend on the adapter. They are recomputed when the
 * adapter is swapped or onAdapterDataChanged is called. The current page and scroll flags depend
 * on scrolling. They are recomputed on scroll, on layout change and on attach. Each private setter
 * notifies the Listener only when its value really changes. scrollPageUp and scrollPageDown turn
 * the current page into an item position and smooth-scroll to it.
 */
package com.valsaren.components.helpers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PagedGridLayoutManager extends GridLayoutManager
{
    /**
     * Callbacks carry no values; receivers read the new state through the getters.
     */
    public interface Listener
    {
        void onPageCountChanged();
        void onCurrentPageIndexChanged();
        void onCanScrollUpChanged();
        void onCanScrollDownChanged();
    }

    private final RecyclerView mRecyclerView;
    private final int mRowOnPageCount;
    private final int mSpanCount;
    private final int mItemOnPageCount;
    /**
     * While false, updateScrollDependentProperties resets the page and scroll flags instead of
     * reading visible positions.
     */
    private boolean mAttached;
    private int mPageCount = 0;
    /**
     * Any first visible row at or past this index counts as the last page, so a short last page
     * still maps to the last index.
     */
    private int mFirstRowIndexOfLastPage = 0;
    private int mCurrentPageIndex = 0;
    private boolean mCanScrollUp = false;
    private boolean mCanScrollDown = false;
    private Listener mListener;

    public PagedGridLayoutManager(RecyclerView recyclerView, int rowOnPageCount, int spanCount)
    {
        super(recyclerView.getContext(), spanCount);

        mRecyclerView = recyclerView;
        mRowOnPageCount = rowOnPageCount;
        mSpanCount = spanCount;
        mItemOnPageCount = mRowOnPageCount * mSpanCount;

        // Picks up an adapter that is already set on the view before this manager is installed.
        updateAdapterDependentProperties(mRecyclerView.getAdapter());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                updateScrollDependentProperties();
            }
        });

        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                // A size change alters the item height from createItemLayoutParams, so every item
                // is rebound to get new layout params.
                final boolean sizeChanged = (bottom - top) != (oldBottom - oldTop) || (right - left) != (oldRight - oldLeft);

                if (sizeChanged && adapter != null)
                {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }

                updateScrollDependentProperties();
            }
        });
    }

    public void onAdapterDataChanged()
    {
        updateAdapterDependentProperties(mRecyclerView.getAdapter());
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter)
    {
        updateAdapterDependentProperties(newAdapter);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view)
    {
        super.onAttachedToWindow(view);
        mAttached = true;
        updateScrollDependentProperties();
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
    {
        super.onDetachedFromWindow(view, recycler);
        mAttached = false;
    }

    private void updateAdapterDependentProperties(@Nullable RecyclerView.Adapter adapter)
    {
        int itemCount = (adapter == null) ? 0 : adapter.getItemCount();
        // Example: 23 items, 4 columns, 3 rows per page gives ceil(23/4) = 6 rows, so the last
        // page starts at row 3; fewer rows than a page gives 0.
        mFirstRowIndexOfLastPage = Math.max(0, (int)Math.ceil(itemCount / (double)mSpanCount) - mRowOnPageCount);
        // With 23 items and 12 per page this gives 2 pages; a missing or empty adapter gives 0.
        setPageCount((int) Math.ceil(itemCount / (double)mItemOnPageCount));

        updateScrollDependentProperties();
    }

    private void updateScrollDependentProperties()
    {
        if (mAttached)
        {
            if (mRecyclerView != null)
            {
                // Pages of up to two rows use the first partly visible item, taller pages the
                // first fully visible one.
                int firstVisibleItemIndex = (mRowOnPageCount <= 2) ? findFirstVisibleItemPosition() : findFirstCompletelyVisibleItemPosition();
                int firstVisibleRowIndex = firstVisibleItemIndex / mSpanCount;
                // Example, continuing above: first visible row 4 is past row 3, so it gives page 1
                // (the last); row 2 gives 2 / 3 = 0.
                setCurrentPageIndex((firstVisibleRowIndex >= mFirstRowIndexOfLastPage) ?
                                                (mPageCount - 1) :
                                                (firstVisibleRowIndex / mRowOnPageCount));
                setCanScrollUp(mRecyclerView.canScrollVertically(-1));
                setCanScrollDown(mRecyclerView.canScrollVertically(1));

                return;
            }
        }

        // Detached, the state falls back to page 0 with both scroll directions off.
        setCurrentPageIndex(0);
        setCanScrollUp(false);
        setCanScrollDown(false);
    }

    public void setListener(Listener listener)
    {
        mListener = listener;
    }

    @NonNull
    public LayoutParams createItemLayoutParams(int verticalItemMargin, int horizontalItemMargin)
    {
        // Example: height 600, padding 10 top and 10 bottom, 3 rows, margin 5 gives ceil(580 / 3)
        // = 194, minus 10 = 184.
        final int itemHeight = (int)Math.ceil((mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom()) / (double)mRowOnPageCount) - (verticalItemMargin * 2);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
        layoutParams.setMargins(horizontalItemMargin, verticalItemMargin, horizontalItemMargin, verticalItemMargin);

        return layoutParams;
    }

    public int getPageCount()
    {
        return mPageCount;
    }

    public int getCurrentPageIndex()
    {
        return mCurrentPageIndex;
    }

    public boolean canScrollUp()
    {
        return mCanScrollUp;
    }

    public boolean canScrollDown()
    {
        return mCanScrollDown;
    }

    public void scrollPageDown()
    {
        // Example: page 0, 3 rows, 4 columns targets row (1 + 1) * 3 - 1 = 5 and item 5 * 4 + 3 =
        // 23, the last cell of page 1, clamped to the last item; scrolling down to it brings that
        // page's bottom row into view.
        int pageIndex = clamp(mCurrentPageIndex + 1, 0, mPageCount);
        int rowIndex = (pageIndex + 1) * mRowOnPageCount - 1;
        int itemIndex = clamp(rowIndex * mSpanCount + mSpanCount - 1, 0, getItemCount() - 1);

        mRecyclerView.smoothScrollToPosition(itemIndex);
    }

    public void scrollPageUp()
    {
        // Targets the first cell of the previous page, e.g. from page 2 with 3 rows and 4 columns:
        // page 1, row 3, item 12.
        int pageIndex = clamp(mCurrentPageIndex - 1, 0, mPageCount);
        int rowIndex = pageIndex * mRowOnPageCount;
        int itemIndex = rowIndex * mSpanCount;

        mRecyclerView.smoothScrollToPosition(itemIndex);
    }

    /**
     * Setters store and notify only on change, so listeners never get repeated callbacks for the
     * same value.
     */
    private void setPageCount(int pageCount)
    {
        if (mPageCount != pageCount)
        {
            mPageCount = pageCount;

            if (mListener != null)
            {
                mListener.onPageCountChanged();
            }
        }
    }

    private void setCurrentPageIndex(int currentPageIndex)
    {
        if (mCurrentPageIndex != currentPageIndex)
        {
            mCurrentPageIndex = currentPageIndex;

            if (mListener != null)
            {
                mListener.onCurrentPageIndexChanged();
            }
        }
    }

    private void setCanScrollUp(boolean canScrollUp)
    {
        if (mCanScrollUp != canScrollUp)
        {
            mCanScrollUp = canScrollUp;

            if (mListener != null)
            {
                mListener.onCanScrollUpChanged();
            }
        }
    }

    private void setCanScrollDown(boolean canScrollDown)
    {
        if (mCanScrollDown != canScrollDown)
        {
            mCanScrollDown = canScrollDown;

            if (mListener != null)
            {
                mListener.onCanScrollDownChanged();
            }
        }
    }

    // Limits value to the range between the two bounds, in whichever order they are given
    private static int clamp(int value, int value1, int value2)
    {
        // Example: clamp(5, 0, 3) = max(0, min(5, 3)) = 3, and clamp(-1, 3, 0) = max(0, min(-1,
        // 3)) = 0.
        return Math.max(Math.min(value1, value2), Math.min(value, Math.max(value1, value2)));
    }
}
