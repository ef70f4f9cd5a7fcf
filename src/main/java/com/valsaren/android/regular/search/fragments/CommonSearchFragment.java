/*
 * Runs the combined search screen: a text input whose edits drive the search controller, above a
 * RecyclerView that shows results through a SearchAdapter. That adapter is linked to a
 * SectionedSearchAdapter registered on the controller as a common-search listener. Typing
 * schedules a startSearch 2000 ms after the last change, submitting starts it at once, and empty
 * text resets the common search. The showKeybord flag, set by input events and cleared by scroll
 * handling or a 1000 ms timer, decides whether scrolling takes focus from the input. The adapters
 * are built in onCreateView and released in onDestroyView; both steps are skipped while the
 * activity is restarting.
 */
package com.valsaren.android.regular.search.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.base.common.LifecycleUtils;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.utils.DividerDecoration;
import com.valsaren.android.base.search.Search;
import com.valsaren.android.base.search.SearchImpl;
import com.valsaren.android.regular.search.SearchId;
import com.valsaren.android.regular.search.SearchInput;
import com.valsaren.android.regular.search.UiSearchState;
import com.valsaren.android.regular.search.adapters.SearchAdapter;
import com.valsaren.android.regular.search.adapters.SectionedSearchAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CommonSearchFragment extends BaseSearchFragment {
    private static final String TAG = CommonSearchFragment.class.getSimpleName();
    /**
     * Delay in milliseconds before scroll handling sets showKeybord to false, after which the next
     * scroll clears the input's focus.
     */
    private static final int SHOW_KEYBOARD_TIMER_TIME = 1000;
    /**
     * Kept in a field so submitSearchInputText goes through the same path as a keyboard submit;
     * null until onCreateView has run.
     */
    SearchInput.SearchInputListener searchInputListener;


    /**
     * Forwards item and section callbacks to the fragment's own handlers, so one object can be
     * passed to SearchAdapter as both listener types.
     */
    public class SearchAdapterListener implements
            SearchAdapter.SearchItemListener,
            SearchAdapter.SearchSectionListener {

        @Override
        public void onItemSelected(List<PoiItem> items, int index) {
            CommonSearchFragment.this.onItemSelected(items, index);
        }

        @Override
        public void onItemSelected(String items) {
            CommonSearchFragment.this.onItemSelected(items);
        }

        @Override
        public void onSectionSelected(SearchId searchId) {
            CommonSearchFragment.this.onSectionSelected(searchId);
        }

        @Override
        public void onSectionSelected(SearchId searchId, boolean fullList) {
            CommonSearchFragment.this.onSectionSelected(searchId, fullList);
        }
    }

    private SearchAdapter mSearchAdapter = null;
    private SectionedSearchAdapter mSectionedSearchAdapter = null;
    private SearchAdapterListener searchAdapterListener = new SearchAdapterListener();
    /**
     * While true, scrolling leaves the input's focus alone; once false, each scroll callback
     * clears it. Typing, deleting and the delayed search set it true; submitting, scroll handling
     * and the timer set it false.
     */
    private boolean showKeybord;
    private SearchInput searchInput;
    private RecyclerView recyclerView;
    /**
     * At most one pending timer: a new one is armed only when this is null or already
     * unsubscribed.
     */
    private Subscription showKeyboardTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its fields across recreation, so onCreateView must
        // unregister any previous sectioned adapter before making a new one.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view is built while restarting; onViewCreated and onDestroyView test the same
        // condition and skip their work too.
        if (LifecycleUtils.isRestarting(getActivity())) {
            return null;
        }
        View root = inflater.inflate(R.layout.fragment_search_common, container, false);
        final Search search = getSearchController();

        if (search == null) {
            throw new RuntimeException("No search controller during CommonFragment onCreateView");
        }

        final Toolbar toolbar = (Toolbar) root.findViewById(R.id.tool_bar);
        initToolbar(toolbar);

        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view_common);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        // The field can still be set when onDestroyView returned early during a restart; removing
        // it first keeps the controller from holding two sectioned adapters.
        if (mSectionedSearchAdapter != null) {
            search.removeCommonSearchListener(mSectionedSearchAdapter);
        }
        mSectionedSearchAdapter = new SectionedSearchAdapter(search, SearchId.getSearchersUiOrder(), 10);
        search.addCommonSearchListener(mSectionedSearchAdapter);
        mSearchAdapter = new SearchAdapter(getActivity(), searchAdapterListener, searchAdapterListener, this);
        mSearchAdapter.setCurrentPosition(getPositionLat(), getPositionLon());
        mSearchAdapter.setGpsPosition(getGpsPosition());
        mSearchAdapter.setSectionedSearchAdapter(mSectionedSearchAdapter);
        searchInput = (SearchInput) root.findViewById(R.id.search_input);
        // Restores the saved common query into the input; the cast throws ClassCastException if
        // the controller is not a SearchImpl.
        searchInput.setQuery(((SearchImpl) search).getmSavedCommonSearchQuery());

        // This listener keeps its own search timer, separate from showKeyboardTimer.
        searchInputListener = new SearchInput.SearchInputListener() {
            private Subscription timer;
            private final long TIMER_TIME = 2000;
            @Override
            public void onTextChange(final String query) {
                final Search searchController = getSearchController();
                // Text equal to the controller's current query is ignored, so a repeated notice of
                // the same text does not restart the timer.
                if (searchController != null && !TextUtils.equals(searchController.getQuery(), query)) {
                    if (searchController.isCommonSearch()) {
                        // Each change cancels the pending search: typing "ca" and then "cat" 500
                        // ms later cancels the first timer, and the search starts 2000 ms after
                        // "cat".
                        if (timer != null) {
                            timer.unsubscribe();
                        }
                        searchController.setQuery(query);
                        // Empty text schedules nothing; the reset below handles it.
                        if (!query.isEmpty()) {
                            timer = Observable.timer(TIMER_TIME, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Long>() {
                                        @Override
                                        public void call(Long aLong) {
                                            showKeybord = true;
                                            searchController.startSearch();
                                        }
                                    });
                        }
                    }
                }
                // Evaluated apart from the branch above, so empty text resets the common search
                // even when it equals the controller's query.
                if (searchController != null && query.isEmpty()) {
                    showKeybord = true;
                    searchController.resetCommonSearch();
                }
            }

            @Override
            public void onTextSubmit(String query) {
                // Cancelling here keeps the pending search from running a second startSearch after
                // this one.
                if (timer != null) {
                    timer.unsubscribe();
                }
                // A null query is dropped only after the timer is cancelled.
                if (query == null) return;
                Search searchController = getSearchController();
                if (searchController != null) {
                    searchController.setQuery(query);
                    // An empty submit only stores the query; a non-empty one searches and lets the
                    // next scroll clear focus.
                    if (!query.isEmpty()) {
                        searchController.startSearch();
                        showKeybord = false;
                    }
                }
            }

            @Override
            public void onTextDelete() {
                // Cancelled before the reset so a pending search cannot run afterwards.
                if (timer != null) {
                    timer.unsubscribe();
                }
                Search searchController = getSearchController();
                if (searchController != null) {
                    searchController.resetCommonSearch();
                    showKeybord = true;
                }
            }

            @Override
            public void onFocusChanged(boolean hasFocus) {}
        };
        searchInput.setSearchInputListener(searchInputListener);
        recyclerView.setAdapter(mSearchAdapter);
        // Starts true so scrolling keeps focus until scroll handling or a submit clears the flag.
        showKeybord = true;

        // API 23 and later use View.setOnScrollChangeListener; older versions use RecyclerView's
        // scroll listener. The state checks in the two branches differ.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            recyclerView.setOnScrollChangeListener(
                    new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int i, int i1, int i2, int i3) {
                            // Uses the flag's value from before this callback updates it, so focus
                            // is cleared on the scroll after the one that clears the flag.
                            if (!showKeybord) searchInput.clearFocus();
                            if (!search.getQuery().isEmpty()) {
                                // Any overall state other than 1 arms the 1000 ms timer; state 1
                                // leaves the flag unchanged.
                                if (search.getOverallCommonSearchState() != 1) {
                                    if (showKeyboardTimer == null || showKeyboardTimer.isUnsubscribed()){
                                        showKeyboardTimer = Observable.timer(SHOW_KEYBOARD_TIMER_TIME, TimeUnit.MILLISECONDS)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Action1<Long>() {
                                                    @Override
                                                    public void call(Long aLong) {
                                                        showKeybord = false;
                                                        // Marks the timer unsubscribed so the
                                                        // null-or-unsubscribed check can arm a new one.
                                                        showKeyboardTimer.unsubscribe();
                                                    }
                                                });
                                    }
                                }
                            } else {
                                // With an empty query the flag drops at once, so the next scroll
                                // clears focus.
                                showKeybord = false;
                            }
                        }
                    });
        } else {
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (!showKeybord) searchInput.clearFocus();
                    if (!search.getQuery().isEmpty()) {
                        // Here only state 2 arms the timer; any other state except 1 clears the
                        // flag at once, and state 1 leaves it unchanged.
                        if (search.getOverallCommonSearchState() == 2) {
                            if (showKeyboardTimer == null || showKeyboardTimer.isUnsubscribed()){
                                showKeyboardTimer = Observable.timer(SHOW_KEYBOARD_TIMER_TIME, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Long>() {
                                            @Override
                                            public void call(Long aLong) {
                                                showKeybord = false;
                                                showKeyboardTimer.unsubscribe();
                                            }
                                        });
                            }
                        } else if (search.getOverallCommonSearchState() != 1) {
                            showKeybord = false;
                        }
                    } else {
                        showKeybord = false;
                    }
                }
            });
        }

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (LifecycleUtils.isRestarting(getActivity())) {
            return;
        }

        // Sets the placeholder's visibility for the current state once the view exists.
        updatePlaceholder();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (LifecycleUtils.isRestarting(getActivity())) {
            return;
        }
        Search searchController =  getSearchController();
        if (searchController != null) {
            // Unregistering stops the controller from sending updates to an adapter whose view is
            // gone; nulling the fields makes the next onCreateView build fresh ones.
            searchController.removeCommonSearchListener(mSectionedSearchAdapter);
        }
        mSectionedSearchAdapter = null;
        mSearchAdapter = null;
    }

    @Override
    protected void onRequestFocus() {
        // Looked up through getView each time, so nothing happens when the fragment has no view.
        View view = getSearchView();
        if (view != null) {
            view.requestFocus();
        }
    }

    @Override
    protected void onClearFocus() {
        View view = getSearchView();
        if (view != null) {
            view.clearFocus();
        }
    }

    @Nullable
    private View getSearchView() {
        View view = getView();
        return (view == null) ? null : view.findViewById(R.id.search_input);
    }

    @Override
    protected boolean isCommonSearchDialog() {
        // Tells the base class that this fragment is the common-search variant.
        return true;
    }

    @Override
    public void onUiSearchStateChanged(int searchState) {
        super.onUiSearchStateChanged(searchState);

        // ITEMS_FOUND scrolls to the first section. The position changes only while the list is at its
        // top, so a list the user has scrolled stays where it is.
        if (searchState == UiSearchState.ITEMS_FOUND) {
            scrollToFirstSection();
        }

        updatePlaceholder();
    }

    private void scrollToFirstSection() {
        View root = getView();
        if (root == null) return;

        // Taken from the current view rather than the field, and the method returns early if any
        // lookup yields null.
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view_common);
        if (recyclerView == null) return;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return;

        // The cast holds because onCreateView installs a LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        if (linearLayoutManager.findFirstVisibleItemPosition() == 0){
            // Places position 1 at the top with offset 0, scrolling row 0 just out of view.
            linearLayoutManager.scrollToPositionWithOffset(1, 0);
        }
    }


    private void updatePlaceholder() {
        View view = getView();
        if (view == null) return;

        View recyclerView = view.findViewById(R.id.recycler_view_common);
        View placeholder = view.findViewById(R.id.placeholder);
        if (recyclerView == null || placeholder == null) return;

        int searchState = getUiSearchState();

        // The placeholder is shown only when no items were found.
        if (searchState != UiSearchState.NO_ITEMS_FOUND) {
            placeholder.setVisibility(View.GONE);
        } else {
            placeholder.setVisibility(View.VISIBLE);
        }
    }

    public void setSearchInputText(String text) {
        // Requires onCreateView to have run; before that searchInput is null.
        searchInput.setQuery(text);
    }

    public boolean needUpdate(int currentCount, SearchId searchId) {
        // Compares the adapter's count for the section with the caller's: 5 against 7 returns
        // true. Valid only between onCreateView and onDestroyView, while mSearchAdapter is
        // non-null.
        return mSearchAdapter.getResultCount(searchId) != currentCount;
    }

    public void submitSearchInputText(String text) {
        // Same effect as a keyboard submit: cancels the pending search and, for non-empty text,
        // searches at once.
        searchInputListener.onTextSubmit(text);
    }
}
