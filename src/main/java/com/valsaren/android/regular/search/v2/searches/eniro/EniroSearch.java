/*
 * Fetches one page of company, people or geo results from the Eniro REST API for each
 * performSearch call, using Retrofit on a background AsyncTask. Each request asks for
 * getPageSize() items, starting at the count already loaded, so successive searchMore calls walk
 * the result set in pages of 20. onPostExecute appends the page to the shared SearchData, chooses
 * between READY and LOADED_ALL, and notifies the listener. Static helpers convert between
 * SearchType and the API's display index strings, and infer a type from parsed results.
 */
package com.valsaren.android.regular.search.v2.searches.eniro;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.system_helpers.ConnectivityHelper;
import com.valsaren.android.regular.common.Bounds;
import com.valsaren.android.regular.search.v2.SearchParams;
import com.valsaren.android.regular.search.v2.searches.BaseSearch;
import com.valsaren.android.regular.search.v2.searches.SearchListener;
import com.valsaren.android.regular.search.v2.searches.SearchType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EniroSearch extends BaseSearch<PoiItem> {
    /**
     * Built lazily by the first request, then reused by every later request of this instance.
     */
    private EniroSearchService searchService;

    public static final int BASE_PAGE_SIZE = 20;

    public EniroSearch() {
        super();
    }

    public EniroSearch(SearchListener<PoiItem> searchListener) {
        super(searchListener);
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.ENIRO;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void performSearch(final SearchData<PoiItem> searchData) {
        // Blocks a second request while a page is in flight or after the last page has arrived.
        if (searchData.getLoadingState() != LoadingState.READY) {
            return;
        }
        searchData.setLoadingState(LoadingState.LOADING);

        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queueing
        // behind them on the default serial executor.
        new AsyncTask<Void, PoiItem, List<PoiItem>>() {
            @Override
            protected List<PoiItem> doInBackground(Void... voids) {
                List<PoiItem> poiItems = new ArrayList<>();
                // When offline, returns an empty page, which onPostExecute treats as the end of
                // the results.
                if (!ConnectivityHelper.getInstance().getHasConnection()) {
                    return poiItems;
                }

                SearchParams searchParams = searchData.getSearchParams();

                ValsarenControl.MapCoord mapCoord = searchParams.getLocation();
                Response<EniroSearchResponse> eniroResponse = null;
                try {
                    Bounds bounds = searchParams.getBounds();

                    // The offset is the number of items already loaded and the limit is the page
                    // size: with 20 loaded, the second request asks for at most 20 items starting
                    // at 20. The display index is null for ENIRO itself, the coordinates fall back
                    // to 0 and the bounds to null when missing.
                    eniroResponse = getEniroSearchService().search(
                            searchParams.getQuery(),
                            getSearchType().equals(SearchType.ENIRO)
                                    ? null
                                    : searchTypeToDisplayIndex(getSearchType()),
                            mapCoord != null ? mapCoord.lon : 0,
                            mapCoord != null ? mapCoord.lat : 0,
                            (searchData.getSearchParams().getCountry()),
                            (EniroConstants.DEFAULT_PROFILE),
                            (EniroConstants.DEFAULT_KEY),
                            (EniroConstants.DEFAULT_VID),
                            (EniroConstants.DEFAULT_RS_ID),
                            searchData.getLoadedCount(),
                            searchData.getPageSize(),
                            null == bounds ? null : String.valueOf(bounds.startX),
                            null == bounds ? null : String.valueOf(bounds.startY),
                            null == bounds ? null : String.valueOf(bounds.endX),
                            null == bounds ? null : String.valueOf(bounds.endY)
                    ).execute();
                } catch (IOException e) {
                    // A failed request leaves eniroResponse null, which also yields an empty page.
                    e.printStackTrace();
                }

                if (eniroResponse == null) {
                    return poiItems;
                }

                EniroSearchResponse searchResponse = eniroResponse.body();
                if (searchResponse == null) {
                    return poiItems;
                }

                return searchResponse.toPoiItems();
            }

            @Override
            protected void onPostExecute(List<PoiItem> poiItems) {
                // A cancelled search drops the page, sends no callbacks and leaves the state at
                // LOADING, so canSearchMore stays false for that data.
                if (!searchData.isCancelled()) {
                    searchData.getResult().addAll(poiItems);
                    // Only a full, non-empty page means more may exist: 20 of 20 goes back to
                    // READY, while 7, or 0 after any failure, ends the search; the zero check also
                    // ends a search whose page size is 0.
                    if (poiItems.size() == searchData.getPageSize() && poiItems.size() != 0) {
                        searchData.setLoadingState(LoadingState.READY);
                    } else {
                        searchData.setLoadingState(LoadingState.LOADED_ALL);
                        notifyAllItemsLoaded();
                    }

                    // For the last page, listeners get all-items-loaded before items-added and
                    // completed.
                    notifyItemsAdded(poiItems);
                    notifySearchCompleted(searchData.getResult());
                }
            }

            // Runs on the background thread at first use; the Gson converter turns the JSON reply
            // into an EniroSearchResponse.
            private EniroSearchService getEniroSearchService() {
                if (searchService == null) {
                    Retrofit retrofit = new Retrofit
                            .Builder()
                            .baseUrl(EniroConstants.BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    searchService = retrofit.create(EniroSearchService.class);
                }
                return searchService;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Maps the three typed Eniro searches to the API's display index; ENIRO and any other type
     * give null.
     */
    public static String searchTypeToDisplayIndex(SearchType searchType) {
        switch (searchType) {
            case ENIRO_COMPANY:
                return "yp";
            case ENIRO_PEOPLE:
                return "wp";
            case ENIRO_GEO:
                return "geo";
            default:
                return null;
        }
    }

    @Nullable
    public static SearchType displayIndexToSearchType(@Nullable String index) {
        if (TextUtils.isEmpty(index)) {
            return null;
        }

        switch (index) {
            case "yp":
                return SearchType.ENIRO_COMPANY;
            case "wp":
                return SearchType.ENIRO_PEOPLE;
            case "geo":
                return SearchType.ENIRO_GEO;
        }
        return null;
    }

    @Nullable
    public static SearchType getSearchTypeFromResults(List<PoiItem> poiItems) {
        if (poiItems.isEmpty()) {
            return null;
        }

        PoiItem.EniroData eniroData = poiItems.get(0).eniroData;
        if (eniroData == null || eniroData.type == null) {
            return null;
        }

        switch (eniroData.type) {
            case COMPANY:
                return SearchType.ENIRO_COMPANY;
            case PEOPLE:
                return SearchType.ENIRO_PEOPLE;
            case GEO:
                return SearchType.ENIRO_GEO;
        }
        return null;
    }

    @Override
    protected int getPageSize() {
        return BASE_PAGE_SIZE;
    }

}
