/*
 * Runs a search as a database query on a background AsyncTask and keeps the resulting Cursor as
 * the result source. startSearch cancels any running task before starting a new one. The finished
 * cursor replaces the old one in onCompleted, which passes the first 13 rows to the callback as
 * PoiItems. If createAdapter has been called, the cursor is also handed to that adapter, which
 * then serves getItem and getPosition. Subclasses provide the query through find and the
 * row-to-PoiItem mapping through getDataConverter.
 */
package com.valsaren.android.in_car.search.common.models.holders;

import android.database.Cursor;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;
import com.valsaren.android.in_car.search.all_in_search.AllSearchElementViewType;
import com.valsaren.android.in_car.search.common.DatabaseSearchAdapter;
import com.valsaren.android.in_car.search.common.SearchPagedGridAdapter;
import com.valsaren.android.in_car.search.common.models.SearchHelper;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;

@SuppressWarnings("UnusedParameters")
public abstract class CursorSearchHolder implements SearchHolder {
    private boolean mSearching = false;

    /**
     * Closed here when it is replaced only while no adapter exists; once an adapter has it, it is
     * not closed here.
     */
    private Cursor mResultCursor;

    /**
     * At most one task is tracked; it is cleared on completion or cancellation.
     */
    private AsyncCursorSearch mTask;

    private DatabaseSearchAdapter mAdapter;
    /**
     * One list object is reused by every getResults call.
     */
    private ArrayList<PoiItem> mResultItems = new ArrayList<>();

    @NonNull
    public final ArrayList<PoiItem> getResults() {
        // Clearing and refilling the same list means a reference returned earlier changes on the
        // next call.
        mResultItems.clear();

        if (mResultCursor == null) return mResultItems;
        // Stops at the end of the cursor or after 13 rows. A 5-row cursor gives 5 items; a 40-row
        // cursor gives 13.
        for (int i = 0; i < 13; i++) {  //Get first 13 results only
            if (mResultCursor.moveToPosition(i)) {
                PoiItem item = getDataConverter().toData(mResultCursor);
                mResultItems.add(item);
            } else {
                break;
            }
        }

        return mResultItems;
    }

    @Override
    public PoiItem getItem(int position) {
        if (mAdapter == null) {
            // Without an adapter, answers come from the list last built by getResults, and any
            // position past its end gives null.
            if (mResultItems == null || mResultItems.size() <= position) return null;
            return mResultItems.get(position);
        }
        return mAdapter.getItem(position);
    }

    @Override
    public int getPosition(PoiItem item) {
        // The capped list is checked first, then the adapter. The answer is 0 when neither knows
        // the item.
        if (mResultItems != null && mResultItems.contains(item)) return mResultItems.indexOf(item);
        if (mAdapter == null) return 0;
        return mAdapter.getPosition(item);
    }

    public abstract DatabaseSearchAdapter.DataConverter getDataConverter();

    @Override
    public final int getResultCount() {
        // The full cursor row count, which can exceed the at most 13 items that getResults
        // returns.
        return mResultCursor == null ? 0 : mResultCursor.getCount();
    }

    @Override
    public final boolean isSearching() {
        return mSearching;
    }

    /**
     * Ignores its argument; the flag is driven by startSearch, stopSearch and onCompleted.
     */
    @Override
    public final void setSearching(boolean searching) {
    }

    @Override
    public void setResults(List<PoiItem> poiItems) {
    }

    @Override
    public final void startSearch(String query, double latitude, double longitude, SearchProvider.SearchCallback callback) {
        // Cancelling the previous task keeps its late result from reaching the callback or
        // replacing the cursor.
        if (mTask != null) {
            mTask.onCancel();
            mTask = null;
        }

        mTask = new AsyncCursorSearch(query, callback);
        mSearching = true;
        mTask.execute();
    }

    @Override
    public void stopSearch() {
        mSearching = false;
        if (mTask != null) {
            mTask.onCancel();
            mTask = null;
        }
    }

    /**
     * The task parameter is not read here.
     */
    private void onCompleted(AsyncCursorSearch task, Cursor cursor, SearchProvider.SearchCallback callback) {
        mSearching = false;
        // The old cursor is skipped when it is the same object as the new one, so it is not closed
        // while still in use.
        if (mAdapter == null && mResultCursor != null && mResultCursor != cursor) {
            mResultCursor.close();
        }
        mResultCursor = cursor;

        // The callback gets the capped item list before the adapter is switched to the new cursor.
        callback.onCompleted(getResults());
        // Clearing the task lets a later stopSearch skip cancelling an already finished task.
        mTask = null;
        if (cursor != null && mAdapter != null) {
            mAdapter.changeCursor(cursor);
        }
    }

    @Override
    public final SearchPagedGridAdapter createAdapter(ValsarenControl.MapCoord southWestPoint, ValsarenControl.MapCoord northEastPoint, AllSearchElementViewType[] objectTypes, SearchHelper searchHelper) {
        // Each call replaces any earlier adapter with a new one.
        mAdapter = new DatabaseSearchAdapter(southWestPoint, northEastPoint, getDesigner(), getDataConverter(), getSearchType());

        // An adapter created after a search finished starts out with that search's cursor.
        if (mResultCursor != null) {
            mAdapter.changeCursor(mResultCursor);
        }
        return mAdapter;
    }

    /**
     * Called on the AsyncTask's background thread. Its cursor goes to onPostExecute, or to
     * onCancelled if the task was cancelled.
     */
    protected abstract Cursor find(String query);

    private class AsyncCursorSearch extends AsyncTask<Void, Void, Cursor> implements SearchProvider.SearchCancelListener {
        private final SearchProvider.SearchCallback mCallback;
        private final String mQuery;

        public AsyncCursorSearch(String query, SearchProvider.SearchCallback callback) {
            mCallback = callback;
            mQuery = query;
        }

        @Override
        protected Cursor doInBackground(Void... params) {
            return find(mQuery);
        }

        @Override
        protected void onPostExecute(@NonNull Cursor cursor) {
            // A task cancelled after its query finished delivers nothing.
            if (!isCancelled()) {
                onCompleted(this, cursor, mCallback);
            }
        }

        @Override
        protected void onCancelled(Cursor cursor) {
            // A cursor produced by a cancelled task is closed because nothing else will ever
            // receive it.
            if (cursor != null) {
                cursor.close();
            }
        }

        @Override
        public void onCancel() {
            // cancel(false) does not interrupt a running query. The query runs to the end and its
            // cursor goes to onCancelled.
            cancel(false);
        }
    }
}
