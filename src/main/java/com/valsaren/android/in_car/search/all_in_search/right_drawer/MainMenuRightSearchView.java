/*
 * Shows a paged list of search types next to a separate search-everywhere entry, and forwards a
 * tap on either one to a single listener. onCreateView builds the adapter and the paging helper,
 * finds the layout views, and waits for the list's layout passes before feeding data to the
 * adapter. setSearches stores its data so that a layout change can apply it. Clicks flow from the
 * adapter to onItemClick and then to the OnSearchTypeClickedListener. The adapter's listener is
 * attached only while the view is in the window.
 */
package com.valsaren.android.in_car.search.all_in_search.right_drawer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.in_car.search.common.models.InCarSearchElement;
import com.valsaren.android.in_car.search.common.models.holders.SearchHolder;
import com.valsaren.components.helpers.PagedGridViewHelper;

import java.util.ArrayList;

public class MainMenuRightSearchView extends BaseView implements RightSearchAdapter.OnItemClickListener
{

    private OnSearchTypeClickedListener mListener;
    private ArrayList<SearchHolder>     mSearches;
    private SearchHolder                mSearchEverywhere;

    protected TextView                  mScrollIndicator;
    protected View                      mScrollDownButton;
    protected View                      mScrollUpButton;

    protected PagedGridViewHelper       mPagedGridViewHelper;

    protected TextView                  mStatusText;
    protected View                      mProgressView;

    private RightSearchAdapter          mAdapter;
    protected RecyclerView              mListView;
    private InCarSearchElement          mSearchEverywhereItem;

    /**
     * Becomes true on the first layout callback; until then setSearches only stores the data and
     * leaves it to the layout listener to give it to the adapter.
     */
    private boolean                     isLayoutCreated = false;

    public MainMenuRightSearchView( Context context )
    {
        super( context );
    }

    public MainMenuRightSearchView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public MainMenuRightSearchView( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
    }

    public MainMenuRightSearchView( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes )
    {
        super( context, attrs, defStyleAttr, defStyleRes );
    }

    @Override
    public void onCreateView( View view )
    {
        // The adapter must exist first because the paging helper is constructed around it.
        mAdapter             = onCreateAdapter();
        mPagedGridViewHelper = new PagedGridViewHelper( mAdapter );

        mScrollIndicator = (TextView) view.findViewById( R.id.scroll_indicator );
        mScrollDownButton     = view.findViewById( R.id.scroll_down );
        mScrollUpButton       = view.findViewById( R.id.scroll_up );
        mListView             = (RecyclerView) view.findViewById( R.id.list );
        mSearchEverywhereItem   = (InCarSearchElement) view.findViewById( R.id.search_everywhere );

        // The status text and progress view are created in code rather than looked up in the
        // layout.
        mStatusText = new TextView( getContext() );
        mProgressView = new View( getContext() );

        // The search-everywhere row is not part of the adapter, so it needs its own handler; it
        // passes whatever holder setSearches last stored.
        mSearchEverywhereItem.setOnClickListener( new OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                onItemClick( mSearchEverywhere );
            }
        } );

        // Pages hold getRowsOnPageCount rows in getSpanCount columns, here 4 by 1, read once at
        // this point.
        mPagedGridViewHelper.onCreateView( mListView,
                mScrollUpButton,
                mScrollDownButton,
                mScrollIndicator,
                new ForegroundColorSpan( ContextCompat.getColor( getContext(), R.color.white ) ),
                mProgressView,
                mStatusText,
                getRowsOnPageCount(),
                getSpanCount(),
                0,
                0,
                 false );

        // Re-apply the data once the list's size changes so the pages are laid out again
        mListView.addOnLayoutChangeListener( new OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange( View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom )
            {
                // A rebind happens only when width or height changes; the first layout grows from
                // a zero size, which counts as a change, so data set earlier is applied then.
                if ( ( bottom - top != oldBottom - oldTop ) || ( right - left != oldRight - oldLeft ) )
                {
                    if ( getAdapter() != null && mSearches != null )
                    {
                        getAdapter().setData( mSearches );
                        getAdapter().notifyDataSetChanged();
                    }
                }

                // Set after every layout, even one with no size change, so that later setSearches
                // calls go straight to the adapter.
                isLayoutCreated = true;
            }
        } );
    }

    public void setSearches( ArrayList<SearchHolder> searches, SearchHolder searchEverywhere )
    {
        mSearches = searches;
        mSearchEverywhere = searchEverywhere;
        // The search-everywhere row is refreshed at once because it does not depend on layout,
        // which requires onCreateView to have run already.
        mSearchEverywhereItem.refreshFromHolder( mSearchEverywhere );

        if ( isLayoutCreated )
        {
            getAdapter().setData( searches );
        }
    }

    /**
     * Redraws the search-everywhere row and every list row from their current holders, for example
     * after result counts change.
     */
    public void refreshItems()
    {
        mSearchEverywhereItem.refreshFromHolder( mSearchEverywhere );
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Attached here and cleared on detach, so a detached view gets no item clicks and the
        // adapter keeps no reference to it.
        mAdapter.setOnItemClickListener( this );

        mPagedGridViewHelper.setStatus( 2,
                "",
                ContextCompat.getColor( getContext(), R.color.blue_nepal ) );
    }

    private RightSearchAdapter onCreateAdapter()
    {
        // Assigns mAdapter directly as well, so the field is set even before onCreateView stores
        // the return value.
        mAdapter = new RightSearchAdapter() ;
        return mAdapter;
    }

    public final RightSearchAdapter getAdapter()
    {
        return mAdapter;
    }

    @Override
    public void onItemClick( SearchHolder holder )
    {
        notifyClicked( holder );
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        mAdapter.setOnItemClickListener( null );
    }

    public void setOnSearchTypeClickedListener( OnSearchTypeClickedListener listener )
    {
        mListener = listener;
    }

    public void notifyClicked( SearchHolder search )
    {
        if ( mListener != null )
        {
            mListener.onSearchChosen( search );
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.view_in_car_search_right;
    }

    public int getRowsOnPageCount()
    {
        // Public and non-final, so a subclass can override the page size and column count; both
        // are read only once, in onCreateView.
        return 4;
    }

    public int getSpanCount()
    {
        return 1;
    }

    public interface OnSearchTypeClickedListener
    {
        void onSearchChosen( SearchHolder search );
    }
}
