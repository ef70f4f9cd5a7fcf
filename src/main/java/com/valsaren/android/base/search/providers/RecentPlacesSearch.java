/*
 * Finds the recent places that match the query on a pool thread, then completes the request with
 * them on the main thread. findNotSpecial reads the recents table for the query, and PoiItemHelper
 * turns each row into a POI item. Cancelling the request cancels the task, and after that no
 * result is delivered.
 */
package com.valsaren.android.base.search.providers;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.TableForeignHolder;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the places recently navigated to, kept in the {@link DBPoiItem} recents table, newest
 * first; each keeps its dates, so the list can show them.
 */
public class RecentPlacesSearch extends SearchProvider {

    @Override
    protected void performRequest(@NonNull final SearchRequest request) {
        final AsyncTask<Void, Void, List<PoiItem>> task = new AsyncTask<Void, Void, List<PoiItem>>() {
            @Override
            protected List<PoiItem> doInBackground(Void... params) {
                List<PoiItem> items = new ArrayList<>();
                // A null result counts as no matches, so the request still completes, with an
                // empty list.
                List<DBPoiItem> recents = DBPoiItem.findNotSpecial(request.getQuery(), TableForeignHolder.recents());
                if (recents != null) {
                    for (DBPoiItem recent : recents) {
                        items.add(PoiItemHelper.valueOfRecent(recent));
                    }
                }
                return items;
            }

            @Override
            protected void onPostExecute(List<PoiItem> items) {
                // cancel(false) does not stop a query that is already running, so the result is
                // checked here. A request that was canceled by any other means is dropped too.
                if (!isCancelled() && !request.isCanceled()) {
                    request.onCompleted(items, false);
                }
            }
        };
        request.setCancelListener(() -> task.cancel(false));
        // The pool executor runs this next to other tasks instead of queueing it behind them on
        // the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
