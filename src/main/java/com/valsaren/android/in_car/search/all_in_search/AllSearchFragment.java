/*
 * Runs an in-car search screen that turns text typed in the action bar's search field into
 * searches on a SearchHelper, either two seconds after the last keystroke or at once on an editor
 * action. The helper reports progress through OnSearchFinishedListener callbacks, and each
 * callback updates the paged grid adapter, the right drawer's list of search types and one of
 * several status modes: loading, no results, greeting or none. Choosing a type in the drawer swaps
 * the adapter and the helper's current type. searchHelper, adapter and flags such as isRestored
 * and shouldStartTimer are shared by all these callbacks. searchHelper must already be set, by
 * newInstance or by onCreateAdapter, before onCreateView reads it, and the text listeners attached
 * in onStart are removed in onStop.
 */
package com.valsaren.android.in_car.search.all_in_search;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.main_menu.ActionBarController;
import com.rentanex.android.navmiiviews.views.in_car.main_menu.action_bar.ActionBarMainMenu;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.base.common.ReadContactsPermissionHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.utils.DividerDecoration;
import com.valsaren.android.base.hud.controllers.HudModeInfo;
import com.valsaren.android.base.search.providers.ContactSearch;
import com.valsaren.android.in_car.search.all_in_search.right_drawer.MainMenuRightSearchView;
import com.valsaren.android.in_car.search.common.BaseSearchFragment;
import com.valsaren.android.in_car.search.common.SearchPagedGridAdapter;
import com.valsaren.android.in_car.search.common.models.ResultHelper;
import com.valsaren.android.in_car.search.common.models.SearchHelper;
import com.valsaren.android.in_car.search.common.models.SearchType;
import com.valsaren.android.in_car.search.common.models.holders.SearchHolder;
import com.valsaren.components.helpers.PagedGridViewHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import navmiisdk.ValsarenControl;

/**
 * Acts as its own touch, action bar, search result, drawer, text and contact listener, so
 * callbacks from each of these sources land on the same searchHelper and adapter state.
 */
public class AllSearchFragment extends BaseSearchFragment implements View.OnTouchListener,
        ActionBarMainMenu.OnActionBarListener, SearchHelper.OnSearchFinishedListener,
        MainMenuRightSearchView.OnSearchTypeClickedListener, SearchPagedGridAdapter.OnItemClickListener,
        DrawerLayout.DrawerListener, TextWatcher, ContactSearch.ContactSearchInfoProvider {

    public static final String TAG = "AllSearchFragment";

    /**
     * Holds the drawer content that lists each search type with its count. It is added to
     * rightDrawerContainer in onViewCreated and removed again in onCloseAllSearch.
     */
    private MainMenuRightSearchView rightView;
    private DrawerLayout drawer;
    private FrameLayout rightDrawerContainer;
    private SearchHelper searchHelper;

    /**
     * Kept in a field so onActionBarCreated and onViewCreated can reapply the current hint when
     * the action bar is rebuilt.
     */
    @StringRes
    private int mSearchHintText = R.string.InCar_AllSearch_SearchEverywhere;
    /**
     * Created lazily by getSearchHandler and null until the first timer starts, which is why
     * stopSearchTimer checks it for null.
     */
    private AllSearchHandler mHandler;
    /**
     * Cached as a single instance so that removeCallbacks in stopSearchTimer matches the runnable
     * that startSearchTimer posted.
     */
    private Runnable mRunnable;
    private SearchPagedGridAdapter adapter;
    private SearchType currentType;
    /**
     * Used once in onStart to show the keyboard, then cleared. openRightDrawer also clears it.
     */
    boolean openWithKeyboard = false;

    private ViewGroup greetingLayout;
    private ImageView greetingImage;
    private TextView greetingText;
    private TextView noResultsFoundText;
    private ViewGroup searchForOtherLayout;
    private ImageButton searchForOtherButton;
    private TextView searchForOtherText;
    private ImageView searchForOtherImage;
    private ReadContactsPermissionHelper readContactsPermissionHelper;

    /**
     * isRestored is true when a helper is passed to newInstance or when savedInstanceState is
     * non-null. It makes onCreateAdapter reuse the helper and stops onViewCreated from showing
     * categories or starting a specific search.
     */
    boolean isSpecificSearch = false, isGreeting = false, isRestored = false;
    /**
     * Set to false around text set by code, so that onTextChanged does not schedule a debounced
     * search for that text.
     */
    boolean shouldStartTimer = true;

    boolean shouldShowAtFirstRun = false;

    /**
     * A non-null restoredHelper is adopted as is and marks the fragment restored, so
     * onCreateAdapter takes its GPS position instead of creating a new helper.
     */
    public static AllSearchFragment newInstance(SearchType currentType, SearchHelper restoredHelper,
                                                boolean openWithKeyboard, boolean isSpecificSearch, boolean showMenuAtFirstRun) {
        AllSearchFragment fragment = new AllSearchFragment();
        fragment.currentType = currentType;
        fragment.isSpecificSearch = isSpecificSearch;
        fragment.openWithKeyboard = openWithKeyboard;
        fragment.shouldShowAtFirstRun = showMenuAtFirstRun;
        if (restoredHelper != null) {
            fragment.searchHelper = restoredHelper;
            fragment.isRestored = true;
        }
        return fragment;
    }

    public static AllSearchFragment newInstance(SearchType currentType, boolean openWithKeyboard,
                                                boolean isSpecificSearch, boolean showMenuAtFirstRun) {
        return newInstance(currentType, null, openWithKeyboard, isSpecificSearch,
                showMenuAtFirstRun);
    }

    public static AllSearchFragment newInstance(SearchType searchType) {
        return newInstance(searchType, false, false, false);
    }

    /**
     * Restores from an existing helper and keeps the type that helper was last showing.
     */
    public static AllSearchFragment newInstance(SearchHelper searchHelper) {
        return newInstance(searchHelper.getCurrentType(), searchHelper,
                false, false, false);
    }

    /**
     * Acts only for a restored fragment. It writes the saved query back into the search field with
     * the timer suppressed, so the text change does not start a new search, then refreshes the
     * drawer counts, clears the status and refreshes the adapter from the results the helper
     * already holds.
     */
    @Override
    public void onDisplayItemList(Object items) {
        if (isRestored) {
            shouldStartTimer = false;
            // An empty saved query is not written back, because an empty text change would reach
            // onTextChanged and clear the helper's results.
            if (!TextUtils.isEmpty(searchHelper.getCurrentQuery()))
                actionBarController.getSearchEditText().setText(searchHelper.getCurrentQuery());
            shouldStartTimer = true;
            rightView.refreshItems();
            setNoneMode();
            adapter.refreshItems();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ValsarenApplication valsarenApplication = getActivity() != null ?
                ((ValsarenApplication) getActivity().getApplication()) : null;
        // When the SDK is not ready, actionBarController stays unset. onCreateView then returns
        // early and the other methods null-check it.
        if (valsarenApplication == null || !valsarenApplication.isSdkInitialized())
            return;

        if (actionBarController == null) {
            actionBarController = getActionBarController();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Without an action bar the base view is returned unwired, and every view field below
        // stays null.
        if (actionBarController == null || actionBarController.getActionBarRight() == null)
            return v;

        if (savedInstanceState != null) {
            isRestored = true;
        }
        mScrollDownButton.setOnTouchListener(this);

        mScrollUpButton.setOnTouchListener(this);

        mListView.setOnTouchListener(this);

        // The drawer view gets each specific search and the search-everywhere holder, so it
        // depends on searchHelper already being set here.
        rightView = new MainMenuRightSearchView(getActivity().getBaseContext());
        rightView.setSearches(searchHelper.getSearches(), searchHelper.getSearchEverywhere());
        rightView.setTag(TAG);

        greetingLayout = (ViewGroup) v.findViewById(R.id.greeting_layout);
        greetingImage = (ImageView) v.findViewById(R.id.greeting_image);
        greetingText = (TextView) v.findViewById(R.id.greeting_text);
        noResultsFoundText = (TextView) v.findViewById(R.id.no_results_found_text);

        searchForOtherLayout = (ViewGroup) v.findViewById(R.id.search_for_other_results);
        searchForOtherButton = (ImageButton) v.findViewById(R.id.search_for_other_results_button);
        searchForOtherText = (TextView) v.findViewById(R.id.search_for_other_results_text);
        searchForOtherImage = (ImageView) v.findViewById(R.id.search_for_other_image);
        // The button's enabled state is set by setNoResultsFoundMode, so clicks open the drawer
        // only when other search types have results.
        searchForOtherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchForOtherButton.isEnabled())
                    onAllSearchIconClicked();
            }
        });

        return v;
    }

    /**
     * Lets only the first onViewCreated show the category list. Later calls recompute the status
     * from the helper instead.
     */
    private boolean firstInit = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ValsarenApplication valsarenApplication = getActivity() != null ?
                ((ValsarenApplication) getActivity().getApplication()) : null;
        if (valsarenApplication == null || !valsarenApplication.isSdkInitialized())
            return;
        // Runs past the SDK check on every onViewCreated, adding a divider decoration to the list
        // each time.
        mListView.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.in_car_list_item_divider));
        mScrollDownButton.setOnTouchListener(this);
        mScrollUpButton.setOnTouchListener(this);
        if (actionBarController != null)
            actionBarController.setSearchHint(getString(mSearchHintText));

        mListView.setOnTouchListener(this);
        PagedGridViewHelper pagedGridViewHelper = this.getPagedViewHelper();
        // Replaces the default hint with the current holder's hint, so a restored specific search
        // shows its own prompt.
        setSearchHintText(searchHelper.getCurrentHolder().getHintStringRes());

        if (pagedGridViewHelper == null || actionBarController == null
                || actionBarController.getActionBarRight() == null)
            return;


        // A fresh everywhere search starts on the category list. A restored search or a specific
        // search derives its status from the helper's current results.
        if (firstInit && searchHelper.getCurrentType() == SearchType.ALL && !isRestored) {
            setNoneMode();
            showCategories();
        } else {
            refreshGridStatus();
        }
        // A restored view starts from an empty item list.
        if (isRestored)
            setItemList(Collections.emptyList());
        // A specific search or a first-run request starts at once with an empty query. A restored
        // fragment skips this to keep its earlier results.
        if ((isSpecificSearch || shouldShowAtFirstRun) && !isRestored)
            startSpecificSearch();

        firstInit = false;
        // If the menu has no drawer container, drawer stays null and both openRightDrawer and
        // closeDrawerSearch do nothing.
        rightDrawerContainer = menuController.getDrawerContainer();
        if (rightDrawerContainer != null) {
            rightDrawerContainer.addView(rightView);
            drawer = menuController.getDrawerLayout();
            drawer.addDrawerListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (actionBarController == null || actionBarController.getSearchEditText() == null)
            return;

        // Registered again here because onStop sets the listener to null.
        searchHelper.setOnSearchFinishedListener(this);
        final EditText searchText = actionBarController.getSearchEditText();
        // Shows the keyboard once, then clears the flag so later onStart calls leave the keyboard
        // alone.
        if (openWithKeyboard) {
            searchText.requestFocus();
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).
                    showSoftInput(searchText, 0);
            openWithKeyboard = false;
        }

        searchText.addTextChangedListener(this);

        // An editor action cancels any pending debounced search, drops focus and searches the
        // current text at once. Returning true consumes the action, and search ignores empty text.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                stopSearchTimer();
                searchText.clearFocus();
                search(textView.getText().toString());
                return true;
            }
        });

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the field drops the helper's results and query and resets the screen. Any other
        // text schedules a search unless shouldStartTimer is false. For example, typing "ca" posts
        // the runnable, and typing "caf" within two seconds reposts it, so only "caf" is searched.
        if (actionBarController.getSearchText().equals("")) {
            searchHelper.clearSearchResults();
            searchHelper.setCurrentQuery("");
            resetSearch();
        } else if (shouldStartTimer) {
            startSearchTimer();
        }
    }

    /**
     * Detaches listeners before clearing the text, so the setText("") below does not reach
     * onTextChanged and reset the search. Any running searches are then cancelled.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (getActionBarController() == null
                || getActionBarController().getSearchEditText() == null)
            return;
        searchHelper.setOnSearchFinishedListener(null);
        actionBarController.getSearchEditText().removeTextChangedListener(this);
        actionBarController.getSearchEditText().setOnEditorActionListener(null);
        actionBarController.getSearchEditText().setText("");
        searchHelper.cancelSearches();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopped before the SDK check, so a pending debounced search cannot run after the view is
        // gone, even when the SDK is not ready.
        stopSearchTimer();
        ValsarenApplication valsarenApplication = getActivity() != null ?
                ((ValsarenApplication) getActivity().getApplication()) : null;
        if (valsarenApplication == null || !valsarenApplication.isSdkInitialized())
            return;
        onCloseAllSearch();
        if (drawer != null)
            drawer.removeDrawerListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_in_car_all_search;
    }

    @Override
    protected String getPlaceholderText() {
        return getString(R.string.Search_Common_NoResults);
    }

    public void setSearchHintText(@StringRes int searchHintRes) {
        mSearchHintText = searchHintRes;
        if (actionBarController != null)
            actionBarController.setSearchHint(getString(mSearchHintText));
    }

    /**
     * Builds the adapter along one of three paths. If the SDK is not ready, it uses a bare helper
     * whose adapter is neither stored nor given a click listener. If restored, it centres on the
     * helper's saved GPS position. Otherwise it creates a new helper and centres on the current
     * position. For a fresh search, a position of lat 0 and lon 0, a null position or a position
     * not snapped to GPS falls back to the map center.
     */
    @Override
    public SearchPagedGridAdapter onCreateAdapter() {
        ValsarenControl.MapCoord currentPosition = getValsarenControl().getCurrentPosition();

        ValsarenApplication valsarenApplication = getActivity() != null ?
                ((ValsarenApplication) getActivity().getApplication()) : null;
        if (valsarenApplication == null || !valsarenApplication.isSdkInitialized()) {
            searchHelper = new SearchHelper();
            return searchHelper.getCurrentHolder().createAdapter(currentPosition,
                    getValsarenControl().getCurrentPosition(),
                    AllSearchElementViewType.values(), searchHelper);
        }

        if (isRestored && searchHelper != null) {
            if (currentPosition == null) {
                // Creates a coordinate when none exists, so the saved GPS values have somewhere to
                // be copied.
                currentPosition = new ValsarenControl.MapCoord();
            }
            currentPosition.lon = searchHelper.getGps().lon;
            currentPosition.lat = searchHelper.getGps().lat;
        } else {
            searchHelper = new SearchHelper(getValsarenSdk(), this, currentType, false);
            if (!HudModeInfo.isSnappedToGps() || currentPosition == null
                    || (currentPosition.lat == 0 && currentPosition.lon == 0))
                currentPosition = getValsarenControl().getMapCenter();
            searchHelper.setGps(currentPosition);
        }
        // The adapter receives both the chosen search center and the current position, which
        // differ when the map center or the saved GPS is used.
        adapter = searchHelper.getCurrentHolder().createAdapter(currentPosition,
                getValsarenControl().getCurrentPosition(), AllSearchElementViewType.values(), searchHelper);

        adapter.setOnItemClickListener(this);

        searchHelper.setOnSearchFinishedListener(this);

        return adapter;
    }

    @Override
    public ActionBarController.ActionBarModes getMode() {
        return isSpecificSearch ? ActionBarController.ActionBarModes.NEAR_BY :
                ActionBarController.ActionBarModes.All_SEARCH;
    }

    /**
     * Any touch on the list or the scroll buttons takes focus from the search field. Returning
     * false lets the touched view still handle the event, such as scrolling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        EditText text = actionBarController.getSearchEditText();
        if (text.hasFocus()) {
            text.clearFocus();
        }
        return false;
    }

    /**
     * Back from a specific search returns to search everywhere and consumes the event. In the
     * everywhere search it returns false, leaving the back press to the caller.
     */
    @Override
    public boolean onBackPressed() {
        if (searchHelper.getCurrentHolder().getSearchType() != SearchType.ALL) {
            onSearchChosen(searchHelper.getSearchEverywhere());
            return true;
        }
        return false;
    }

    /**
     * In the everywhere search the arrow clears the text, removes the drawer content and clears
     * the menu's helper before the base class handles it. From a specific search it goes back to
     * search everywhere instead.
     */
    @Override
    public boolean onBackArrowClicked() {
        if (searchHelper.getCurrentHolder().getSearchType() == SearchType.ALL) {
            EditText text = actionBarController.getSearchEditText();
            if (!TextUtils.isEmpty(text.getText())) {
                if (text.hasFocus()) {
                    text.clearFocus();
                }
                text.setText("");
            }

            onCloseAllSearch();
            menuController.setSearchHelper(null);
            return super.onBackArrowClicked();
        } else {
            onSearchChosen(searchHelper.getSearchEverywhere());
            return true;
        }
    }

    @Override
    public boolean onAllSearchIconClicked() {
        openRightDrawer();
        return true;
    }

    @Override
    public void onSpecificSearchItemAdded(SearchHolder searchHolder, boolean isLastAdded) {
        updateWhenSearchChanged(searchHolder, isLastAdded);
    }

    @Override
    public void onSpecificSearchFinished(SearchHolder currentHolder, boolean isFinished) {
        updateWhenSearchChanged(currentHolder, isFinished);
    }

    /**
     * Adds up the counts of holders that are not still searching, so counts that are not final are
     * left out. For example, finished holders with 3 and 2 results and one still searching with 5
     * give a total of 5. The total becomes the everywhere count, and the status is then chosen
     * from the current type.
     */
    private void updateWhenSearchChanged(SearchHolder currentHolder, boolean isLastElement) {
        int resultsCount = 0;
        for (SearchHolder holder : searchHelper.getSearches()) {
            if (!holder.isSearching())
                resultsCount += holder.getResultCount();
        }
        searchHelper.getSearchEverywhere().setResultsCount(resultsCount);

        if (rightView != null)
            rightView.refreshItems();
        adapter.onSpecificSearchFinished(currentHolder);

        // In the everywhere view, any result clears the status. "No results" appears only once no
        // search is still running.
        if (searchHelper.getCurrentType() == SearchType.ALL) {
            if (resultsCount > 0) {
                setNoneMode();
            } else if (!searchHelper.isSearching()) {
                setNoResultsFoundAllMode();
            }
        } else {
            // A specific view changes status only on its last element, so partial updates do not
            // flash the no-results or greeting layouts.
            if (isLastElement) {
                if (currentHolder.getResultCount() > 0) {
                    setNoneMode();
                } else if (isSpecificSearch) {
                    setNoResultsFoundAllMode();
                } else if (searchHelper.getCurrentQuery().equals("")) {
                    setGreetingMode();
                } else {
                    // Passes whether other types found anything, which enables or disables the
                    // search-other button.
                    setNoResultsFoundMode(resultsCount > 0);
                }
            }
        }
    }

    @Override
    public void onAllSearchFinished() {
        refreshGridStatus();
    }

    /**
     * Replaces the cleared list with the category entries in the everywhere view. Drawer counts
     * are refreshed in both views.
     */
    @Override
    public void onSearchResultsCleared() {
        adapter.clearList();
        if (searchHelper.getCurrentType() == SearchType.ALL) {
            adapter.generateAndAddCategories(searchHelper.getSearches());
            setNoneMode();
        }
        rightView.refreshItems();
    }

    @Override
    public void onSearchStarted() {
        if (searchHelper.getCurrentType() == SearchType.ALL) {
            setNoneMode();
        } else {
            setSearchMode();
        }
    }

    /**
     * Fills the everywhere list with category entries before a search starts, so results have rows
     * to go under.
     */
    @Override
    public void onPrepareSearchToStart() {
        if (searchHelper.getCurrentType() == SearchType.ALL) {
            adapter.generateAndAddCategories(searchHelper.getSearches());
        }
    }

    /**
     * In the everywhere view, "no results" requires a zero count, a non-empty query and no running
     * searches. If searches are still running, the status is left unchanged. In a specific view
     * the status is loading while its holder searches, then results, a greeting for an empty
     * query, or no results with the search-other button enabled only if other types found results.
     */
    public void refreshGridStatus() {
        SearchHolder holder = searchHelper.getCurrentHolder();
        if (searchHelper.getCurrentType() == SearchType.ALL) {
            if (searchHelper.getSearchEverywhere().getResultCount() <= 0
                    && !TextUtils.isEmpty(searchHelper.getCurrentQuery())) {
                if (!searchHelper.isSearching())
                    setNoResultsFoundAllMode();
            } else {
                setNoneMode();
            }
        } else {
            if (!holder.isSearching()) {
                if (holder.getResultCount() > 0) {
                    setNoneMode();
                } else if (searchHelper == null || TextUtils.isEmpty(searchHelper.getCurrentQuery())) {
                    setGreetingMode();
                } else {
                    setNoResultsFoundMode(searchHelper.getSearchEverywhere().getResultCount() > 0
                            && !searchHelper.isSearching());
                }
            } else {
                setSearchMode();
            }
        }
    }

    public void refreshActionBar() {
        setSearchHintText(searchHelper.getCurrentHolder().getHintStringRes());
    }

    /**
     * Adds a category entry for each specific search to the current adapter.
     */
    public void showCategories() {
        adapter.generateAndAddCategories(searchHelper.getSearches());
    }

    /**
     * Always builds a new adapter, but installs it only unless both the old and the new one are
     * AllSearchAdapter, in which case the existing adapter is kept. The click listener is cleared
     * before the swap and set again after it.
     */
    public void changeAdapter(SearchHolder holder) {
        SearchPagedGridAdapter adapter = holder.createAdapter(searchHelper.getGps(),
                getValsarenControl().getCurrentPosition(),
                AllSearchElementViewType.values(),
                searchHelper);
        if (!(this.adapter instanceof AllSearchAdapter) || !(adapter instanceof AllSearchAdapter)) {
            this.adapter = adapter;
            this.adapter.setOnItemClickListener(null);
            getPagedViewHelper().setAdapter(this.adapter);

            this.adapter.setOnItemClickListener(this);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSearchChosen(SearchHolder searchHolder) {
        closeDrawerSearch();
        if (searchHelper.getCurrentType() != searchHolder.getSearchType()) {
            changeAdapter(searchHolder);
            searchHelper.cancelSearches();
            searchHelper.setCurrentType(searchHolder.getSearchType());
            refreshActionBar();
            if (searchHelper.getCurrentQuery() == null || searchHelper.getCurrentQuery().equals("")) {
                if (searchHolder.getSearchType() == SearchType.ALL) {
                    searchHelper.clearSearchResults();
                    rightView.refreshItems();
                    adapter.generateAndAddCategories(searchHelper.getSearches());
                    refreshGridStatus();
                } else if (searchHolder.supportEmptySearch()) {
                    startSpecificSearch();
                } else {
                    adapter.clearList();
                    refreshGridStatus();
                }
            } else {
                adapter.refreshItems();
                refreshGridStatus();
            }
        }
    }

    @Override
    public void onShowMoreClicked(SearchType searchType) {
    }

    /**
     * A contact result is not selected directly. The screen switches to search everywhere and
     * searches the contact's displayed address immediately. The timer is suppressed while the
     * field text is set, so the search runs only once.
     */
    @Override
    public void onItemClicked(PoiItem poiItem, SearchType type) {
        if (type == SearchType.CONTACTS) {
            SearchHolder everywhere = searchHelper.getSearchEverywhere();
            changeAdapter(everywhere);
            searchHelper.setCurrentType(SearchType.ALL);
            refreshActionBar();
            actionBarController.setTitle(getString(everywhere.getSearchName()));
            adapter.refreshItems();
            shouldStartTimer = false;
            actionBarController.getSearchEditText().setText(poiItem.displayedAddress);
            search(poiItem.displayedAddress);
            shouldStartTimer = true;

        } else {
            notifyOnSearchPoiItemSelected(poiItem, type);
        }
    }

    /**
     * Changes only the type, hint and items, and keeps the current adapter instance, unlike
     * onSearchChosen.
     */
    @Override
    public void onCategoryClicked(SearchType searchType) {
        searchHelper.setCurrentType(searchType);
        refreshActionBar();
        adapter.refreshItems();
    }

    /**
     * The query must be non-null. An empty query is ignored, so neither the timer nor the editor
     * action can start a search for empty text.
     */
    public final void search(String query) {
        if (!query.equals(""))
            searchHelper.startSearch(query);
    }

    /**
     * Starts the current type's specific search with an empty query.
     */
    public final void startSpecificSearch() {
        searchHelper.startSpecificSearch("");
    }


    /**
     * Closes the drawer and removes its content, so rightView is no longer attached to the shared
     * drawer container.
     */
    public void onCloseAllSearch() {
        closeDrawerSearch();
        if (rightDrawerContainer != null)
            rightDrawerContainer.removeAllViews();
    }

    public void closeDrawerSearch() {
        if (drawer != null && drawer.isDrawerOpen(Gravity.END))
            drawer.closeDrawer(Gravity.END);
    }

    /**
     * Reads the focused view before opening the drawer, then hides the keyboard from that view's
     * window. The keyboard request is also dropped so a later onStart does not show it again.
     */
    public void openRightDrawer() {
        View v = getActivity().getCurrentFocus();
        if (drawer != null)
            drawer.openDrawer(Gravity.END);
        if (v != null)
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(v.getWindowToken(), 0);
        openWithKeyboard = false;
    }

    /**
     * A type that supports empty search reruns with no query. Any other type shows its greeting
     * and clears results.
     */
    public void resetSearch() {
        if (this.searchHelper.getCurrentHolder().supportEmptySearch()) {
            startSpecificSearch();
        } else {
            setGreetingMode();
            this.searchHelper.clearSearchResults();
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    /**
     * rightView reports type clicks only while the drawer is open. onDrawerClosed detaches the
     * listener again.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        rightView.setOnSearchTypeClickedListener(this);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        rightView.setOnSearchTypeClickedListener(null);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Reapplies the stored hint and shows the current holder's name as the title whenever the
     * action bar is created.
     */
    @Override
    public void onActionBarCreated(ActionBarController actionBarController) {
        super.onActionBarCreated(actionBarController);

        if (actionBarController != null) {
            actionBarController.setSearchHint(getString(mSearchHintText));
            actionBarController.setTitle(getString(searchHelper.getCurrentHolder().getSearchName()));
        }
    }

    @Override
    public String getFragmentBaseTag() {
        return TAG;
    }

    @Override
    public ContentResolver getContentResolver() {
        return getActivity().getContentResolver();
    }

    /**
     * Kept in a field so onRequestPermissionsResult can forward the system result to it. The
     * callback clears it after reporting the grant to the contact search.
     */
    @Override
    public void requestReadContactsPermission(final ContactSearch.ContactsPermissionsListener permissionsListener) {
        readContactsPermissionHelper = new ReadContactsPermissionHelper(this, granted -> {
            permissionsListener.onPermissionsRequestFinished(granted);
            readContactsPermissionHelper = null;
        });
        readContactsPermissionHelper.requestReadContactsPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (readContactsPermissionHelper != null) {
            readContactsPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Hides the greeting and no-results layouts behind the paged status, which shows the loading
     * text.
     */
    private void setSearchMode() {
        isGreeting = false;
        getPagedViewHelper().setStatus(1, getString(R.string.Loading___),
                ContextCompat.getColor(getActivity(), R.color.blue_nepal));
        hideAllGridElements();
    }

    /**
     * Shows the no-results text and the search-other layout. When hasOtherResults is true the
     * button is enabled, with white text and the search-other icon. Otherwise it is disabled, with
     * grey text and the other-sources icon.
     */
    private void setNoResultsFoundMode(boolean hasOtherResults) {
        isGreeting = false;
        getPagedViewHelper().setStatus(-1, "",
                ContextCompat.getColor(getActivity(), R.color.blue_nepal));
        greetingLayout.setVisibility(View.GONE);

        searchForOtherLayout.setVisibility(View.VISIBLE);
        noResultsFoundText.setVisibility(View.VISIBLE);
        if (hasOtherResults) {
            searchForOtherButton.setEnabled(true);
            searchForOtherText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            searchForOtherImage.setImageResource(R.drawable.in_car_search_other);
        } else {
            searchForOtherButton.setEnabled(false);
            searchForOtherText.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_aluminium));
            searchForOtherImage.setImageResource(R.drawable.in_car_search_other_sources_icon);
        }
    }

    private void setNoResultsFoundAllMode() {
        isGreeting = false;
        getPagedViewHelper().setStatus(0, getString(R.string.Search_Common_NoResults),
                ContextCompat.getColor(getActivity(), R.color.blue_nepal));
        hideAllGridElements();
    }

    /**
     * Returns early when detached, because the status colour needs the activity. The greeting
     * image and text come from the current holder.
     */
    private void setGreetingMode() {
        if (getActivity() == null)
            return;
        isGreeting = true;
        getPagedViewHelper().setStatus(-1, "",
                ContextCompat.getColor(getActivity(), R.color.blue_nepal));
        noResultsFoundText.setVisibility(View.GONE);
        searchForOtherLayout.setVisibility(View.GONE);

        greetingLayout.setVisibility(View.VISIBLE);
        greetingImage.setImageResource(searchHelper.getCurrentHolder().getPlaceholderIcon());
        greetingText.setText(searchHelper.getCurrentHolder().getGreetingStringRes());
    }

    private void setNoneMode() {
        isGreeting = false;
        getPagedViewHelper().setStatus(-1, "",
                ContextCompat.getColor(getActivity(), R.color.blue_nepal));
        hideAllGridElements();
    }

    private void hideAllGridElements() {
        greetingLayout.setVisibility(View.GONE);
        searchForOtherLayout.setVisibility(View.GONE);
        noResultsFoundText.setVisibility(View.GONE);
    }

    /**
     * Removes any pending run before posting, so only the last keystroke within two seconds
     * triggers a search.
     */
    public void startSearchTimer() {
        stopSearchTimer();
        getSearchHandler().postDelayed(getRunnable(), 2000);
    }

    public void stopSearchTimer() {
        if (mHandler != null)
            mHandler.removeCallbacks(getRunnable());
    }

    /**
     * Creates the handler on first use. It is bound to the thread that first calls this, which
     * here is the thread delivering the text callbacks.
     */
    private AllSearchHandler getSearchHandler() {
        if (mHandler == null)
            mHandler = new AllSearchHandler(this);
        return mHandler;
    }

    /**
     * The runnable reads the field text when it runs, not when it is posted, so it always searches
     * the latest text.
     */
    public Runnable getRunnable() {
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    search(actionBarController.getSearchText());
                }
            };
        }
        return mRunnable;
    }

    /**
     * Holds the fragment through a WeakReference, so a queued message keeps no strong reference to
     * it.
     */
    private static class AllSearchHandler extends Handler {
        private final WeakReference<AllSearchFragment> mAllSearch;

        public AllSearchHandler(AllSearchFragment fragment) {
            mAllSearch = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AllSearchFragment allSearch = mAllSearch.get();
            if (allSearch != null) {
                msg.getCallback().run();
            }
        }
    }

    /**
     * Ignores items without a location or not found in their holder. ResultHelper.processResult
     * builds the list handed to the menu, and the index is the item's place in that list, which is
     * -1 if the list does not contain it. The helper is stored on the menu controller and the menu
     * is cached before the selection is passed on as a new ArrayList copy.
     */
    @Override
    protected void notifyOnSearchPoiItemSelected(PoiItem poiItem, SearchType searchType) {
        if (poiItem == null || poiItem.location == null)
            return;

        SearchHolder holder = searchHelper.getHolderByType(searchType);
        int pos = holder.getPosition(poiItem);
        if (pos == -1)
            return;

        List<PoiItem> items = ResultHelper.processResult(holder, pos);
        int index = items.indexOf(poiItem);

        menuController.setSearchHelper(searchHelper);
        menuController.cacheMenu();
        menuController.notifyOnSearchPoiSelected(new ArrayList<>(items), index);
    }
}
