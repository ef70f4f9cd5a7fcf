/*
 * Holds the in-memory list of first-screen entries and keeps it in step with the stored data.
 * updateItems loads up to five search queries, five favourites and five recents on a background
 * thread. When the load finishes, AsyncTask's onPostExecute replaces the list on the main thread
 * and notifies listeners of a full change. deleteItem removes an entry from memory and notifies
 * listeners at once, then deletes the matching stored record on a background task.
 */
package com.valsaren.android.regular.search.v2.eniro.first_screen;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.TableForeignHolder;
import com.valsaren.android.base.common.database.entity.table.Favorite;
import com.valsaren.android.base.common.database.entity.table.Recent;
import com.valsaren.android.base.common.poi.FavouritesHelper;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.RecentsHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.poi.models.RecentPoiItem;
import com.valsaren.android.regular.search.v2.SearchQuery;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class RecentSearchQueriesController {
    /**
     * A copy-on-write list lets listeners be added or removed while a notification loop runs,
     * without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Held in a field so the task's weak reference stays reachable while this controller lives. A
     * method reference made fresh for each call would be held only weakly and could be collected
     * before the result arrived.
     */
    private final GetSearchQueriesTask.Callback callback = this::setItems;
    private final List<FirstScreenItem> items = new ArrayList<>();


    void addListener(@NonNull Listener listener) {
        listeners.add(listener);
    }


    void removeListener(@NonNull Listener listener) {
        listeners.remove(listener);
    }


    int getItemCount() {
        return items.size();
    }


    @NonNull
    FirstScreenItem getItemAt(int index) {
        return items.get(index);
    }


    void updateItems() {
        // On the thread pool, overlapping loads can run in parallel. Each one replaces the list
        // when it finishes, so the last to finish wins.
        new GetSearchQueriesTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    void deleteItem(int index) {
        // The index is an item index; an out-of-range value throws IndexOutOfBoundsException. The
        // item is removed before notifying, so listeners already see the smaller count.
        FirstScreenItem item = items.remove(index);
        notifyItemRemoved(index);
        new DeleteSearchQueryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item);
    }


    private void setItems(@NonNull List<FirstScreenItem> items) {
        // The list is replaced, not merged, so entries no longer returned by the load disappear.
        this.items.clear();
        this.items.addAll(items);
        notifyDatasetChanged();
    }


    private void notifyDatasetChanged() {
        for (Listener listener : listeners) {
            listener.onDatasetChanged();
        }
    }


    private void notifyItemRemoved(int index) {
        for (Listener listener : listeners) {
            listener.onItemRemoved(index);
        }
    }

    private static class GetSearchQueriesTask extends AsyncTask<Void, Void, List<FirstScreenItem>> {

        /**
         * Applied to each of the three sources, so a load returns at most 15 entries.
         */
        private final static int MAX_ITEMS_PER_CATEGORY = 5;

        private final WeakReference<Callback> callbackWeakReference;


        GetSearchQueriesTask(Callback callback) {
            callbackWeakReference = new WeakReference<>(callback);
        }


        @Override
        protected List<FirstScreenItem> doInBackground(Void... voids) {

            // Newest-updated queries come first.
            From search = new Select()
                    .from(SearchQuery.class)
                    .orderBy("dateUpdated DESC");
            List<SearchQuery> lastSearchQueries = search.limit(MAX_ITEMS_PER_CATEGORY).execute();
            List<FirstScreenItem> items = new ArrayList<>();

            for (SearchQuery query : lastSearchQueries) {
                // Null or empty queries are skipped after the limit, so fewer than five may
                // appear.
                if (query != null && !TextUtils.isEmpty(query.query)) {
                    items.add(new FirstScreenItem(FirstScreenItem.TYPE_SEARCH_QUERY, null, query.query));
                }
            }

            List<Favorite> favs = DBPoiItem.<Favorite>findNotSpecial("", TableForeignHolder.favourites());
            Favorite fav;
            PoiItem poiItem;
            if(favs != null){
                // Caps the list, for example eight favourites become the first five, while three
                // stay three.
                favs = favs.subList(0, favs.size() > MAX_ITEMS_PER_CATEGORY ? MAX_ITEMS_PER_CATEGORY : favs.size());
                for(Iterator<Favorite> iterator = favs.iterator(); iterator.hasNext(); ) {
                    fav = iterator.next();
                    poiItem = PoiItemHelper.valueOf(fav);
                    // Marked so the resulting place is recognised as a favourite.
                    poiItem.favourite = true;
                    items.add(new FirstScreenItem(FirstScreenItem.TYPE_FAVOURITE, poiItem, null));
                }
            }

            List<Recent> recents = DBPoiItem.<Recent>findNotSpecial("", TableForeignHolder.recents());
            Recent recent;
            if(recents != null){
                // The cap comes before the address filter. Seven recents are cut to five, and if
                // two of those lack an address, only three are shown.
                recents = recents.subList(0, recents.size() > MAX_ITEMS_PER_CATEGORY ? MAX_ITEMS_PER_CATEGORY : recents.size());
                for(Iterator<Recent> iterator = recents.iterator(); iterator.hasNext(); ) {
                    recent = iterator.next();
                    if(recent.address != null && recent.address.adminHierarchy != null){
                        RecentPoiItem recentPoiItem = PoiItemHelper.valueOfRecent(recent);
                        items.add(new FirstScreenItem(FirstScreenItem.TYPE_RECENT, recentPoiItem, null));
                    }
                }
            }


            // Queries, then favourites, then recents: this order is the display order.
            return items;
        }


        @Override
        protected void onPostExecute(List<FirstScreenItem> items) {
            // A collected callback means the controller is gone, and the result is dropped.
            Callback callback = callbackWeakReference.get();
            if (callback != null) {
                callback.onRequestFinished(items);
            }
        }


        interface Callback {
            void onRequestFinished(@NonNull List<FirstScreenItem> items);
        }
    }


    private static class DeleteSearchQueryTask extends AsyncTask<FirstScreenItem, Void, Void> {

        @Override
        protected Void doInBackground(FirstScreenItem... voids) {
            // Only the first item passed is deleted.
            if(voids.length > 0){
                switch (voids[0].type) {
                    case FirstScreenItem.TYPE_SEARCH_QUERY:
                        if (voids[0].query != null) {
                            new Delete()
                                    .from(SearchQuery.class)
                                    .where("query = ?", voids[0].query)
                                    .execute();
                        }
                        break;
                    case FirstScreenItem.TYPE_RECENT:
                        RecentsHelper.deleteRecent(voids[0].poiItem, null);
                        break;
                    case FirstScreenItem.TYPE_FAVOURITE:
                        FavouritesHelper.removePoiItemFromFavourites(voids[0].poiItem);
                        break;
                }
            }
            return null;
        }

    }


    interface Listener {
        void onDatasetChanged();

        void onItemRemoved(int index);
    }
}
