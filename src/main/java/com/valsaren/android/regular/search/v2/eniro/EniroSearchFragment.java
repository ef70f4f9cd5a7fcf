/*
 * Runs a search screen with three result pages (business, person, geo) in a view pager, a first
 * screen of categories and recent searches, and a suggestion list. A query goes from the search
 * input to startSearch, which chooses search types from the location and network state and starts
 * them on the shared search holder. Every search reports back through one listener, which sends
 * items to the page registered for their type in the pages map and caches them per type in the
 * results map. That cache lets initializePager refill freshly built pages when the view is
 * recreated, and page swipes start a search only for a type with no cached items. Item taps and
 * the call, website and navigate actions go to the search controller or to system intents.
 */
package com.valsaren.android.regular.search.v2.eniro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaychang.srv.SimpleRecyclerView;
import com.valsaren.android.R;
import com.valsaren.android.base.common.LifecycleUtils;
import com.valsaren.android.base.common.LocaleUtils;
import com.valsaren.android.base.common.analytics.Analytics;
import com.valsaren.android.base.common.analytics.actions.OpenUrl;
import com.valsaren.android.base.common.analytics.actions.PhoneCall;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.utils.EniroUtils;
import com.valsaren.android.base.common.utils.IntentUtils;
import com.valsaren.android.base.receivers.NetworkReceiver;
import com.valsaren.android.in_car.search.common.models.ResultHelper;
import com.valsaren.android.regular.common.day_night.DayPeriod;
import com.valsaren.android.regular.search.SearchInput;
import com.valsaren.android.regular.search.v2.BaseSearchFragment;
import com.valsaren.android.regular.search.v2.PoiSearchHolder;
import com.valsaren.android.regular.search.v2.SearchParams;
import com.valsaren.android.regular.search.v2.eniro.first_screen.EniroCategory;
import com.valsaren.android.regular.search.v2.eniro.first_screen.EniroFirstScreenViewController;
import com.valsaren.android.regular.search.v2.eniro.page.EniroPageView;
import com.valsaren.android.regular.search.v2.eniro.page.EniroPagerAdapter;
import com.valsaren.android.regular.search.v2.eniro.page.EniroStateTabLayout;
import com.valsaren.android.regular.search.v2.searches.SearchListener;
import com.valsaren.android.regular.search.v2.searches.SearchType;
import com.valsaren.android.regular.search.v2.searches.address.AddressSearch;
import com.valsaren.android.regular.search.v2.searches.eniro.CompanyEniroSearch;
import com.valsaren.android.regular.search.v2.searches.eniro.EniroHybridSearch;
import com.valsaren.android.regular.search.v2.searches.eniro.EniroOfflineSearch;
import com.valsaren.android.regular.search.v2.searches.eniro.EniroSearch;
import com.valsaren.android.regular.search.v2.searches.eniro.FinlandCompanySearch;
import com.valsaren.android.regular.search.v2.searches.eniro.GeoEniroSearch;
import com.valsaren.android.regular.search.v2.searches.eniro.PeopleEniroSearch;
import com.valsaren.android.regular.search.v2.searches.eniro.suggestion.SuggestionSearchResponse;
import com.valsaren.android.regular.search.v2.searches.poi.PoiSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import navmiisdk.ValsarenControl;

/**
 * Also acts as target of the phone-number chooser dialog, whose choice comes back through
 * onDialogItemClicked.
 */
public class EniroSearchFragment extends BaseSearchFragment implements EniroChooseItemDialogFragment.EniroDialogListener {

    /**
     * These final helpers are created with the fragment and outlive its view; onCreateView binds
     * them to new views and onDestroyView unbinds them.
     */
    private final EniroFirstScreenViewController firstScreenController = new EniroFirstScreenViewController(new FirstScreenCallbacks());
    private final SuggestionManager suggestionManager = new SuggestionManager();
    private final SearchListener<PoiItem> eniroSearchListener = new EniroSearchListener();
    private final SuggestionManager.OnSuggestionClickListener onSuggestionClickListener = new OnSuggestionManagerClickListener();
    private final EniroPageView.EniroPageListener eniroPageListener = new EniroPageListener();
    /**
     * Items received so far for each concrete search type, appended as batches arrive. It survives
     * view recreation. It is cleared when a new hybrid ENIRO search starts or the input is
     * emptied, and one entry is dropped when a new search of that type starts.
     */
    private final Map<SearchType, List<PoiItem>> results = new HashMap<>();
    /**
     * Maps each concrete search type to the page that shows it. ENIRO_GEO, ADDRESS, POI_LOOKUP and
     * ENIRO_OFFLINE all share the geo page, and both company types share the company page. ENIRO
     * itself has no entry, so hybrid results must first be resolved to one of these types.
     */
    private final Map<SearchType, EniroPageView> pages = new HashMap<>();
    /**
     * Rebuilt on every view creation; initializePager reads the old geo and company search types
     * before replacing them.
     */
    private EniroPageView geoPage, companyPage, personPage;
    private ViewPager pager;
    private EniroStateTabLayout tabLayout;
    private EniroPagerAdapter adapter;
    private SearchInput searchInput;
    /**
     * Set by each start method. While true, onPageSelected starts no extra search for the page
     * swiped to.
     */
    private boolean isOfflineSearching = false;
    /**
     * Built lazily by getSearchQueriesByEniroCategories; null until first needed.
     */
    private Map<EniroCategory, String> searchQueriesByEniroCategories;

    public static EniroSearchFragment newInstance() {
        return new EniroSearchFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // No view is built while the activity restarts. onDestroyView checks the same condition so
        // it never touches pages that this call did not create.
        if (LifecycleUtils.isRestarting(getActivity())) {
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_search_eniro, container, false);
        initToolbar((Toolbar) view.findViewById(R.id.tool_bar));
        view.findViewById(R.id.screens_overlay).setOnTouchListener(new OverlayOnTouchListener());

        searchInput = (SearchInput) view.findViewById(R.id.search_input);
        searchInput.setSearchInputListener(this);
        // isSuggestionSearchEnabled always returns true, so the suggestion list is always bound
        // here.
        if (isSuggestionSearchEnabled()) {
            suggestionManager.bindView((SimpleRecyclerView) view.findViewById(R.id.suggestion_list));
        }
        suggestionManager.setOnSuggestionClickListener(onSuggestionClickListener);

        // pager, adapter and tabLayout must all be assigned before initializePager, which fills
        // the adapter and sets up the tabs.
        pager = (ViewPager) view.findViewById(R.id.viewpager);
        adapter = new EniroPagerAdapter();
        tabLayout = (EniroStateTabLayout) view.findViewById(R.id.tabs);
        pager.addOnPageChangeListener(new PageChangeListener());

        firstScreenController.setView((RecyclerView) view.findViewById(R.id.start_screen));
        // Also calls canSearchMore on searchHolder, so the holder must already exist when the view
        // is created.
        initializePager();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focuses the input only when the controller holds no query, so returning to a screen with
        // a query keeps focus off.
        if (getSearchController().getSearchQuery().isEmpty()) {
            searchInput.focusInput();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (LifecycleUtils.isRestarting(getActivity())) {
            return;
        }

        // Listeners are detached so discarded pages, the input and the lists cannot call back into
        // this fragment after its view is gone.
        geoPage.setEniroPageListener(null);
        companyPage.setEniroPageListener(null);
        personPage.setEniroPageListener(null);
        searchInput.setSearchInputListener(null);
        firstScreenController.setView(null);
        suggestionManager.unbindView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores focus that onFocusChanged recorded in the suggestion manager before the pause.
        if (suggestionManager.isEditTextFocus()) {
            searchInput.focusInput();
        }
    }

    @Override
    protected void startSearch(SearchParams params) {
        // Stops whatever is still running before new searches start, so late results of the old
        // query do not mix with the new ones.
        searchHolder.cancelSearch();
        // Finland's companies come from the Finland company search, on the company page; other
        // places' from Eniro's.
        if (EniroUtils.isFinland(params.getLocation())) {
            companyPage.setSearchType(SearchType.ENIRO_FINLAND_COMPANY);
            startFinlandSearch(params);
        } else {
            companyPage.setSearchType(SearchType.ENIRO_COMPANY);
            startDefaultSearch(params);
        }
        // Hidden only after the searches are started; onTextChange shows it again when the text
        // becomes empty.
        firstScreenController.hideView();
    }

    private void startDefaultSearch(SearchParams params) {
        // An empty country from createSearchParams is handled like being offline. Example: online
        // with a country gives one hybrid ENIRO search, whose items the listener later sorts onto
        // a page. Offline gives an ENIRO_OFFLINE search on the geo page and moves the pager to
        // position 2.
        if (NetworkReceiver.isOnline(getActivity()) && !TextUtils.isEmpty(params.getCountry())) {
            isOfflineSearching = false;
            geoPage.setSearchType(SearchType.ENIRO_GEO);
            // The load-more flag is taken from the holder's state for the new type before the
            // search starts.
            geoPage.setCanLoadMore(searchHolder.canSearchMore(geoPage.getSearchType()));
            searchHolder.startSearch(params, SearchType.ENIRO);
        } else {
            isOfflineSearching = true;
            // Position 2 is the geo page, because initializePager adds pages in the order company,
            // person, geo.
            pager.setCurrentItem(2);
            geoPage.setSearchType(SearchType.ENIRO_OFFLINE);
            geoPage.setCanLoadMore(searchHolder.canSearchMore(geoPage.getSearchType()));
            searchHolder.startSearch(params, geoPage.getSearchType());
        }
    }

    private void startFinlandSearch(SearchParams params) {
        // In the Finland path, offline mode depends on connectivity. The company search still
        // runs.
        isOfflineSearching = !NetworkReceiver.isOnline(getActivity()) || !EniroUtils.isFinland(params.getLocation());

        String query = params.getQuery();
        // Jumps to the geo page only for free-text queries. Category queries, which equal a value
        // in the category map, leave the current page alone, and so does an empty query.
        if (isOfflineSearching && !TextUtils.isEmpty(query) && !getSearchQueriesByEniroCategories().containsValue(query)) {
            pager.setCurrentItem(2);
        }

        // Finland's geo results come from the address search instead of the Eniro geo search.
        geoPage.setSearchType(SearchType.ADDRESS);
        geoPage.setCanLoadMore(searchHolder.canSearchMore(geoPage.getSearchType()));

        // Starts two independent searches: the company type chosen in startSearch and ADDRESS.
        // Each reports to its own page through the shared listener.
        searchHolder.startSearch(params, companyPage.getSearchType());
        searchHolder.startSearch(params, geoPage.getSearchType());
    }

    /**
     * Puts the geo page into offline mode and runs the offline search without moving the pager or
     * updating load-more.
     */
    private void startPanoramaSearch(SearchParams params) {
        isOfflineSearching = true;
        geoPage.setSearchType(SearchType.ENIRO_OFFLINE);
        searchHolder.startSearch(params, geoPage.getSearchType());
    }

    /**
     * Categories without a query resource have no map entry, so they yield an empty query.
     */
    private String getSearchQuery(EniroCategory category) {
        String searchQuery = getSearchQueriesByEniroCategories().get(category);
        return searchQuery == null ? "" : searchQuery;
    }

    /**
     * The first call needs an attached activity, because building the map reads string resources
     * through it.
     */
    private Map<EniroCategory, String> getSearchQueriesByEniroCategories() {
        if (searchQueriesByEniroCategories == null) {
            initializeSearchQueriesByEniroCategories();
        }
        return searchQueriesByEniroCategories;
    }

    /**
     * Only categories with a positive resource id get an entry. Each string is read in the "nb"
     * locale whatever the device locale, so category queries and the containsValue check in
     * startFinlandSearch use the same text.
     */
    private void initializeSearchQueriesByEniroCategories() {
        searchQueriesByEniroCategories = new HashMap<>();
        for (EniroCategory category : EniroCategory.values()) {
            int searchQueryRes = category.getSearchQueryString();
            if (searchQueryRes > 0) {
                searchQueriesByEniroCategories.put(
                        category,
                        LocaleUtils.getLocaleStringResource(
                                new Locale("nb"),
                                searchQueryRes,
                                getActivity().getApplicationContext()
                        )
                );
            }
        }
    }

    @Override
    protected void initializeSearches() {
        if (searchHolder == null) {
            searchHolder = new PoiSearchHolder();
            searchHolder.putSearch(SearchType.ENIRO_GEO, new GeoEniroSearch(eniroSearchListener));
            searchHolder.putSearch(SearchType.ENIRO_COMPANY, new CompanyEniroSearch(eniroSearchListener));
            searchHolder.putSearch(SearchType.ENIRO_PEOPLE, new PeopleEniroSearch(eniroSearchListener));
            searchHolder.putSearch(SearchType.ADDRESS, new AddressSearch(eniroSearchListener));
            searchHolder.putSearch(SearchType.POI_LOOKUP, new PoiSearch(eniroSearchListener));
            searchHolder.putSearch(SearchType.ENIRO_OFFLINE, new EniroOfflineSearch(eniroSearchListener));
            searchHolder.putSearch(SearchType.ENIRO, new EniroHybridSearch(eniroSearchListener));
            searchHolder.putSearch(SearchType.ENIRO_FINLAND_COMPANY, new FinlandCompanySearch(eniroSearchListener));
        }
    }

    /**
     * Builds three new pages, restores their search types, load-more flags and cached items, and
     * wires them to the adapter, tabs and pages map.
     */
    private void initializePager() {
        // Keeps the geo and company pages' current types, such as ENIRO_OFFLINE or
        // ENIRO_FINLAND_COMPANY, across view recreation, so the cached results below are looked up
        // under the right key. On first creation they default to ENIRO_GEO and ENIRO_COMPANY.
        SearchType geoSearchType = geoPage != null ? geoPage.getSearchType() : SearchType.ENIRO_GEO;
        SearchType companySearchType = companyPage != null ? companyPage.getSearchType() : SearchType.ENIRO_COMPANY;
        geoPage = new EniroPageView(getActivity());
        companyPage = new EniroPageView(getActivity());
        personPage = new EniroPageView(getActivity());

        geoPage.setSearchType(geoSearchType);
        companyPage.setSearchType(companySearchType);
        personPage.setSearchType(SearchType.ENIRO_PEOPLE);

        // Each page's load-more flag reflects the holder's state for its current type, so paging
        // continues correctly after recreation.
        geoPage.setCanLoadMore(searchHolder.canSearchMore(geoPage.getSearchType()));
        companyPage.setCanLoadMore(searchHolder.canSearchMore(companyPage.getSearchType()));
        personPage.setCanLoadMore(searchHolder.canSearchMore(personPage.getSearchType()));

        geoPage.setEniroPageListener(eniroPageListener);
        companyPage.setEniroPageListener(eniroPageListener);
        personPage.setEniroPageListener(eniroPageListener);
        // Each page gets the current position at creation; it is not updated later here.
        geoPage.setCurrentLocation(getValsarenControl().getCurrentPosition());
        personPage.setCurrentLocation(getValsarenControl().getCurrentPosition());
        companyPage.setCurrentLocation(getValsarenControl().getCurrentPosition());
        // The order of adding fixes the positions company 0, person 1, geo 2, which
        // setCurrentItem(2) relies on, and it must match the order of the tabs below.
        adapter.addPage(companyPage);
        adapter.addPage(personPage);
        adapter.addPage(geoPage);

        // A limit of 3 keeps all three pages alive, so items already set on pages out of view are
        // not lost.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);

        createTabAnAddToLayout(tabLayout, getActivity().getString(R.string.Eniro_Search_Results_Business),
                R.attr.search_icon_tab_business, R.attr.search_icon_tab_business_selected);
        createTabAnAddToLayout(tabLayout, getActivity().getString(R.string.Eniro_Search_Results_Person),
                R.attr.search_icon_tab_person, R.attr.search_icon_tab_person_selected);
        createTabAnAddToLayout(tabLayout, getActivity().getString(R.string.Eniro_Search_Results_Geo),
                R.attr.search_icon_tab_geo, R.attr.search_icon_tab_geo_selected);

        // The cache is keyed by concrete type, so the lookup uses each page's restored type, for
        // example ENIRO_OFFLINE instead of ENIRO_GEO.
        if (results.get(geoPage.getSearchType()) != null) {
            geoPage.setItems(results.get(geoPage.getSearchType()));
        }
        if (results.get(personPage.getSearchType()) != null) {
            personPage.setItems(results.get(personPage.getSearchType()));
        }
        if (results.get(companyPage.getSearchType()) != null) {
            companyPage.setItems(results.get(companyPage.getSearchType()));
        }

        // Cleared and refilled because the page objects are new and the old entries point at
        // discarded views.
        pages.clear();
        pages.put(SearchType.ENIRO_COMPANY, companyPage);
        pages.put(SearchType.ENIRO_PEOPLE, personPage);
        pages.put(SearchType.ENIRO_GEO, geoPage);
        pages.put(SearchType.ADDRESS, geoPage);
        pages.put(SearchType.POI_LOOKUP, geoPage);
        pages.put(SearchType.ENIRO_OFFLINE, geoPage);
        pages.put(SearchType.ENIRO_FINLAND_COMPANY, companyPage);

        // Passes the tab at the pager's current position to onTabSelected, so the tab layout
        // matches the page shown after recreation.
        tabLayout.onTabSelected(tabLayout.getTabAt(pager.getCurrentItem()));
    }

    @Override
    public void onDialogItemClicked(String action, String value) {
        // Action strings match the one passed to the dialog in onActionCall; unknown actions are
        // ignored.
        switch (action) {
            case "action_call":
                performCall(value);
                break;
            case "action_website":
                performWeb(value);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChanged(boolean focus) {
        super.onFocusChanged(focus);
        // Recorded so onResume can restore focus.
        suggestionManager.setEditTextFocus(focus);
    }

    @Override
    public void onTextChange(String text) {
        super.onTextChange(text);
        suggestionManager.onTextChanged(text);
        // An emptied input resets the screen: the first screen returns, and the cache, all pages
        // and the holder's search state are dropped.
        if (TextUtils.isEmpty(text)) {
            firstScreenController.showView();
            results.clear();
            companyPage.clear();
            personPage.clear();
            geoPage.clear();
            searchHolder.clear();
        }
    }

    @Override
    protected boolean isAutoSearchEnabled() {
        // Auto-search is off whenever suggestions are on, and isSuggestionSearchEnabled always
        // returns true, so auto-search is always off.
        return !isSuggestionSearchEnabled();
    }

    /**
     * On the first touch of the overlay, input focus is cleared unless suggestions are shown; in
     * that case only the keyboard is hidden, so the suggestion list stays. Returning false leaves
     * the touch unconsumed.
     */
    private class OverlayOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                if (!suggestionManager.isSuggestionViewShown()) {
                    searchInput.clearFocus();
                } else {
                    searchInput.setImeVisibility(false);
                }
            }
            return false;
        }
    }

    /**
     * Receives callbacks from every search in the holder. Results of the hybrid ENIRO search are
     * resolved to a concrete type by their contents before being routed through the pages map.
     */
    private class EniroSearchListener implements SearchListener<PoiItem> {

        @Override
        public void onStarted(SearchType type, boolean isNewSearch) {
            // A new hybrid search may fill any page, so it clears all three pages and the whole
            // cache and shows progress everywhere.
            if (isNewSearch && type.equals(SearchType.ENIRO)) {
                companyPage.clear();
                personPage.clear();
                geoPage.clear();

                companyPage.setProgress(true);
                personPage.setProgress(true);
                geoPage.setProgress(true);
                results.clear();
            }
            // For a type with a page, a new search clears that page and its cached items, while a
            // load-more keeps them and only shows progress. Example: a new ADDRESS search clears
            // the geo page and the ADDRESS entry.
            if (pages.containsKey(type)) {
                if (isNewSearch) {
                    pages.get(type).clear();
                    results.remove(type);
                }
                pages.get(type).setProgress(true);
            }
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onCompleted(SearchType type, List<PoiItem> items) {
            // When hybrid results resolve to a type with a page, the pager moves to that page, and
            // the hybrid search's data is copied to that type so later calls on it continue from
            // the hybrid search.
            if (type.equals(SearchType.ENIRO)) {
                SearchType itemsSearchType = getSearchTypeFromResults(items);
                if (pages.containsKey(itemsSearchType)) {
                    pager.setCurrentItem(adapter.getItemPosition(pages.get(itemsSearchType)), true);
                    searchHolder.setSearchData(searchHolder.getSearchData(type), itemsSearchType);

                    type = itemsSearchType;
                }
            }

            // An empty ENIRO_GEO result, direct or resolved from a hybrid search, switches the geo
            // page to ENIRO_OFFLINE and reruns the last query offline. Progress is not turned off,
            // because the offline search follows.
            if (type.equals(SearchType.ENIRO_GEO) && items.isEmpty()) {
                geoPage.setSearchType(SearchType.ENIRO_OFFLINE);
                searchHolder.startSearch(createSearchParams(getLastSearchText(), getLastSearchCategoryIds()), geoPage.getSearchType());
            } else if (pages.containsKey(type)) {
                pages.get(type).setProgress(false);
            }
        }

        @Override
        public void onItemsAdded(SearchType type, List<PoiItem> items) {
            // Empty batches are dropped before any routing.
            if (items.isEmpty()) return;

            if (type.equals(SearchType.ENIRO)) {
                type = getSearchTypeFromResults(items);
            }

            // Items of a type with no page are neither shown nor cached.
            if (pages.containsKey(type)) {
                pages.get(type).addItems(items);
                if (results.containsKey(type)) {
                    // The cached list for this type; the new batch is appended after the items
                    // already shown.
                    List<PoiItem> results = EniroSearchFragment.this.results.get(type);
                    results.addAll(items);
                } else {
                    // Copied so that later appends go to a list owned by the cache.
                    results.put(type, new ArrayList<>(items));
                }

            }
        }

        @Override
        public void onAllItemsLoaded(SearchType type, List<PoiItem> items) {
            // When the hybrid search is exhausted, load-more and progress end on all pages, and
            // then on the page of the resolved type.
            if (type.equals(SearchType.ENIRO)) {
                companyPage.setCanLoadMore(false);
                personPage.setCanLoadMore(false);
                geoPage.setCanLoadMore(false);

                companyPage.setProgress(false);
                personPage.setProgress(false);
                geoPage.setProgress(false);

                type = getSearchTypeFromResults(items);
            }

            if (pages.containsKey(type)) {
                pages.get(type).setCanLoadMore(false);
            }
        }

        /**
         * Falls back to ENIRO_GEO when the contents give no type, so hybrid results always reach
         * the geo page at least.
         */
        private SearchType getSearchTypeFromResults(List<PoiItem> items) {
            SearchType itemsSearchType = EniroSearch.getSearchTypeFromResults(items);
            return itemsSearchType == null ? SearchType.ENIRO_GEO : itemsSearchType;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // No extra search starts while the hybrid search is running or in offline mode.
            if (searchHolder.isInProgress(SearchType.ENIRO) || isOfflineSearching) {
                return;
            }

            SearchType type = adapter.getEniroPageViews().get(position).getSearchType();
            // Searches lazily: swiping to a page whose type has no cached items and is searchable
            // runs the last query for that type. Example: a hybrid search resolved to company,
            // then a swipe to the person page starts an ENIRO_PEOPLE search.
            if (!results.containsKey(type) && searchHolder.canSearch(type)) {
                searchHolder.startSearch(createSearchParams(getLastSearchText(), getLastSearchCategoryIds()), type);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class EniroPageListener implements EniroPageView.EniroPageListener {

        @Override
        public void onItemClicked(List<PoiItem> items, int position) {
            // ResultHelper may return a different list, so the tapped item's index is looked up
            // again; indexOf gives -1 if the item is no longer in it.
            if (position != RecyclerView.NO_POSITION) {
                PoiItem poiItem = items.get(position);
                items = ResultHelper.processResult(items, position);
                position = items.indexOf(poiItem);
                getSearchController().onPoiItemsSelected(items, position);
            }
        }

        @Override
        public void onLoadMoreCalled(SearchType type) {
            // Paging state is kept by the holder per type.
            searchHolder.searchMore(type);
        }

        @Override
        public void onActionClicked(String action, PoiItem item) {
            switch (action) {
                case "action_call":
                    onActionCall(item);
                    break;
                case "action_navigate":
                    onActionNavigate(item);
                    break;
                case "action_website":
                    onActionWebsite(item);
                    break;
                default:
                    break;
            }
        }
    }

    private class FirstScreenCallbacks implements EniroFirstScreenViewController.Callbacks {

        @Override
        public void onRecentSearchQuerySelected(@NonNull String query) {
            searchInput.setQuery(query);
            startSearch(query);
            saveSearchedQuery(query);
        }

        @Override
        public void onPoiItemSelected(@NonNull PoiItem poiItem) {
            getSearchController().onPoiItemsSelected(Collections.singletonList(poiItem), 0);
        }

        @Override
        public void onEniroCategorySelected(@NonNull EniroCategory eniroCategory) {
            // Category searches use the locale-fixed category text with an empty category id list.
            String query = getSearchQuery(eniroCategory);
            List<String> categories = new ArrayList<>();
            searchInput.setQuery(query);
            startSearch(query, categories);
        }

        @Override
        public void onHomeOrWorkSelected(@NonNull PoiItem poiItem) {
            getSearchController().onPoiItemsSelected(Collections.singletonList(poiItem), 0);
        }
    }

    private class OnSuggestionManagerClickListener implements SuggestionManager.OnSuggestionClickListener {

        @Override
        public void onSuggestionClicked(SuggestionSearchResponse.Suggestion suggestion, String query) {
            String displayedName = suggestion.getDisplayedName();
            // Any suggestion with a non-empty name is saved as a recent search, whether it opens
            // directly or is submitted as a query.
            if (!TextUtils.isEmpty(displayedName)) {
                saveSearchedQuery(displayedName);
            }

            // A final result opens directly in the controller; any other suggestion is submitted
            // as a new query, with focus cleared first.
            if (isFinalSearchResult(suggestion)) {
                getSearchController().onSuggestionSelected(suggestion);
            } else {
                searchInput.clearFocus();
                searchInput.setQuery(displayedName);
                onTextSubmit(displayedName);
            }
        }

        /**
         * Final means the suggestion has an id and is a company, person or geo suggestion.
         */
        private boolean isFinalSearchResult(SuggestionSearchResponse.Suggestion suggestion) {
            return !TextUtils.isEmpty(suggestion.id) && (
                    suggestion.type.equals(SearchType.ENIRO_COMPANY) ||
                            suggestion.type.equals(SearchType.ENIRO_PEOPLE) ||
                            suggestion.type.equals(SearchType.ENIRO_GEO));
        }
    }

    private void onActionCall(PoiItem poiItem) {
        // Tracked before checking numbers, so items without phone numbers are counted as well.
        Analytics.getInstance().trackAction(PhoneCall.create(poiItem, null));

        List<String> phoneNumbers = poiItem.getPhoneNumbers();
        // A null or empty list does nothing more. One number is called at once. With more than
        // one, the user picks from a dialog whose choice comes back through onDialogItemClicked
        // with "action_call".
        if (phoneNumbers != null) {
            if (phoneNumbers.size() == 1) {
                performCall(phoneNumbers.get(0));
            } else if (phoneNumbers.size() > 1) {
                EniroChooseItemDialogFragment chooseItemDialog = EniroChooseItemDialogFragment.newInstance(
                        "Choose phone number", phoneNumbers, "action_call");
                chooseItemDialog.setTargetFragment(this, 1);
                chooseItemDialog.show(getFragmentManager(), "Choose phone number");
            }
        }
    }

    private void performCall(@NonNull String phoneNumber) {
        Intent phoneCallIntent = IntentUtils.getPhoneCallIntent(phoneNumber);
        // Starts the call only if some activity can handle the intent, so a device without a
        // dialer does not raise an ActivityNotFoundException.
        if (phoneCallIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(phoneCallIntent);
        }
    }

    private void onActionNavigate(PoiItem poiItem) {
        getSearchController().onNavigateClicked(poiItem);
    }

    private void onActionWebsite(PoiItem poiItem) {
        // Only the homepage link is used. Nothing is tracked or opened unless the chain of data is
        // present and the link has a non-empty href.
        if (poiItem != null && poiItem.eniroData != null
                && poiItem.eniroData.companyData != null
                && poiItem.eniroData.companyData.links != null) {
            PoiItem.Link poiItemLink = poiItem.eniroData.companyData.links.get(PoiItem.LinkType.HOMEPAGE);
            if (poiItemLink != null && !TextUtils.isEmpty(poiItemLink.href)) {
                Analytics.getInstance().trackAction(OpenUrl.create(poiItem, poiItemLink.href));
                performWeb(poiItemLink.href);
            }
        }
    }

    private void performWeb(@NonNull String url) {
        Intent openUrlIntent = IntentUtils.getOpenUrlIntent(url);
        if (openUrlIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(openUrlIntent);
        }
    }

    @Override
    protected SearchParams createSearchParams(String query, List<String> categoryIds) {
        ValsarenControl.MapCoord location;
        // Searches around the GPS position when the map follows it, otherwise around the map
        // center. The country is derived from that location, and startDefaultSearch goes offline
        // when it is empty.
        if (getValsarenControl().isMapViewSnappedToGps()) {
            location = getValsarenControl().getCurrentPosition();
        } else {
            location = getValsarenControl().getMapCenter();
        }
        return SearchParams.builder(query).setLocation(location)
                .setCountry(EniroUtils.getSearchCountry(location))
                .setCategoryIds(categoryIds).build();
    }

    private static void createTabAnAddToLayout(EniroStateTabLayout layout, String title, int icon, int iconSelected) {
        // Inflated without a parent, then added to the layout with normal and selected icons
        // resolved from theme attributes for the current day period.
        TextView tab = (TextView) LayoutInflater.from(layout.getContext()).inflate(R.layout.view_search_tab, null);
        tab.setText(title);
        layout.addTab(tab, DayPeriod.getResId(tab.getContext(), icon), DayPeriod.getResId(tab.getContext(), iconSelected));
    }

    private boolean isSuggestionSearchEnabled() {
        // Always true, which binds the suggestion list and disables auto-search.
        return true;
    }
}
