/*
 * Generic base for menu pages that show an item list through a PagedGridViewHelper driving a
 * vertical RecyclerView with scroll buttons, a scroll indicator, a progress view and a status
 * text. The adapter and helper are created once in onCreate, and the helper is bound to each new
 * view in onViewCreated and released in onDestroyView. Items given to setItemList are stored and
 * handed to onDisplayItemList only after the list has first been laid out with a size change.
 * Subclasses supply the adapter, the display step and the placeholder, and may change the page
 * geometry.
 */
package com.rentanex.android.navmiiviews.fragments.in_car;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.R;
import com.valsaren.components.helpers.PagedGridAdapter;
import com.valsaren.components.helpers.PagedGridViewHelper;

public abstract class InCarMenuListFragment<Adapter extends PagedGridAdapter, ItemList>
        extends InCarBaseMenuFragment implements View.OnClickListener
{
    protected RecyclerView mListView;

    protected View mScrollUpButton;
    protected View mScrollDownButton;
    protected TextView mScrollIndicator;
    protected TextView mStatusText;
    protected View mProgressView;

    private Adapter mAdapter;
    protected PagedGridViewHelper mPagedGridViewHelper;
    /**
     * False from every onCreateView until the first layout size change of the new list; while
     * false, setItemList only stores the items.
     */
    private boolean mListReady = false;
    /**
     * Kept so the items can be shown once the list is ready, including again after the view is
     * re-created.
     */
    private ItemList mItemList;

    public final PagedGridViewHelper getPagedViewHelper()
    {
        return mPagedGridViewHelper;
    }

    protected final void setItemList(ItemList itemList)
    {
        mItemList = itemList;
        if (mListReady)
        {
            onDisplayItemList(mItemList);
        }
    }

    public abstract Adapter onCreateAdapter();

    public abstract void onDisplayItemList(ItemList itemList);

    @CallSuper
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Created once per instance, so with a retained instance the same adapter and helper serve
        // every view that is created later.
        mAdapter = onCreateAdapter();
        mPagedGridViewHelper = new PagedGridViewHelper(mAdapter);
    }

    public final Adapter getAdapter()
    {
        return mAdapter;
    }

    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Reset before inflation so that a re-created view waits for its own first layout.
        mListReady = false;

        final View rootView = super.onCreateView(inflater, container, savedInstanceState);

        mScrollIndicator = (TextView) rootView.findViewById(R.id.scroll_indicator);
        mScrollDownButton = rootView.findViewById(R.id.scroll_down);
        mScrollUpButton = rootView.findViewById(R.id.scroll_up);
        mListView = (RecyclerView) rootView.findViewById(R.id.list);

        // Single-column vertical list; getSpanCount is passed only to the helper.
        mListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mStatusText = (TextView) rootView.findViewById(R.id.status_text);
        mProgressView = rootView.findViewById(R.id.progress_view);

        // A null placeholder leaves whatever status text the layout defines.
        final String placeholder = getPlaceholderText();
        if (placeholder != null)
        {
            mStatusText.setText(placeholder);
        }
        return rootView;
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The helper receives the list, scroll controls, a highlight span coloured from a
        // resource, the progress and status views, and the rows per page and span count from the
        // overridable getters.
        mPagedGridViewHelper.onCreateView(mListView, mScrollUpButton, mScrollDownButton,
                mScrollIndicator,
                new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.blue_nepal)), mProgressView, mStatusText, getRowsOnPageCount(),
                getSpanCount(),
                0, 0,
                false);

        mListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                // Only size changes count; the first layout from 0 to, say, 480 pixels high
                // qualifies, while relayouts at the same size are ignored.
                if ((bottom - top != oldBottom - oldTop) || (right - left != oldRight - oldLeft))
                {
                    // Once ready, later resizes do not show the items again.
                    if (getAdapter() == null || mListReady)
                    {
                        return;
                    }

                    if (mItemList != null)
                    {
                        onDisplayItemList(mItemList);
                    }
                    mListReady = true;
                }
            }
        });
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_in_car_list;
    }

    @CallSuper
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Lets the helper drop its references to views that are being destroyed.
        mPagedGridViewHelper.onDestroyView();
    }

    protected abstract String getPlaceholderText();

    public int getRowsOnPageCount()
    {
        // Defaults of 4 rows per page and 1 column; subclasses override them to change the page
        // geometry.
        return 4;
    }

    public int getSpanCount()
    {
        return 1;
    }

    @Override
    public void onClick(View v)
    {

    }
}
