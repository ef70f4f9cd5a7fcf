/*
 * Connects a RecyclerView, optional page-up and page-down buttons, a page label and status views
 * to one PagedGridLayoutManager and a PagedGridAdapter. onCreateView wires everything and
 * onDestroyView undoes it. The adapter is kept across both and can be swapped with setAdapter.
 * Adapter data changes flow through an observer into the layout manager, and that manager's
 * listener callbacks then refresh the page label and the buttons' enabled states. The status is
 * stored apart from the view and shown through the progress indicator and the status text.
 */
package com.valsaren.components.helpers;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

public class PagedGridViewHelper
{
    /**
     * STATUS_NONE and STATUS_HAS_ITEMS hide the status text, and only STATUS_IN_PROGRESS shows the
     * progress indicator.
     */
    public static final int STATUS_NONE = -1;
    public static final int STATUS_NO_ITEMS = 0;
    public static final int STATUS_IN_PROGRESS = 1;
    public static final int STATUS_HAS_ITEMS = 2;

    private PagedGridLayoutManager mPagedGridLayoutManager;
    private RecyclerView mRecyclerView;
    private PagedGridAdapter mAdapter;
    private View mPageUpButton;
    private View mPageDownButton;
    private TextView mPageInfoTextView;
    /**
     * Span applied over just the current page number in the page label.
     */
    private Object mCurrentPageIndexSpan;
    private View mProgressIndicator;
    private TextView mStatusTextView;
    private String mStatusText;
    private int mStatusTextColor;
    private int mStatus = STATUS_NONE;
    /**
     * Tells setAdapter whether the adapter is currently registered with the observer and linked to
     * the manager, so it knows to rewire.
     */
    private boolean mIsViewCreated = false;
    private int mVerticalItemMargin;
    private int mHorizontalItemMargin;

    /**
     * Every kind of adapter change, whatever its range, makes the layout manager recount pages
     * from the full item count.
     */
    private final RecyclerView.AdapterDataObserver mAdapterDataObserver = new RecyclerView.AdapterDataObserver()
    {
        @Override
        public void onChanged()
        {
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount)
        {
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount)
        {
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount)
        {
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount)
        {
            onAdapterDataChanged();
        }
    };

    /**
     * Each callback refreshes only the widget tied to the value that changed.
     */
    private final PagedGridLayoutManager.Listener mPageGridLayoutManagerListener = new PagedGridLayoutManager.Listener()
    {
        @Override
        public void onPageCountChanged()
        {
            updatePageInfo();
        }

        @Override
        public void onCurrentPageIndexChanged()
        {
            updatePageInfo();
        }

        @Override
        public void onCanScrollUpChanged()
        {
            updateCanScrollUpInfo();
        }

        @Override
        public void onCanScrollDownChanged()
        {
            updateCanScrollDownInfo();
        }
    };

    private final View.OnClickListener mPageUpOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The manager is null between onDestroyView and the next onCreateView, so clicks then
            // do nothing.
            if (mPagedGridLayoutManager != null)
            {
                mPagedGridLayoutManager.scrollPageUp();
            }
        }
    };

    private final View.OnClickListener mPageDownOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (mPagedGridLayoutManager != null)
            {
                mPagedGridLayoutManager.scrollPageDown();
            }
        }
    };

    public PagedGridViewHelper(@NonNull PagedGridAdapter adapter)
    {
        mAdapter = adapter;
    }

    public void onCreateView(@NonNull RecyclerView recyclerView, @Nullable View pageUp, @Nullable View pageDown, @Nullable TextView pageInfo, @Nullable Object currentPageIndexSpan, @Nullable View progressIndicator, @Nullable TextView statusTextView, int pageRows, int gridColumns, int verticalItemMargin, int horizontalItemMargin, boolean setBottomPadding)
    {
        mPageUpButton = pageUp;
        mPageDownButton = pageDown;
        mPageInfoTextView = pageInfo;
        mCurrentPageIndexSpan = currentPageIndexSpan;
        mProgressIndicator = progressIndicator;
        mStatusTextView = statusTextView;
        mRecyclerView = recyclerView;
        mVerticalItemMargin = verticalItemMargin;
        mHorizontalItemMargin = horizontalItemMargin;

        if (mPageUpButton != null)
        {
            mPageUpButton.setOnClickListener(mPageUpOnClickListener);
        }

        if (mPageDownButton != null)
        {
            mPageDownButton.setOnClickListener(mPageDownOnClickListener);
        }

        // A new manager is built for each view; its constructor reads the view's current adapter
        // and adds scroll and layout listeners to the view.
        mPagedGridLayoutManager = new PagedGridLayoutManager(mRecyclerView, pageRows, gridColumns);
        mPagedGridLayoutManager.setListener(mPageGridLayoutManagerListener);
        // The adapter is linked before the view gets it, so its first bind already has the manager
        // and margins to size items.
        setupAdapter(mAdapter, mAdapterDataObserver, mPagedGridLayoutManager, mVerticalItemMargin, mHorizontalItemMargin);

        if (setBottomPadding)
        {
            // Padding equals the vertical margin and clipping is off, so items scroll through the
            // padding; the manager subtracts this padding when it computes item height.
            mRecyclerView.setPadding(0, verticalItemMargin, 0, verticalItemMargin);
            mRecyclerView.setClipToPadding(false);
        }

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mPagedGridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mIsViewCreated = true;

        // Initial sync is needed because the manager's listener fires only on later changes.
        updatePageInfo();
        updateCanScrollUpInfo();
        updateCanScrollDownInfo();
        updateStatusInfo();
    }

    public void onDestroyView()
    {
        if (mPageUpButton != null)
        {
            mPageUpButton.setOnClickListener(null);
        }

        if (mPageDownButton != null)
        {
            mPageDownButton.setOnClickListener(null);
        }

        mPageUpButton = null;
        mPageDownButton = null;
        mPageInfoTextView = null;
        mCurrentPageIndexSpan = null;
        mProgressIndicator = null;
        mStatusTextView = null;

        if (mRecyclerView != null)
        {
            mRecyclerView.setLayoutManager(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        if (mPagedGridLayoutManager != null)
        {
            mPagedGridLayoutManager.setListener(null);
            mPagedGridLayoutManager = null;
        }

        // The adapter itself stays held for the next onCreateView; only its link to the manager
        // and the observer is removed.
        cleanupAdapter(mAdapter, mAdapterDataObserver);

        mIsViewCreated = false;
    }

    /**
     * Status may be set before the view exists; it is stored and shown again in onCreateView.
     */
    public void setStatus(int status, @Nullable String text, @ColorInt int textColor)
    {
        mStatus = status;
        mStatusText = text;
        mStatusTextColor = textColor;

        updateStatusInfo();
    }

    public int getStatus()
    {
        return mStatus;
    }

    public void setAdapter(@NonNull PagedGridAdapter adapter)
    {
        if (mAdapter == adapter)
        {
            return;
        }

        PagedGridAdapter oldAdapter = mAdapter;
        mAdapter = adapter;
        if (mIsViewCreated)
        {
            // The new adapter is set up before the view switches to it, so its first bind already
            // sizes items. The old adapter is registered only while the view exists, so it is
            // cleaned up only here.
            setupAdapter(mAdapter, mAdapterDataObserver, mPagedGridLayoutManager, mVerticalItemMargin, mHorizontalItemMargin);
            mRecyclerView.setAdapter(mAdapter);
            cleanupAdapter(oldAdapter, mAdapterDataObserver);
        }
    }

    @Deprecated
    public void changeAdapter(@NonNull PagedGridAdapter adapter)
    {
        if (mAdapter == adapter)
        {
            return;
        }

        // Unlike setAdapter, this rewires both adapters and the view without checking
        // mIsViewCreated.
        adapter.setLayoutManager(mPagedGridLayoutManager, mVerticalItemMargin, mHorizontalItemMargin);

        mAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
        mAdapter.setLayoutManager(null, 0, 0);

        mAdapter = adapter;
        mAdapter.registerAdapterDataObserver(mAdapterDataObserver);

        mRecyclerView.setAdapter(mAdapter);
    }

    private static void setupAdapter(@NonNull PagedGridAdapter adapter, @NonNull RecyclerView.AdapterDataObserver observer, @NonNull PagedGridLayoutManager layoutManager, int verticalItemMargin, int horizontalItemMargin)
    {
        adapter.setLayoutManager(layoutManager, verticalItemMargin, horizontalItemMargin);
        adapter.registerAdapterDataObserver(observer);
    }

    private static void cleanupAdapter(@NonNull PagedGridAdapter adapter, @NonNull RecyclerView.AdapterDataObserver observer)
    {
        adapter.setLayoutManager(null, 0, 0);
        adapter.unregisterAdapterDataObserver(observer);
    }

    private void onAdapterDataChanged()
    {
        if (mPagedGridLayoutManager != null)
        {
            mPagedGridLayoutManager.onAdapterDataChanged();
        }
    }

    private void updatePageInfo()
    {
        if (mPageInfoTextView == null || mPagedGridLayoutManager == null)
        {
            return;
        }

        int currentPage = mPagedGridLayoutManager.getCurrentPageIndex();
        int pageCount = mPagedGridLayoutManager.getPageCount();

        // With no pages the label reads 0/0 and is made INVISIBLE, keeping its space; otherwise
        // the zero-based index is shown one-based, e.g. index 1 of 2 reads 2/2.
        if (pageCount == 0)
        {
            currentPage = 0;
        }
        else
        {
            currentPage = currentPage + 1;
        }

        String currentPageString;
        String totalPageString  = "/" + String.valueOf(pageCount);
        currentPageString = String.valueOf(currentPage);

        SpannableString text = new SpannableString(currentPageString + totalPageString);

        if (mCurrentPageIndexSpan != null)
        {
            // For 12/15 the span covers only the first two characters.
            text.setSpan(mCurrentPageIndexSpan, 0, currentPageString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mPageInfoTextView.setVisibility(pageCount > 0 ? View.VISIBLE : View.INVISIBLE);
        mPageInfoTextView.setText(text);
    }

    private void updateCanScrollUpInfo()
    {
        if (mPageUpButton == null || mPagedGridLayoutManager == null)
        {
            return;
        }

        mPageUpButton.setEnabled(mPagedGridLayoutManager.canScrollUp());
    }

    private void updateCanScrollDownInfo()
    {
        if (mPageDownButton == null || mPagedGridLayoutManager == null)
        {
            return;
        }

        mPageDownButton.setEnabled(mPagedGridLayoutManager.canScrollDown());
    }

    private void updateStatusInfo()
    {
        if (mProgressIndicator != null)
        {
            mProgressIndicator.setVisibility(mStatus == STATUS_IN_PROGRESS ? View.VISIBLE : View.GONE);
        }

        if (mStatusTextView != null)
        {
            // The text shows for STATUS_NO_ITEMS, STATUS_IN_PROGRESS and any value other than
            // STATUS_NONE and STATUS_HAS_ITEMS.
            mStatusTextView.setVisibility((mStatus == STATUS_HAS_ITEMS || mStatus == STATUS_NONE) ? View.GONE : View.VISIBLE);
            mStatusTextView.setTextColor(mStatusTextColor);
            mStatusTextView.setText(mStatusText);
        }
    }
}
