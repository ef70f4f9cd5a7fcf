/*
 * Reuses the search row layout for one source in the drawer of an in-car search. refreshFromHolder
 * copies the holder's default icon, name, searching state and result count into it. The inherited
 * distance view holds the count, and setSearching swaps it with a progress view.
 */
package com.valsaren.android.in_car.search.common.models;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.in_car.search.all_in_search.AllSearchView;
import com.valsaren.android.in_car.search.common.models.holders.SearchHolder;

/**
 * One search source in the drawer of an in-car search: its icon and name, and while it searches a
 * progress, else the number of its results.
 */
public class InCarSearchElement extends AllSearchView {

    private View mResults;
    private View mProgress;

    public InCarSearchElement(Context context) {
        super(context);
    }

    public InCarSearchElement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        // This is the same view that AllSearchView holds as its distance field, so
        // setSearchResults writes into the view that setSearching hides.
        mResults = view.findViewById(R.id.distance);
        mProgress = view.findViewById(R.id.progress);
    }

    public void setSearchIcon(@DrawableRes int icon) {
        setIcon(icon);
    }

    public void setSearching(boolean searching) {
        // Exactly one of the two views is visible at any time: the progress while searching, the
        // count otherwise.
        mProgress.setVisibility(searching ? VISIBLE : GONE);
        mResults.setVisibility(searching ? GONE : VISIBLE);
    }

    public void setSearchResults(int count) {
        setDistance(String.valueOf(count));
    }

    public void refreshFromHolder(SearchHolder holder) {
        // Uses the holder's default search icon, whereas AllSearchAdapter's source rows use
        // getSearchIcon.
        setSearchIcon(holder.getDefaultSearchIcon());
        // The holder's name is a string resource id, resolved here.
        setTitle(getResources().getString(holder.getSearchName()));
        setSearching(holder.isSearching());
        setSearchResults(holder.getResultCount());
    }
}
