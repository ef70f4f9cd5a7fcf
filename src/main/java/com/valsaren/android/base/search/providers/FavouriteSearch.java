/*
 * Searches favourites stored in the local database on a background thread and completes the
 * request with them as PoiItems, each marked as a favourite. The task registers itself as the
 * request's cancel listener and delivers nothing once either it or the request is cancelled.
 */
package com.valsaren.android.base.search.providers;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.TableForeignHolder;
import com.valsaren.android.base.common.database.entity.table.Favorite;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is developed for search in locally stored {@link DBPoiItem} favourites.
 */
public class FavouriteSearch extends SearchProvider {

    @Override
    protected void performRequest(@NonNull final SearchRequest request) {
        final AsyncFavouriteSearch search = new AsyncFavouriteSearch(request);
        // The thread-pool executor lets this search run alongside other AsyncTasks instead of
        // queuing behind them.
        search.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class AsyncFavouriteSearch extends AsyncTask<Void, Void, ArrayList<PoiItem>>
            implements SearchCancelListener {

        @NonNull
        private final SearchRequest mRequest;

        public AsyncFavouriteSearch(@NonNull final SearchRequest request) {
            mRequest = request;
            mRequest.setCancelListener(this);
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        protected ArrayList<PoiItem> doInBackground(Void... params) {
            // The lookup returns a raw List; the cast below assumes every element is a Favorite.
            final List favorites = DBPoiItem.findNotSpecial(mRequest.getQuery(),
                    TableForeignHolder.favourites());
            // A null result is treated as no matches, so a list is still returned.
            if (favorites == null) {
                return new ArrayList<>();
            }

            final ArrayList<PoiItem> items = new ArrayList<>();
            for (final Favorite favorite : (List<Favorite>) favorites) {
                final PoiItem item = PoiItemHelper.valueOf(favorite);
                // Set explicitly so consumers can tell these results came from favourites.
                item.favourite = true;
                items.add(item);
            }

            return items;
        }

        @Override
        protected void onPostExecute(final ArrayList<PoiItem> result) {
            // Cancelling uses cancel(false), so a running query still finishes but its results are
            // dropped here.
            if (!isCancelled() && !mRequest.isCanceled()) {
                mRequest.onCompleted(result, false);
            }
        }

        @Override
        public void onCancel() {
            cancel(false);
        }
    }

}
