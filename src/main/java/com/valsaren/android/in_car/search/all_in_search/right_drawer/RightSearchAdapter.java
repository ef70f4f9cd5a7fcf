/*
 * Adapter behind the paged search-type list. It wraps each SearchHolder in an InCarSearchElement
 * row and reports taps back as that holder. A single click handler serves all rows: binding stores
 * the holder as the row's tag, and onClick reads it back. A tap therefore reports the holder most
 * recently bound to that row.
 */
package com.valsaren.android.in_car.search.all_in_search.right_drawer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.in_car.search.common.models.InCarSearchElement;
import com.valsaren.android.in_car.search.common.models.holders.SearchHolder;
import com.valsaren.components.helpers.PagedGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class RightSearchAdapter extends PagedGridAdapter<RightSearchAdapter.ViewHolder> implements View.OnClickListener
{
    private OnItemClickListener mListener;

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private InCarSearchElement mView;

        public ViewHolder( View v )
        {
            super( v );
            // The cast holds because onCreateViewHolder always passes an InCarSearchElement.
            mView = (InCarSearchElement) v;
        }

        public void setSearchItem( SearchHolder holder )
        {
            mView.setSearchIcon( holder.getDefaultSearchIcon() );
            // getSearchName is used as a string resource id.
            mView.setTitle( mView.getResources().getString( holder.getSearchName() ) );
            mView.setSearching( holder.isSearching() );
            mView.setSearchResults( holder.getResultCount() );
            // The tag is what onClick uses to tell which item was tapped.
            mView.setTag( holder );
        }
    }

    private ArrayList<SearchHolder> mSearches = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {
        InCarSearchElement itemView = new InCarSearchElement( parent.getContext() );
        // The adapter itself is the listener, so one handler serves every row.
        itemView.setOnClickListener( this );
        return new ViewHolder( itemView );
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position )
    {
        super.onBindViewHolder( holder, position );
        holder.setSearchItem( mSearches.get( position ) );
    }

    @Override
    public int getItemCount()
    {
        // A null list passed to setData counts as empty.
        return mSearches == null ? 0 : mSearches.size();
    }

    public void setData( ArrayList<SearchHolder> data )
    {
        // The list is kept by reference, so changes the caller later makes to it show up on the
        // next refresh.
        mSearches = data;
        notifyDataSetChanged();
    }

    public void clearItems()
    {
        if ( mSearches != null )
        {
            // This empties the caller's own list object that was passed to setData.
            mSearches.clear();
            notifyDataSetChanged();
        }
    }

    public List<SearchHolder> getSearches()
    {
        // Returns the live list held by the adapter.
        return mSearches;
    }

    @Override
    public void onClick( View v )
    {
        Object tag = v.getTag();
        // Views without a SearchHolder tag, such as rows not yet bound, are ignored.
        if ( tag instanceof SearchHolder )
        {
            notifyOnItemClickListener( (SearchHolder) tag );
        }
    }

    public void setOnItemClickListener( OnItemClickListener listener )
    {
        mListener = listener;
    }

    private void notifyOnItemClickListener( SearchHolder holder )
    {
        if ( mListener != null )
        {
            mListener.onItemClick( holder );
        }
    }

    public interface OnItemClickListener
    {
        void onItemClick( SearchHolder holder );
    }
}
