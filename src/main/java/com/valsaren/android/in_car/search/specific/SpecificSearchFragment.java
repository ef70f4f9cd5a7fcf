/*
 * Runs a search of one SearchType and lists its results, driving a SearchHelper and reacting to
 * its callbacks. Typing in the action bar's search field restarts a 2-second timer whose runnable
 * searches for the current text. The editor action searches at once, and clearing the field
 * searches the empty query. Helper callbacks refresh the adapter and switch the display between
 * loading, results, greeting and no-results modes. Picking a contact closes the screen and
 * notifies the contact listener; picking another result hands a processed result list to the menu
 * controller.
 */
package com.valsaren.android.in_car.search.specific;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.main_menu.ActionBarController;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.base.common.ReadContactsPermissionHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.utils.DividerDecoration;
import com.valsaren.android.base.hud.controllers.HudModeInfo;
import com.valsaren.android.base.search.providers.ContactSearch;
import com.valsaren.android.in_car.search.all_in_search.AllSearchElementViewType;
import com.valsaren.android.in_car.search.common.BaseSearchFragment;
import com.valsaren.android.in_car.search.common.OnSearchContactSelected;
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

public class SpecificSearchFragment extends BaseSearchFragment
        implements
        View.OnTouchListener,
        SearchHelper.OnSearchFinishedListener,
        SearchPagedGridAdapter.OnItemClickListener,
        TextWatcher,
        ContactSearch.ContactSearchInfoProvider {

    public static final String TAG = "SpecificSearchFragment";

    private SearchPagedGridAdapter adapter;

    @Override
    public String getFragmentBaseTag() {
        return TAG;
    }

    private SearchHelper searchHelper;
    private SearchType currentType;

    /**
     * While false, onTextChanged does not start the timer; onDisplayItemList lowers it while
     * writing a restored query into the field.
     */
    boolean shouldStartTimer = true;
    boolean openWithKeyboard = false;
    /**
     * Selects the SEARCH action bar mode in getMode when true and NEAR_BY otherwise, and is handed
     * to a newly built helper as its specific-searchable flag.
     */
    boolean isSearchable = false;
    /**
     * Set when newInstance receives a helper or saved state exists; a restored screen starts no
     * empty search of its own and takes its search position from the helper's stored GPS.
     */
    boolean isRestored = false;
    boolean shouldSupportEmptyAddressInContact;

    boolean splitContactsWithMultiplePhoneNumbers;
    /**
     * Decides between greeting and no-results when a search returns nothing; the timer runnable
     * and the editor action set it false.
     */
    private boolean isFirstRun = true;

    @StringRes
    private int mSearchHintText = R.string.InCar_AllSearch_SearchEverywhere;

    private ViewGroup greetingLayout;
    private ImageView mGreetingImage;
    private TextView greetingText;
    private TextView noResultsFoundText;

    private Runnable mRunnable;
    private SpecificSearchHandler mHandler;
    private OnSearchContactSelected mContactListener;
    private ReadContactsPermissionHelper readContactsPermissionHelper;

    /**
     * The options are set directly on the new instance, not through a Bundle; a non-null helper
     * also marks the fragment as restored.
     */
    public static SpecificSearchFragment newInstance(SearchType type, SearchHelper helper, boolean openWithKeyboard, boolean isSearchable, boolean shouldSupportEmptyAddressInContact, boolean splitContactsWithMultiplePhoneNumbers) {
        SpecificSearchFragment fragment = new SpecificSearchFragment();
        fragment.currentType = type;
        fragment.isSearchable = isSearchable;
        fragment.openWithKeyboard = openWithKeyboard;
        fragment.shouldSupportEmptyAddressInContact = shouldSupportEmptyAddressInContact;
        fragment.splitContactsWithMultiplePhoneNumbers = splitContactsWithMultiplePhoneNumbers;
        if (null != helper) {
            fragment.searchHelper = helper;
            fragment.isRestored = true;
        }

        return fragment;
    }

    public static SpecificSearchFragment newInstance(SearchType type, boolean openWithKeyboard, boolean isSearchable) {
        return newInstance(type, null, openWithKeyboard, isSearchable, false, false);
    }

    /**
     * Rebuilds the screen around an existing helper, taking the type and the searchable flag from
     * it, while keyboard and contact options fall back to false.
     */
    public static SpecificSearchFragment newInstance(SearchHelper helper) {
        return newInstance(helper.getCurrentType(), helper, false, helper.isSpecificSearchable(), false, false);
    }

    public static SpecificSearchFragment newInstance(SearchType type, boolean openWithKeyboard, boolean isSearchable, boolean shouldSupportEmptyAddressInContact, boolean splitContactsWithMultiplePhoneNumbers) {
        return newInstance(
                type,
                null,
                openWithKeyboard,
                isSearchable,
                shouldSupportEmptyAddressInContact,
                splitContactsWithMultiplePhoneNumbers
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() == null
                || !((ValsarenApplication) getActivity().getApplication()).isSdkInitialized()) {
            return;
        }

    }

    @Override
    protected String getPlaceholderText() {
        return getString(R.string.Search_Common_NoResults);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_in_car_all_search;
    }

    @Override
    public ActionBarController.ActionBarModes getMode() {
        return this.isSearchable ? ActionBarController.ActionBarModes.SEARCH : ActionBarController.ActionBarModes.NEAR_BY;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Without an action bar or its right part, the view is returned before the helper
        // listener, the touch listeners and the greeting views are set up.
        if (getActionBarController() == null || getActionBarController().getActionBarRight() == null) {
            return view;
        }

        if (savedInstanceState != null) {
            isRestored = true;
        }
        searchHelper.setOnSearchFinishedListener(this);
        // Touching either scroll button or the list runs onTouch, which only drops focus from the
        // search field.
        mScrollDownButton.setOnTouchListener(this);
        mScrollUpButton.setOnTouchListener(this);
        mListView.setOnTouchListener(this);

        greetingLayout = (ViewGroup) view.findViewById(R.id.greeting_layout);
        mGreetingImage = (ImageView) view.findViewById(R.id.greeting_image);
        greetingText = (TextView) view.findViewById(R.id.greeting_text);
        noResultsFoundText = (TextView) view.findViewById(R.id.no_results_found_text);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() == null
                || !((ValsarenApplication) getActivity().getApplication()).isSdkInitialized()) {
            return;
        }

        mListView.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.in_car_list_item_divider));

        PagedGridViewHelper pagedViewHelper = getPagedViewHelper();
        setSearchHintText(searchHelper.getCurrentHolder().getHintStringRes());

        // A restored screen shows an empty list and starts no search; a new one searches the empty
        // query, but only when a paged view helper is present.
        if (isRestored) {
            setItemList(Collections.EMPTY_LIST);
        }

        if (pagedViewHelper == null) {
            return;
        }
        if (!isRestored) {
            startSpecificSearch("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (actionBarController == null || actionBarController.getSearchEditText() == null) {
            return;
        }

        final EditText searchText = actionBarController.getSearchEditText();

        // The keyboard opens only on the first resume; clearing the flag keeps later resumes from
        // taking focus again.
        if (openWithKeyboard) {
            searchText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchText, 0);
            openWithKeyboard = false;
        }

        // Attached on every resume and removed in onPause, so the listeners are registered only
        // while the screen is resumed.
        searchText.addTextChangedListener(this);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Cancels a pending timed search so the same text is not searched again two
                // seconds later; returning true marks the action as handled.
                stopSearchTimer();
                searchText.clearFocus();
                isFirstRun = false;
                startSpecificSearch(v.getText().toString());
                return true;
            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (actionBarController == null || actionBarController.getSearchEditText() == null) {
            return;
        }
        final EditText searchText = actionBarController.getSearchEditText();
        searchText.removeTextChangedListener(this);
        searchText.setOnEditorActionListener(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer first, so its runnable cannot start a search after the view is gone.
        stopSearchTimer();
        if (actionBarController == null || actionBarController.getActionBarRight() == null) {
            return;
        }
        searchHelper.setOnSearchFinishedListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any running search is cancelled, then the action bar's search text is emptied.
        if (searchHelper.isSearching()) {
            searchHelper.cancelSearches();
        }
        if (actionBarController == null || actionBarController.getSearchEditText() == null) {
            return;
        }
        actionBarController.getSearchEditText().setText("");
    }

    @Override
    public void onDisplayItemList(Object extras) {
        // Restores the previous query text without starting the search timer
        if (isRestored) {
            // Without lowering the flag, the setText below would reach onTextChanged and schedule
            // a 2-second search of the restored query; the flag is raised again once the text is
            // in place.
            shouldStartTimer = false;
            if (!TextUtils.isEmpty(searchHelper.getCurrentQuery())) {
                actionBarController.getSearchEditText().setText(searchHelper.getCurrentQuery());
            }
            adapter.refreshItems();
            setNoneMode();
            shouldStartTimer = true;
        }
    }

    @Override
    public SearchPagedGridAdapter onCreateAdapter() {
        ValsarenControl.MapCoord pos = getValsarenControl().getCurrentPosition();
        // Without an initialized SDK, a bare helper and an adapter on freshly constructed
        // coordinates are returned, and the adapter field is left unset on this path.
        if (getActivity() == null || !((ValsarenApplication) getActivity().getApplication()).isSdkInitialized()) {
            searchHelper = new SearchHelper();
            return
                    searchHelper.getCurrentHolder().createAdapter(
                            new ValsarenControl.MapCoord(),
                            new ValsarenControl.MapCoord(),
                            AllSearchElementViewType.values(),
                            searchHelper
                    );
        }

        // A restored helper keeps its earlier search point: its stored GPS coordinates are copied
        // into pos, creating a coordinate when no current position exists.
        if (isRestored && searchHelper != null) {
            if (pos == null) {
                pos = new ValsarenControl.MapCoord();
            }
            pos.lon = searchHelper.getGps().lon;
            pos.lat = searchHelper.getGps().lat;

        } else {
            searchHelper = new SearchHelper(getValsarenSdk(), this, currentType, true, shouldSupportEmptyAddressInContact, splitContactsWithMultiplePhoneNumbers);
            searchHelper.setSpecificSearchable(isSearchable);
            // The live position is used only when snapped to GPS and not exactly 0,0; for example
            // a current position of 0,0 falls back to the map center. The chosen point is stored
            // in the helper, which is where a restored screen later reads it.
            if (!HudModeInfo.isSnappedToGps() || pos == null || (pos.lat == 0 && pos.lon == 0)) {
                pos = getValsarenControl().getMapCenter();
            }
            searchHelper.setGps(pos);
        }

        // The adapter gets the chosen point as its search position and the live position as the
        // current one, from which result distances are measured.
        adapter =
                searchHelper.getCurrentHolder().createAdapter(
                        pos,
                        getValsarenControl().getCurrentPosition(),
                        AllSearchElementViewType.values(),
                        searchHelper
                );
        adapter.setOnItemClickListener(this);
        searchHelper.setOnSearchFinishedListener(this);

        return adapter;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field clears the results and searches the empty query at once, without the
        // timer; any other text restarts the timer when allowed.
        if (actionBarController.getSearchText().equals("")) {
            searchHelper.clearSearchResults();
            searchHelper.setCurrentQuery("");
            startSpecificSearch("");
        } else {
            if (shouldStartTimer) {
                startSearchTimer();
            }
        }
    }

    @Override
    public void onSpecificSearchItemAdded(SearchHolder holder, boolean ended) {
        updateWhenSearchChanged(holder, ended);
    }

    @Override
    public void onSpecificSearchFinished(SearchHolder holder, boolean ended) {
        updateWhenSearchChanged(holder, ended);
    }

    /**
     * Serves both the added and finished callbacks; ended is not read. Any results select the
     * plain mode; no results show the greeting until the first user search, and the no-results
     * text after it.
     */
    private void updateWhenSearchChanged(SearchHolder holder, boolean ended) {
        adapter.refreshItems();
        if (holder.getResultCount() > 0) {
            setNoneMode();
        } else {
            if (isFirstRun) {
                setGreetingMode();
            } else {
                setNoResultsFoundAllMode();
            }
        }
    }

    @Override
    public void onSearchResultsCleared() {
        adapter.clearList();
    }

    @Override
    public void onSearchStarted() {
        setSearchMode();
    }

    @Override
    public void onPrepareSearchToStart() {
    }

    @Override
    public void onAllSearchFinished() {
    }

    @Override
    public void onActionBarCreated(ActionBarController controller) {
        super.onActionBarCreated(controller);

        controller.setSearchHint(getString(mSearchHintText));
        controller.setTitle(
                getString(
                        searchHelper.getCurrentHolder().getSearchName()
                )
        );
    }

    public final void startSpecificSearch(String query) {
        searchHelper.startSpecificSearch(query);
    }

    public void refreshActionBar() {
        setSearchHintText(searchHelper.getCurrentHolder().getHintStringRes());
    }

    @Override
    public void onShowMoreClicked(SearchType type) {
    }

    private void setSearchMode() {
        // Status 1 with the loading text; the greeting and no-results views are hidden.
        getPagedViewHelper().setStatus(1, getString(R.string.Loading___),
                ContextCompat.getColor(getActivity(), R.color.blue_nepal));
        hideAllGridElements();
    }

    private void setNoResultsFoundAllMode() {
        // Status 0 with the no-results text.
        getPagedViewHelper().setStatus(0,
                getString(R.string.Search_Common_NoResults),
                ContextCompat.getColor(getActivity(), R.color.blue_nepal));
        hideAllGridElements();
    }

    private void setGreetingMode() {
        // Only this mode shows the greeting layout, filling it with the holder's default icon and
        // placeholder text; every other mode hides it through hideAllGridElements.
        getPagedViewHelper().setStatus(-1, "",
                ContextCompat.getColor(getActivity(), R.color.blue_nepal));
        noResultsFoundText.setVisibility(View.GONE);
        greetingLayout.setVisibility(View.VISIBLE);
        mGreetingImage.setImageResource(searchHelper.getCurrentHolder().getDefaultSearchIcon());
        greetingText.setText(searchHelper.getCurrentHolder().getPlaceholderStringRes());
    }

    private void setNoneMode() {
        // Status -1 with empty text and no extra views, used once results are shown.
        getPagedViewHelper().setStatus(-1, "",
                ContextCompat.getColor(getActivity(), R.color.blue_nepal));
        hideAllGridElements();
    }

    private void hideAllGridElements() {
        greetingLayout.setVisibility(View.GONE);
        noResultsFoundText.setVisibility(View.GONE);
    }

    /**
     * Holds the fragment only weakly; handleMessage runs a message's callback only while that
     * fragment is still reachable.
     */
    private static class SpecificSearchHandler extends Handler {
        private final WeakReference<SpecificSearchFragment> mSpecificSearch;

        public SpecificSearchHandler(SpecificSearchFragment search) {
            mSpecificSearch = new WeakReference<>(search);
        }

        @Override
        public void handleMessage(Message msg) {
            SpecificSearchFragment search = mSpecificSearch.get();
            if (search != null) {
                msg.getCallback().run();
            }
        }
    }

    @Override
    public boolean onBackArrowClicked() {
        final EditText searchText = actionBarController.getSearchEditText();
        // Any typed text is cleared before leaving, and the helper is detached from the menu
        // controller in both the back and close paths.
        if (!TextUtils.isEmpty(searchText.getText())) {
            if (searchText.hasFocus()) {
                searchText.clearFocus();
            }
            searchText.setText("");
        }
        menuController.setSearchHelper(null);
        return super.onBackArrowClicked();
    }

    @Override
    public boolean onCloseClicked() {
        menuController.setSearchHelper(null);
        return super.onCloseClicked();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final EditText searchText = actionBarController.getSearchEditText();
        if (searchText.hasFocus()) {
            searchText.clearFocus();
        }
        return false;
    }

    /**
     * The value is kept, so onActionBarCreated can apply it when the action bar is built after
     * this call.
     */
    public void setSearchHintText(@StringRes int mSearchHintText) {
        this.mSearchHintText = mSearchHintText;
        if (actionBarController != null) {
            actionBarController.setSearchHint(getString(this.mSearchHintText));
        }
    }

    public void startSearchTimer() {
        // Removing first means only the last keystroke's search runs: typing a then b quickly
        // posts for a, the b cancels that and posts again, so one search for ab runs 2000 ms after
        // the last key.
        stopSearchTimer();
        getSearchHandler().postDelayed(getRunnable(), 2000);
    }

    public void stopSearchTimer() {
        if (mHandler != null) {
            mHandler.removeCallbacks(getRunnable());
        }
    }

    /**
     * Created lazily on first use; stopSearchTimer has nothing to cancel while it is still null.
     */
    private SpecificSearchHandler getSearchHandler() {
        if (mHandler == null) {
            mHandler = new SpecificSearchHandler(this);
        }
        return mHandler;
    }

    /**
     * Built once and reused, so removeCallbacks in stopSearchTimer matches the instance that was
     * posted. The query is read when the runnable runs, not when it is scheduled.
     */
    public Runnable getRunnable() {
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    isFirstRun = false;
                    startSpecificSearch(actionBarController.getSearchText());
                }
            };
        }

        return mRunnable;
    }

    @Override
    public void onItemClicked(PoiItem poi, SearchType type) {
        // Contacts go to the contact listener and close this screen; any other type goes to the
        // menu controller and the screen stays open.
        if (type == SearchType.CONTACTS) {
            notifyOnSearchContactSelected(poi);
            closeCurrentFragment();
        } else {
            notifyOnSearchPoiItemSelected(poi, type);
        }
    }

    @Override
    public void onCategoryClicked(SearchType cat) {
        // there are no any category clicks in specific search
    }

    @Override
    public ContentResolver getContentResolver() {
        return getActivity().getContentResolver();
    }

    @Override
    public void requestReadContactsPermission(ContactSearch.ContactsPermissionsListener listener) {
        // The helper is kept until its callback fires, so onRequestPermissionsResult can forward
        // the system result to it; it is dropped after reporting.
        readContactsPermissionHelper = new ReadContactsPermissionHelper(this,
                granted -> {
                    listener.onPermissionsRequestFinished(granted);
                    readContactsPermissionHelper = null;
                });
        readContactsPermissionHelper.requestReadContactsPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (readContactsPermissionHelper != null) {
            readContactsPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void notifyOnSearchPoiItemSelected(PoiItem item, SearchType type) {
        // Items without a location, or not found in their holder, where the position is -1, are
        // ignored.
        if (item == null || item.location == null) {
            return;
        }

        SearchHolder holder = searchHelper.getHolderByType(type);
        int position = holder.getPosition(item);
        if (position == -1) {
            return;
        }
        List<PoiItem> itemList = ResultHelper.processResult(holder, position);
        // The start index is looked up in the processed list, not in the holder, so it is -1 if
        // processing left the item out.
        int startPosition = itemList.indexOf(item);

        // The helper is stored and the menu cached before the selection is sent, which receives a
        // copy of the processed list as an ArrayList.
        menuController.setSearchHelper(searchHelper);
        menuController.cacheMenu();
        menuController.notifyOnSearchPoiSelected(new ArrayList<>(itemList), startPosition);
    }

    public void setOnSearchContactSelectedListener(OnSearchContactSelected onSearchContactSelectedListener) {
        mContactListener = onSearchContactSelectedListener;
    }

    private void notifyOnSearchContactSelected(PoiItem item) {
        if (mContactListener != null) {
            // Only the name and phone numbers are passed on; nothing is sent without a listener.
            mContactListener.onSearchContactSelected(item.name, item.getPhoneNumbers());
        }
    }
}
