/*
 * Runs a paged company search against a Finnish search endpoint on a background thread and reports
 * the results through the listener held by BaseSearch. performSearch starts only when the search
 * data is READY and marks it LOADING. An AsyncTask then builds a Retrofit call through
 * getSearchCall, executes it synchronously off the main thread and converts the body into
 * PoiItems. onPostExecute appends those items to the shared result list and decides whether
 * another page may follow. The Retrofit service is created lazily and reused for every later page
 * of the same instance.
 */
package com.valsaren.android.regular.search.v2.searches.eniro;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.system_helpers.ConnectivityHelper;
import com.valsaren.android.regular.search.v2.SearchParams;
import com.valsaren.android.regular.search.v2.searches.BaseSearch;
import com.valsaren.android.regular.search.v2.searches.SearchListener;
import com.valsaren.android.regular.search.v2.searches.SearchType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FinlandCompanySearch extends BaseSearch<PoiItem> {
    private EniroSearchService searchService;

    public FinlandCompanySearch(SearchListener<PoiItem> searchListener) {
        super(searchListener);
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    protected void performSearch(final SearchData<PoiItem> searchData) {
        // This guard stops overlapping requests: a call made while a page is LOADING, or after
        // LOADED_ALL, does nothing.
        if (searchData.getLoadingState() != LoadingState.READY) {
            return;
        }

        // The state is switched before the task starts, so any call made in the meantime is
        // rejected by the guard above.
        searchData.setLoadingState(LoadingState.LOADING);

        new AsyncTask<Void, PoiItem, List<PoiItem>>() {
            @Override
            protected List<PoiItem> doInBackground(final Void... voids) {
                final List<PoiItem> result = new ArrayList<>();

                // With no connection an empty list comes back, and onPostExecute treats an empty
                // page as the end of the results.
                if (!ConnectivityHelper.getInstance().getHasConnection()) {
                    return result;
                }

                final SearchParams searchParams = searchData.getSearchParams();
                Response<FinlandSearchResponse> response = null;

                try {
                    // The call blocks until it finishes, which is allowed only because
                    // doInBackground runs on a worker thread. An IOException is logged and leaves
                    // response null.
                    response = getSearchCall(searchParams).execute();
                } catch (final IOException e) {
                    e.printStackTrace();
                }

                if (response == null) {
                    return result;
                }

                final FinlandSearchResponse searchResponse = response.body();

                // Retrofit returns a null body for unsuccessful HTTP responses, so an error status
                // also ends with an empty page.
                if (searchResponse == null) {
                    return result;
                }

                return searchResponse.toPoiItems();
            }

            @Override
            protected void onPostExecute(final List<PoiItem> items) {
                // A cancelled search drops the page without notifying anyone and leaves the state
                // at LOADING.
                if (searchData.isCancelled()) {
                    return;
                }

                searchData.getResult().addAll(items);

                // Only a full, non-empty page keeps the search READY for more. For example, with a
                // page size of 20, a page of 20 items stays READY and a page of 7 becomes
                // LOADED_ALL. The zero check makes an empty page end the search even when the page
                // size is 0.
                if ((items.size() == searchData.getPageSize()) && (items.size() != 0)) {
                    searchData.setLoadingState(LoadingState.READY);
                } else {
                    searchData.setLoadingState(LoadingState.LOADED_ALL);
                    notifyAllItemsLoaded();
                }

                // Listeners are told in this order: all-loaded (only on the last page), then the
                // new items, then the whole accumulated result.
                notifyItemsAdded(items);
                notifySearchCompleted(searchData.getResult());
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.ENIRO_FINLAND_COMPANY;
    }

    /**
     * Builds the Gson-backed Retrofit service on first use and caches it in the field, so each
     * instance creates it only once.
     */
    protected EniroSearchService getEniroSearchService() {
        if (searchService == null) {
            searchService = new Retrofit.Builder()
                    .baseUrl("https://finland-search.example")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(EniroSearchService.class);
        }

        return searchService;
    }

    /**
     * Turns the search params into one request. The location is sent as "lat,lon" (for example
     * 60.17 and 24.94 become "60.17,24.94"), or null when there is no location. A category takes
     * precedence over free text: if any category ids exist, only the first is sent as the heading
     * and the query is null. Otherwise the query is sent with no heading. getCategoryIds must not
     * return null. Results are requested sorted by distance, with the page size taken from
     * getPageSize.
     */
    protected Call<FinlandSearchResponse> getSearchCall(final SearchParams searchParams) {
        final ValsarenControl.MapCoord location = searchParams.getLocation();
        final String finlandLocation;

        if (location != null) {
            finlandLocation = location.lat + "," + location.lon;
        } else {
            finlandLocation = null;
        }

        final List<String> categories = searchParams.getCategoryIds();

        final String finlandQuery;
        final String heading;

        if (!categories.isEmpty()) {
            finlandQuery = null;
            heading = categories.get(0);
        } else {
            finlandQuery = searchParams.getQuery();
            heading = null;
        }

        return getEniroSearchService().searchFinland(finlandLocation, finlandQuery, getPageSize(), "distance", heading);
    }
}
