/*
 * Base class for one search screen. It debounces typed text into searches and hands the resulting
 * parameters to subclasses. It finds the controller fragment by its tag in onCreate and then lets
 * the subclass set up its searches. Typed text starts a search after it has stayed unchanged for
 * AUTO_SEARCH_TIME. A submit runs the search at once and stores the query with a timestamp. A
 * repeated query equal to lastSearchText never starts a second search.
 */
package com.valsaren.android.regular.search.v2;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.rentanex.android.navmiiviews.controllers.StatusBarUtils;
import com.rentanex.android.navmiiviews.fragments.base.ValsarenFragment;
import com.valsaren.android.regular.search.SearchInput;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class BaseSearchFragment extends ValsarenFragment implements SearchInput.SearchInputListener {
    /**
     * Debounce delay in milliseconds.
     */
    private static final int AUTO_SEARCH_TIME = 2000;

    private SearchController searchController;
    private String lastSearchText = "";
    private List<String> lastSearchCategoryIds = Collections.emptyList();
    private Subscription searchTimer;

    protected PoiSearchHolder searchHolder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // Requires the controller to be added under BaseSearchControllerFragment.TAG before this
        // fragment's onCreate, because the result is cast to SearchController.
        searchController = (SearchController) getFragmentManager().findFragmentByTag(BaseSearchControllerFragment.TAG);
        // Called after the controller lookup, so subclasses can use getSearchController while
        // setting up.
        initializeSearches();
    }

    public SearchController getSearchController() {
        return searchController;
    }

    public void startSearch(String query) {
        startSearch(query, Collections.emptyList());
    }

    public void startSearch(String query, List<String> categoryIds) {
        // Only the text is compared, so the same text with different category ids does not search
        // again.
        if (TextUtils.equals(lastSearchText, query))
            return;

        // Recorded before the search starts, so a timer firing with the same text is ignored.
        lastSearchText = query;
        lastSearchCategoryIds = categoryIds;
        SearchParams searchParams = createSearchParams(query, categoryIds);
        startSearch(searchParams);
    }

    protected void initToolbar(@NonNull Toolbar toolbar) {
        // The toolbar's navigation button acts like the back key and goes through the controller's
        // back handling.
        toolbar.setNavigationOnClickListener(view -> searchController.onBackPressed());
        StatusBarUtils.addStatusBarPadding(toolbar);
    }

    @CallSuper
    @Override
    public void onTextChange(String text) {
        // Each text change cancels the pending search. Example: typing "caf" and then "cafe"
        // within 2000 ms cancels the first timer, so only "cafe" is searched.
        if (searchTimer != null)
            searchTimer.unsubscribe();
        if (TextUtils.isEmpty(text))
            lastSearchText = "";
        if (isAutoSearchEnabled() && !text.isEmpty() && !TextUtils.equals(text, lastSearchText)) {
            searchTimer = Observable.timer(AUTO_SEARCH_TIME, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> {
                        // The timer may fire after this fragment is detached, so the search runs
                        // only while it still has an activity.
                        if (getActivity() != null) {
                            startSearch(text);
                        }
                    });
        }
    }

    @CallSuper
    @Override
    public void onTextSubmit(String text) {
        if (searchTimer != null)
            searchTimer.unsubscribe();
        // A submit replaces the pending auto search with an immediate one.
        saveSearchedQuery(text);
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onTextDelete() {
        if (searchTimer != null)
            searchTimer.unsubscribe();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (searchTimer != null)
            searchTimer.unsubscribe();
    }

    public String getLastSearchText() {
        return lastSearchText;
    }

    public List<String> getLastSearchCategoryIds() {
        return lastSearchCategoryIds;
    }

    public void saveSearchedQuery(String query) {
        // startSearch may skip a query equal to the last one, but the SearchQuery record is still
        // saved with the current time.
        if (!TextUtils.isEmpty(query)) {
            startSearch(query);
            SearchQuery searchQuery = new SearchQuery();
            searchQuery.query = query;
            searchQuery.dateUpdated = Calendar.getInstance().getTimeInMillis();
            searchQuery.save();
        }
    }

    /**
     * Subclasses return false to turn off searching while typing; submit still searches.
     */
    protected boolean isAutoSearchEnabled() {
        return true;
    }

    protected abstract void initializeSearches();

    /**
     * Turns the text and category ids into the parameters for one search.
     */
    protected abstract SearchParams createSearchParams(String query, List<String> categoryIds);

    /**
     * Runs the search; called only when the text differs from the last search.
     */
    protected abstract void startSearch(SearchParams searchParams);
}
