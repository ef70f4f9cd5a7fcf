/*
 * Combines local search history with remote suggestions for the typed query. performSearch starts
 * an AsyncTask only when the SearchData is READY. In the background it picks one matching entry
 * from recent history and, when a connection exists, appends the results of a blocking Retrofit
 * call. onPostExecute then notifies listeners on the main thread, sets the next loading state from
 * the size of the list, and replaces the stored result. The LOADING state set before the task
 * starts keeps a second call from starting an overlapping request.
 */
package com.valsaren.android.regular.search.v2.searches.eniro.suggestion;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.activeandroid.query.Select;
import com.valsaren.android.base.common.system_helpers.ConnectivityHelper;
import com.valsaren.android.base.common.utils.StringUtils;
import com.valsaren.android.regular.search.v2.SearchParams;
import com.valsaren.android.regular.search.v2.SearchQuery;
import com.valsaren.android.regular.search.v2.searches.BaseSearch;
import com.valsaren.android.regular.search.v2.searches.SearchListener;
import com.valsaren.android.regular.search.v2.searches.SearchType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Searches results in Eniro server.
 */

public class SuggestionSearch extends BaseSearch<SuggestionSearchResponse.Suggestion> {

    /**
     * Page size this search reports through getPageSize.
     */
    private static final int COUNT = 10;
    /**
     * Upper bound on the history rows read per search; only these newest rows are scanned for a
     * match.
     */
    private static final int MAX_COUNT = 50;

    public SuggestionSearch(SearchListener<SuggestionSearchResponse.Suggestion> searchListener) {
        super(searchListener);
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    protected void performSearch(final SearchData<SuggestionSearchResponse.Suggestion> searchData) {
        // Only READY may start a search. Switching to LOADING at once makes repeated calls return
        // here until onPostExecute sets READY or LOADED_ALL.
        if (searchData.getLoadingState() != LoadingState.READY) return;

        searchData.setLoadingState(LoadingState.LOADING);

        // The anonymous task keeps references to this search and to searchData until it finishes.
        // Each call builds a new task with its own searchService field.
        AsyncTask<Void, Void, List<SuggestionSearchResponse.Suggestion>> searchTask = new AsyncTask<Void, Void, List<SuggestionSearchResponse.Suggestion>>() {

            private SuggestionService searchService;

            @Override
            protected List<SuggestionSearchResponse.Suggestion> doInBackground(Void... params) {
                List<SuggestionSearchResponse.Suggestion> list = new ArrayList<>();

                // History is read newest first, so the first containment match is the latest one,
                // and it becomes the first list entry, ahead of any remote results.
                List<SearchQuery> recentQueries = new Select()
                        .from(SearchQuery.class)
                        .orderBy("dateUpdated DESC")
                        .limit(MAX_COUNT)
                        .execute();
                if (recentQueries != null) {
                    // Only the most recent matching query is suggested
                    for (SearchQuery searchQuery : recentQueries) {
                        if (StringUtils.containsIgnoreCase(searchQuery.query, searchData.getSearchParams().getQuery())) {
                            SuggestionSearchResponse.Suggestion item = new SuggestionSearchResponse.Suggestion();
                            item.name = searchQuery.query;
                            item.type = SearchType.DB_SUGGEST;

                            list.add(item);
                            break;
                        }
                    }
                }

                // When offline, only the history match is delivered, or an empty list if there was
                // none.
                if (!ConnectivityHelper.getInstance().getHasConnection()) {
                    return list;
                }

                SearchParams searchParams = searchData.getSearchParams();
                Response<SuggestionSearchResponse> bodyResponse = null;
                // Blocking Retrofit execute on the worker thread. It sends the query, page size,
                // country and location, with longitude before latitude, plus fixed profile and key
                // arguments.
                try {
                    bodyResponse = getSuggestionService()
                            .searchSuggestion(searchParams.getQuery(),
                                    searchData.getPageSize(),
                                    "ENIRO_PROFILE",
                                    "ENIRO_API_KEY",
                                    searchData.getSearchParams().getCountry(),
                                    searchData.getSearchParams().getLocation().lon,
                                    searchData.getSearchParams().getLocation().lat)
                            .execute();
                } catch (IOException e) {
                    // After an IOException bodyResponse stays null, so the next check returns only
                    // the history match.
                    e.printStackTrace();
                }

                if (bodyResponse == null) {
                    return list;
                }

                SuggestionSearchResponse suggestionSearchResponse = bodyResponse.body();
                // Retrofit gives a null body for an unsuccessful status. That case, and a body
                // without a suggestions array, adds nothing.
                if (suggestionSearchResponse != null && suggestionSearchResponse.suggestions != null) {
                    list.addAll(suggestionSearchResponse.suggestions);
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<SuggestionSearchResponse.Suggestion> suggestions) {
                // A cancelled search neither notifies listeners nor changes the stored result.
                if (!searchData.isCancelled()) {
                    notifySearchCompleted(suggestions);
                    // A full page means more may exist. If searchData.getPageSize() is 10, one
                    // history match plus nine remote items gives 10 and stays READY, while one
                    // plus four gives 5 and becomes LOADED_ALL.
                    if (suggestions.size() == searchData.getPageSize()) {
                        searchData.setLoadingState(LoadingState.READY);
                    } else {
                        searchData.setLoadingState(LoadingState.LOADED_ALL);
                        notifyAllItemsLoaded();
                    }

                    // The result is overwritten, not appended, and only after the listener
                    // callbacks above have run.
                    searchData.getResult().clear();
                    searchData.getResult().addAll(suggestions);
                }
            }

            // Builds the Retrofit client with Gson conversion on first use. Because the field
            // lives in the task, each search builds at most one client.
            private SuggestionService getSuggestionService() {
                if (searchService == null) {
                    searchService = new Retrofit.Builder()
                            .baseUrl("https://api.eniro.com")
                            .addConverterFactory(GsonConverterFactory.create())
                            .build().create(SuggestionService.class);
                }
                return searchService;
            }
        };
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.SUGGEST;
    }

    @Override
    protected int getPageSize() {
        return COUNT;
    }
}
