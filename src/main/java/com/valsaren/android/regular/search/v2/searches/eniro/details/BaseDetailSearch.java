/*
 * Template for lookups that return a single detailed record instead of a paged list. A subclass
 * supplies getResponse, which issues a request on the Eniro service handed to it. The base class
 * runs that request on a thread-pool AsyncTask and stores at most one response as the search
 * result. One request settles the search: the state goes from READY to LOADING and then straight
 * to LOADED_ALL.
 */
package com.valsaren.android.regular.search.v2.searches.eniro.details;

import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.valsaren.android.base.common.system_helpers.ConnectivityHelper;
import com.valsaren.android.regular.search.v2.searches.BaseSearch;
import com.valsaren.android.regular.search.v2.searches.SearchListener;
import com.valsaren.android.regular.search.v2.searches.eniro.EniroSearchService;

import java.io.IOException;
import java.util.Collections;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseDetailSearch<DetailResponse> extends BaseSearch<DetailResponse> {

    public BaseDetailSearch() {
    }

    public BaseDetailSearch(final SearchListener<DetailResponse> searchListener) {
        super(searchListener);
    }

    @Override
    protected void performSearch(final SearchData<DetailResponse> searchData) {
        // This guard rejects a call made while a lookup is LOADING or after it has finished.
        if (searchData.getLoadingState() != LoadingState.READY) {
            return;
        }

        searchData.setLoadingState(LoadingState.LOADING);

        new AsyncTask<Void, Void, DetailResponse>() {
            // The cached service lives on the task object, so each performSearch run builds its
            // own Retrofit service.
            private EniroSearchService searchService;

            @Override
            protected DetailResponse doInBackground(final Void... voids) {

                // Without a connection a null response is returned, and the search then completes
                // with an empty result.
                if (!ConnectivityHelper.getInstance().getHasConnection()) {
                    return null;
                }

                Response<DetailResponse> response = null;

                try {
                    // An IOException from the subclass is logged and treated like a missing
                    // response.
                    response = getResponse(getEniroSearchService(), searchData);
                } catch (final IOException e) {
                    e.printStackTrace();
                }

                if (response == null) {
                    return null;
                }

                // The body is null for unsuccessful HTTP responses, and that also produces an
                // empty result.
                return response.body();
            }

            @Override
            protected void onPostExecute(@Nullable final DetailResponse response) {
                // A cancelled lookup is dropped silently and its state stays LOADING.
                if (searchData.isCancelled()) {
                    return;
                }

                // Clearing first means the result never holds more than one item, even if the same
                // search data is loaded again.
                searchData.getResult().clear();
                searchData.setLoadingState(LoadingState.LOADED_ALL);

                if (response != null) {
                    searchData.getResult().add(response);
                    notifyItemsAdded(Collections.singletonList(response));
                }

                notifySearchCompleted(searchData.getResult());
                notifyAllItemsLoaded();
            }

            private EniroSearchService getEniroSearchService() {
                if (searchService == null) {
                    searchService = new Retrofit.Builder()
                            .baseUrl("https://api.eniro.com")
                            .addConverterFactory(GsonConverterFactory.create())
                            .build()
                            .create(EniroSearchService.class);
                }

                return searchService;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called on the background thread and must run the request synchronously. It may throw an
     * IOException or return null, and both lead to an empty result.
     */
    protected abstract Response<DetailResponse> getResponse(final EniroSearchService searchService,
            final SearchData<DetailResponse> searchData) throws IOException;
}
