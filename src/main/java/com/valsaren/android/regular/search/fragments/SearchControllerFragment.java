/*
 * Acts as a headless, retained controller for the search UI. It owns one lazily built Search with
 * a provider per SearchId, and stacks up to four child search fragments (common, specific,
 * TripAdvisor base, TripAdvisor category) in the activity's placeholder, tracked by tag in
 * mFragments. Children report back through SearchDialogsListener, which they hold as a weak
 * reference; selections, close requests and back presses remove layers and tell the host activity
 * when search opens or fully closes. The static TripAdvisor flags record which TripAdvisor layers
 * to restore. The captured specific query is compared with SearchImpl's saved common query to
 * decide whether to offer RefreshSearchDialog.
 */
package com.valsaren.android.regular.search.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.valsaren.android.R;
import com.valsaren.android.base.common.LifecycleUtils;
import com.valsaren.android.base.common.ReadContactsPermissionHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.Search;
import com.valsaren.android.base.search.SearchImpl;
import com.valsaren.android.base.search.SearchProvider;
import com.valsaren.android.base.search.providers.AddressLookup;
import com.valsaren.android.base.search.providers.ContactSearch;
import com.valsaren.android.base.search.providers.FavouriteSearch;
import com.valsaren.android.base.search.providers.FoursquareSearch;
import com.valsaren.android.base.search.providers.PoiLookup;
import com.valsaren.android.base.search.providers.RecentPlacesSearch;
import com.valsaren.android.base.search.providers.TripAdvisorSearch;
import com.valsaren.android.base.search.providers.W3wSearch;
import com.valsaren.android.in_car.search.common.models.holders.TripAdvisorSearchHolder;
import com.valsaren.android.regular.search.RefreshSearchDialog;
import com.valsaren.android.regular.search.SearchDialogsListener;
import com.valsaren.android.regular.search.SearchId;
import com.valsaren.android.regular.search.adapters.SearchAdapter;
import com.valsaren.android.regular.search.v2.searches.eniro.suggestion.SuggestionSearchResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import navmiisdk.ValsarenControl;

public class SearchControllerFragment extends Fragment
        implements
        ContactSearch.ContactSearchInfoProvider,
        SearchDialogsListener,
        RefreshSearchDialog.RefreshDialogListener, FragmentCompat.OnRequestPermissionsResultCallback {

    public static final String TAG = SearchControllerFragment.class.getSimpleName();
    /**
     * Each tag is the simple name of a fragment class and serves as both the mFragments key and
     * the FragmentManager tag.
     */
    public static final String COMMON_SEARCH_TAG = CommonSearchFragment.class.getSimpleName();
    public static final String SPECIFIC_SEARCH_TAG = SpecificSearchFragment.class.getSimpleName();
    public static final String TRIP_ADVISOR_SEARCH_TAG = TripAdvisorSearchFragment.class.getSimpleName();
    public static final String TRIP_ADVISOR_SPECIFIC_SEARCH_TAG = TripAdvisorSpecificFragment.class.getSimpleName();
    /**
     * Static, so this flag is shared by every instance and outlives any one fragment; together
     * with isBaseTripAdvisor it tells openSpecificFragment and onBackPressed which TripAdvisor
     * layers exist.
     */
    public static boolean isSpecificTripAdvisor = false;
    private static final boolean DEFAULT_SHOW_KEYBOARD = true;
    public static boolean isBaseTripAdvisor = false;
    /**
     * Set on the first openSearch and kept while a query or specific mode is active, so a reopened
     * search keeps searching around the place where the query was typed.
     */
    private ValsarenControl.MapCoord currentCoordinates;

    /**
     * Non-null only while a contacts permission request is pending; the request's callback sets it
     * back to null.
     */
    private ReadContactsPermissionHelper readContactsPermissionHelper;

    public interface SearchFragmentListener {

        void onNavigateToClicked(@NonNull PoiItem poiItem);

        void onSuggestionSelected(SuggestionSearchResponse.Suggestion suggestion);

        void onSearchPoiItemSelected(@NonNull List<PoiItem> poiItems, int selectedIndex);

        void onSearchOpened();

        void onSearchClosed();
    }

    /**
     * Created lazily by getSearch(); methods such as onBackPressed and close handlers use the
     * field directly and so assume openSearch or getSearch ran first. initializeSearch only ever
     * assigns a SearchImpl, which is what the casts below rely on.
     */
    private Search mSearch = null;
    @SuppressWarnings("FieldCanBeLocal")
    private AddressLookup mAddressLookup = null;
    /**
     * Holds the child fragments currently added, by tag; an empty map means search is closed, and
     * close() reports that to the host.
     */
    private final Map<String, BaseSearchFragment> mFragments = new HashMap<>();
    private SearchFragmentListener mListener = null;
    private SearchAdapter.SearchHeaderClickListener mSearchHeaderClickListener;
    /**
     * Query captured when a specific search is left; it is compared with the saved common query
     * and is set to null once the user accepts or declines a refresh.
     */
    private String specificSearchQuery = "";
    private boolean itemSelected = false;
    /**
     * When false, leaving specific search skips RefreshSearchDialog and goes straight back to
     * common mode.
     */
    private boolean refreshSearchDialogEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mSearch, mFragments and currentCoordinates across activity
        // recreation.
        setRetainInstance(true);

        if (LifecycleUtils.isRestarting(getActivity())) {
            return;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view of its own; child fragments go into R.id.search_fragment_placeholder through
        // getFragmentManager().
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // If the cast fails, mListener stays null; every call to it below is null-checked, so
            // search still works without host callbacks.
            mListener = (SearchFragmentListener) activity;
        } catch (ClassCastException e) {
            Log.d(TAG, "Activity doesn't implement SearchFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached activity is not called back.
        mListener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (LifecycleUtils.isRestarting(getActivity())) {
            return;
        }

        // Because the instance is retained, fragments open before recreation are still in the map,
        // and the new activity is told search is open.
        if (!mFragments.values().isEmpty() && mListener != null) {
            mListener.onSearchOpened();
        }
    }

    @Override
    public ContentResolver getContentResolver() {
        return getActivity().getContentResolver();
    }

    @Override
    public void requestReadContactsPermission(ContactSearch.ContactsPermissionsListener listener) {
        // A new helper is made per request; its callback passes the result on and then drops the
        // helper, so later permission results are not forwarded.
        readContactsPermissionHelper = new ReadContactsPermissionHelper(this,
                granted -> {
                    listener.onPermissionsRequestFinished(granted);
                    readContactsPermissionHelper = null;
                });
        readContactsPermissionHelper.requestReadContactsPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are forwarded only while a contacts request is pending.
        if (readContactsPermissionHelper != null) {
            readContactsPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Puts search back to common mode with an empty query and an empty saved query; does nothing
     * if search was never created.
     */
    public void resetSearch() {
        if (mSearch != null) {
            mSearch.setCommonSearchMode();
            mSearch.resetCommonSearch();
            mSearch.setQuery("");
            ((SearchImpl) mSearch).setmSavedCommonSearchQuery("");
        }
    }

    public void openSearch(ValsarenControl.MapCoord position) {
        openSearch(position, null);
    }

    public void openSearch(ValsarenControl.MapCoord position, @Nullable SearchId specificSearcherId) {
        // Reads as (query empty and not specific) or no stored position. Example: first open at A
        // stores A; closing with query "cafe" and reopening at B still uses A, while reopening
        // with an empty query in common mode replaces A with B.
        if (getSearch().getQuery().equals("") && !getSearch().isSpecificSearchMode() || currentCoordinates == null) {
            currentCoordinates = position;
        } else {
            position = currentCoordinates;
        }
        final ValsarenControl.MapCoord finalPosition = position;
        // The location is set before any fragment is created, so new fragments search around it.
        getSearch().setLocation(finalPosition.lat, finalPosition.lon);
        // Without a searcher id the common layer opens, and if Search was left in specific mode
        // the specific layer is reopened on top of it.
        if (specificSearcherId == null) {
            open(COMMON_SEARCH_TAG, false, finalPosition, true);
            if (getSearch().isSpecificSearchMode()) {
                openSpecificFragment(finalPosition, null);
            }
        } else {
            // With an explicit id, only the specific layer opens; no common fragment sits beneath
            // it.
            getSearch().setSpecificSearchMode(specificSearcherId);
            openSpecificFragment(finalPosition, specificSearcherId);
        }
    }

    private void openSpecificFragment(ValsarenControl.MapCoord position, @Nullable SearchId specificSearcherId) {
        // Restores both TripAdvisor layers when the flag says the category screen was open; an
        // explicit id always uses the generic specific fragment.
        if (isSpecificTripAdvisor && specificSearcherId == null) {
            open(TRIP_ADVISOR_SEARCH_TAG, false, position, true);
            open(TRIP_ADVISOR_SPECIFIC_SEARCH_TAG, false, position, true);
        } else {
            open(SPECIFIC_SEARCH_TAG, false, position, true);
        }
    }

    /**
     * Closes the topmost layer in the order specific, TripAdvisor category, TripAdvisor base,
     * common, and returns true; returns false when nothing is open so the host can handle back
     * itself.
     */
    public boolean onBackPressed() {
        if (mFragments.get(SPECIFIC_SEARCH_TAG) != null) {
            if (mSearch.getSpecificSearcherId() == SearchId.FAVOURITES || mSearch.getSpecificSearcherId() == SearchId.RECENTS) {
                // For favourites and recents the count check must run before close(), because it
                // looks up the specific fragment in mFragments; a true result resubmits the saved
                // common query.
                if (checkResultsCount(mSearch.getSpecificSearcherId())) refreshResultsForDeletedElements();
            }
            // The specific query is captured before closing. If it differs from the saved common
            // query and the dialog is enabled, the user is asked whether to rerun common search;
            // the answer arrives in refreshResults or notRefreshResults, which both set common
            // mode.
            specificSearchQuery = mSearch.getQuery();
            close(SPECIFIC_SEARCH_TAG, true);
            if (mSearch instanceof SearchImpl) {
                SearchImpl search = (SearchImpl) mSearch;
                if (specificSearchQuery != null && !search.getmSavedCommonSearchQuery().equals(specificSearchQuery) && refreshSearchDialogEnabled) {
                    RefreshSearchDialog refreshSearchDialog = RefreshSearchDialog.newInstance(!specificSearchQuery.isEmpty());
                    refreshSearchDialog.setRefreshListener(this);
                    refreshSearchDialog.show(getFragmentManager(), refreshSearchDialog.getTag());
                } else {
                    mSearch.setCommonSearchMode();
                }
            } else {
                mSearch.setCommonSearchMode();
            }
            return true;
        } else if (isSpecificTripAdvisor && mFragments.get(SearchControllerFragment.TRIP_ADVISOR_SPECIFIC_SEARCH_TAG) != null) {
            // Going back from a TripAdvisor category returns to the TripAdvisor base level, so the
            // flags move one level down.
            close(SearchControllerFragment.TRIP_ADVISOR_SPECIFIC_SEARCH_TAG, true);
            isSpecificTripAdvisor = false;
            isBaseTripAdvisor = true;
            return true;
        } else if (isBaseTripAdvisor && mFragments.get(SearchControllerFragment.TRIP_ADVISOR_SEARCH_TAG) != null) {
            close(SearchControllerFragment.TRIP_ADVISOR_SEARCH_TAG, true);
            isBaseTripAdvisor = false;
            // Leaving the TripAdvisor base screen returns Search to common mode.
            mSearch.setCommonSearchMode();
            return true;
        } else if (mFragments.get(COMMON_SEARCH_TAG) != null) {
            isBaseTripAdvisor = false;
            // Closing the common layer clears both queries; close() then reports onSearchClosed if
            // no layer remains.
            mSearch.setQuery("");
            ((SearchImpl) mSearch).setmSavedCommonSearchQuery("");
            close(COMMON_SEARCH_TAG, false);
            mSearch.resetCommonSearch();

            return true;
        }

        return false;
    }

    // SearchDialogsListener

    public void setRefreshSearchDialogEnabled(boolean refreshSearchDialogEnabled) {
        this.refreshSearchDialogEnabled = refreshSearchDialogEnabled;
    }

    /**
     * The TripAdvisor flags are recorded before closeAll() empties mFragments, so a later
     * openSearch without an id can restore the same TripAdvisor layers through
     * openSpecificFragment.
     */
    @Override
    public void onItemSelected(@NonNull List<PoiItem> poiItems, String addressString, int index) {
        if (mFragments.get(SearchControllerFragment.TRIP_ADVISOR_SEARCH_TAG) != null) {
            isBaseTripAdvisor = true;
            isSpecificTripAdvisor = mFragments.get(SearchControllerFragment.TRIP_ADVISOR_SPECIFIC_SEARCH_TAG) != null;
        } else {
            isBaseTripAdvisor = false;
        }
        itemSelected = true;
        closeAll();
        if (mListener != null) {
            if (mSearch instanceof SearchImpl && ((SearchImpl) mSearch).getmSavedCommonSearchQuery().isEmpty() && mFragments.get(SearchControllerFragment.SPECIFIC_SEARCH_TAG) != null) {
                ((SearchImpl) mSearch).setmSavedCommonSearchQuery(mSearch.getQuery());
            }
            // Every layer is closed by now, and the host receives the full list with the chosen
            // index.
            mListener.onSearchPoiItemSelected(poiItems, index);
        }
    }

    @Override
    public void onItemSelected(@NonNull String query) {
        if (mFragments.get(SPECIFIC_SEARCH_TAG) != null) close(SPECIFIC_SEARCH_TAG, true);
        mSearch.setCommonSearchMode();
        mSearch.setQuery(query);
        specificSearchQuery = query;
        refreshResults();
    }

    @Override
    public void onDialogCloseRequested(String tag, ValsarenControl.MapCoord position) {
        // The three layers above common slide out; common uses the standard close transition.
        boolean slide = tag.equals(SPECIFIC_SEARCH_TAG) || tag.equals(TRIP_ADVISOR_SEARCH_TAG) || tag.equals(TRIP_ADVISOR_SPECIFIC_SEARCH_TAG);
        // Computed before close() for the same reason as in onBackPressed: checkResultsCount needs
        // the specific fragment still in mFragments. Only favourites and recents closing the
        // specific layer can set it.
        boolean delete = mSearch.getSpecificSearcherId() == SearchId.FAVOURITES || mSearch.getSpecificSearcherId() == SearchId.RECENTS ?
                tag.equals(SPECIFIC_SEARCH_TAG) && checkResultsCount(mSearch.getSpecificSearcherId()) : false;
        specificSearchQuery = mSearch.getQuery();
        // The common query is cleared only when a host listener is attached.
        if (tag.equals(COMMON_SEARCH_TAG) && mListener != null) {
            mSearch.setQuery("");
            ((SearchImpl) mSearch).setmSavedCommonSearchQuery("");
            mSearch.resetCommonSearch();
        }
        close(tag, slide);
        if (tag.equals(SearchControllerFragment.TRIP_ADVISOR_SPECIFIC_SEARCH_TAG)) {
            isSpecificTripAdvisor = false;
            isBaseTripAdvisor = true;
        }
        if (tag.equals(SearchControllerFragment.TRIP_ADVISOR_SEARCH_TAG)) {
            isBaseTripAdvisor = false;
            mSearch.setCommonSearchMode();
        }
        // After the specific layer closes, deleted items are refreshed and then the same
        // refresh-dialog choice as in onBackPressed is made.
        if (tag.equals(SPECIFIC_SEARCH_TAG)) {
            if (delete) refreshResultsForDeletedElements();
            if (mSearch instanceof SearchImpl) {
                SearchImpl search = (SearchImpl) mSearch;
                if (specificSearchQuery != null && !search.getmSavedCommonSearchQuery().equals(specificSearchQuery) && refreshSearchDialogEnabled) {
                    RefreshSearchDialog refreshSearchDialog = RefreshSearchDialog.newInstance(!specificSearchQuery.isEmpty());
                    refreshSearchDialog.setRefreshListener(this);
                    refreshSearchDialog.show(getFragmentManager(), refreshSearchDialog.getTag());
                } else {
                    mSearch.setCommonSearchMode();
                }
            } else {
                mSearch.setCommonSearchMode();
            }
        }
    }

    @Override
    public void onSectionSelectedInCommonSearch(SearchId searcherId, ValsarenControl.MapCoord position, boolean slide) {
        // The mode is switched first so the new fragment is initialised with the chosen searcher.
        getSearch().setSpecificSearchMode(searcherId);
        if (searcherId == SearchId.TRIPADVISOR) {
            isBaseTripAdvisor = true;
            open(TRIP_ADVISOR_SEARCH_TAG, true, position, slide);
        } else if (searcherId == SearchId.TRIPADVISOR_RESTAURANTS
                || searcherId == SearchId.TRIPADVISOR_TODO
                || searcherId == SearchId.TRIPADVISOR_HOTELS) {
            // A TripAdvisor category chosen from common search opens the category layer directly,
            // without a base layer, so the base flag is cleared.
            isBaseTripAdvisor = false;
            isSpecificTripAdvisor = true;
            open(TRIP_ADVISOR_SPECIFIC_SEARCH_TAG, true, position, slide);
        } else
            open(SPECIFIC_SEARCH_TAG, true, position, slide);
    }
    // Private

    private void closeAll() {
        // Closes layers from the top down without animation, leaving mFragments empty.
        if (mFragments.get(TRIP_ADVISOR_SPECIFIC_SEARCH_TAG) != null) {
            close(TRIP_ADVISOR_SPECIFIC_SEARCH_TAG, false);
        }
        if (mFragments.get(TRIP_ADVISOR_SEARCH_TAG) != null) {
            close(TRIP_ADVISOR_SEARCH_TAG, false);
        }
        boolean isSpecificMode = false;

        if (mFragments.get(SPECIFIC_SEARCH_TAG) != null) {
            isSpecificMode = true;
            close(SPECIFIC_SEARCH_TAG, false);
        }
        if (mFragments.get(COMMON_SEARCH_TAG) != null) {
            close(COMMON_SEARCH_TAG, false);
            // When no specific layer was open, the current query is stored as the saved common
            // query for later comparison.
            if (!isSpecificMode)
                ((SearchImpl) mSearch).setmSavedCommonSearchQuery(mSearch.getQuery());
        }
    }

    private void open(String tag, boolean slide, ValsarenControl.MapCoord position, boolean showKeyboard) {
        // Opening a tag that is already open only logs and returns, so each tag has at most one
        // fragment.
        BaseSearchFragment fragment = mFragments.get(tag);
        if (fragment != null) {
            Log.d(TAG, "open - WTF " + tag);
            return;
        }

		// Clear focus in the other opened fragments
        for (String i : anotherTag(tag)) {
            fragment = mFragments.get(i);
            if (fragment  != null) {
                fragment.clearFocus();
            }
        }

        // open() is only called with the four known tags, so createSearchFragment returns non-null
        // here.
        fragment = createSearchFragment(tag, position, showKeyboard);
        // The map is updated before the transaction commits, so lookups right after open() already
        // see the fragment.
        mFragments.put(tag, fragment);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (slide)
            transaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
        else
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        fragment.setSearchHeaderClickListener(new HeaderClickListener());

        if (mListener != null) {
            // Called on every open, including when layers are already showing.
            mListener.onSearchOpened();
        }

        // commitAllowingStateLoss lets the add go through even after the activity saved its state;
        // close() uses plain commit(), which the framework rejects in that state.
        transaction.add(R.id.search_fragment_placeholder, fragment, tag).commitAllowingStateLoss();
    }

    private void close(String tag, boolean slide) {
        BaseSearchFragment fragment = mFragments.get(tag);
        if (fragment == null) {
            Log.d(TAG, "close - WTF " + tag);
            return;
        }

        fragment.clearFocus();
        // The fragment is marked as closing and loses focus before its removal is committed.
        fragment.setIsClosing(true);

        mFragments.remove(tag);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (slide)
            transaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
        else
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.remove(fragment).commit();

        // The host hears onSearchClosed only when the last layer goes.
        if (mFragments.size() == 0 && mListener != null) {
            mListener.onSearchClosed();
        }

        itemSelected = false;
    }

    @Nullable
    private BaseSearchFragment createSearchFragment(String tag, ValsarenControl.MapCoord position, boolean showKeyboard) {
        BaseSearchFragment fragment;
        if (tag.equals(COMMON_SEARCH_TAG)) {
            fragment = new CommonSearchFragment();
        } else if(tag.equals(SPECIFIC_SEARCH_TAG)) {
            fragment = new SpecificSearchFragment();
        } else if(tag.equals(TRIP_ADVISOR_SEARCH_TAG)) {
            fragment = new TripAdvisorSearchFragment();
        } else if(tag.equals(TRIP_ADVISOR_SPECIFIC_SEARCH_TAG)) {
            fragment = new TripAdvisorSpecificFragment();
        } else {
            return null;
        }
        setupSearchFragment(fragment, position, showKeyboard);

        return fragment;
    }

    private class HeaderClickListener implements SearchAdapter.SearchHeaderClickListener {

        @Override
        public boolean onHeaderClickItem(SearchAdapter.whatButton button, ValsarenControl.MapCoord position) {
            // With no outer listener set, header clicks count as handled (true); otherwise the
            // outer listener decides.
            return mSearchHeaderClickListener == null || mSearchHeaderClickListener.onHeaderClickItem(button, position);
        }
    }

    @NonNull
    public Search getSearch() {
        // Builds the search on first use; later calls return the same instance.
        if (mSearch == null) {
            initializeSearch();
        }

        return mSearch;
    }

    private void initializeSearch() {
        // Guard so a second call keeps the existing providers and Search.
        if (mSearch != null) {
            return;
        }

        final HashMap<SearchId, SearchProvider> providers = new HashMap<>();
        mAddressLookup = new AddressLookup();
        mAddressLookup.setValsarenControl(getValsarenControl());
        providers.put(SearchId.CONTACTS, new ContactSearch(this, false, false));
        providers.put(SearchId.FOURSQUARE, new FoursquareSearch());
        providers.put(SearchId.ADDRESSES, mAddressLookup);
        providers.put(SearchId.W3W, new W3wSearch());
        providers.put(SearchId.FAVOURITES, new FavouriteSearch());
        providers.put(SearchId.POI, new PoiLookup(getValsarenControl()));
        providers.put(SearchId.RECENTS, new RecentPlacesSearch());
        // The plain TRIPADVISOR entry completes at once with an empty list, so the base level
        // returns no results of its own; the three category providers below do the TripAdvisor
        // searches.
        providers.put(SearchId.TRIPADVISOR, new SearchProvider() {
            @Override
            protected void performRequest(@NonNull SearchRequest request) {
                request.onCompleted(new ArrayList<>());
            }
        });
        providers.put(SearchId.TRIPADVISOR_HOTELS, new TripAdvisorSearch(TripAdvisorSearchHolder.TripAdvisorTypes.HOTELS));
        providers.put(SearchId.TRIPADVISOR_RESTAURANTS, new TripAdvisorSearch(TripAdvisorSearchHolder.TripAdvisorTypes.RESTAURANTS));
        providers.put(SearchId.TRIPADVISOR_TODO, new TripAdvisorSearch(TripAdvisorSearchHolder.TripAdvisorTypes.THINGS_TO_DO));
        mSearch = new SearchImpl(providers);
    }

    @NonNull
    private double[] getLocation() {
        double lat = 0.0f;
        double lon = 0.0f;
        ValsarenControl.MapCoord coord = getValsarenControl().getCurrentPosition();
        if (coord != null) {
            lat = coord.lat;
            lon = coord.lon;
        }

        return new double[]{lat, lon};
    }

    private void setupSearchFragment(@NonNull BaseSearchFragment fragment, ValsarenControl.MapCoord position, boolean showKeyboard) {
        double location[] = getLocation();

        // A null position means the fragment searches around the device position from
        // getLocation(); either way the current SDK position is also passed in.
        if (position == null)
            fragment.initializeSearchFragment(getSearch(), location[0], location[1], getValsarenControl().getCurrentPosition(), showKeyboard);
        else
            fragment.initializeSearchFragment(getSearch(), position.lat, position.lon, getValsarenControl().getCurrentPosition(), showKeyboard);

        // The fragment holds this controller only through a weak reference.
        fragment.setSearchDialogsListener(new WeakReference<SearchDialogsListener>(this));
    }

    /**
     * Returns the three tags other than the given one, or an empty list for an unknown tag; open()
     * uses it to clear focus.
     */
    private static List<String> anotherTag(String tag) {
        List<String> res = new ArrayList<>();
        if (tag.equals(COMMON_SEARCH_TAG)) {
            res.add(SPECIFIC_SEARCH_TAG);
            res.add(TRIP_ADVISOR_SEARCH_TAG);
            res.add(TRIP_ADVISOR_SPECIFIC_SEARCH_TAG);
        } else if (tag.equals(SPECIFIC_SEARCH_TAG)) {
            res.add(TRIP_ADVISOR_SEARCH_TAG);
            res.add(TRIP_ADVISOR_SPECIFIC_SEARCH_TAG);
            res.add(COMMON_SEARCH_TAG);
        } else if(tag.equals(TRIP_ADVISOR_SEARCH_TAG)) {
            res.add(SPECIFIC_SEARCH_TAG);
            res.add(TRIP_ADVISOR_SPECIFIC_SEARCH_TAG);
            res.add(COMMON_SEARCH_TAG);
        } else if (tag.equals(TRIP_ADVISOR_SPECIFIC_SEARCH_TAG)) {
            res.add(SPECIFIC_SEARCH_TAG);
            res.add(TRIP_ADVISOR_SEARCH_TAG);
            res.add(COMMON_SEARCH_TAG);
        }
        return res;
    }

    public void setSearchHeaderClickListener(SearchAdapter.SearchHeaderClickListener searchHeaderClickListener) {
        mSearchHeaderClickListener = searchHeaderClickListener;
    }

    @Override
    public void refreshResults() {
        ((SearchImpl) mSearch).setmSavedCommonSearchQuery(specificSearchQuery);
        CommonSearchFragment commonSearchFragment = (CommonSearchFragment) mFragments.get(COMMON_SEARCH_TAG);
        mSearch.setCommonSearchMode();
        if (commonSearchFragment == null) return;
        commonSearchFragment.setSearchInputText(specificSearchQuery);
        commonSearchFragment.submitSearchInputText(specificSearchQuery);
        specificSearchQuery = null;
    }

    public void refreshResultsForDeletedElements() {
        // Resubmits the saved common query without changing the input text, so results drop items
        // deleted in favourites or recents.
        CommonSearchFragment commonSearchFragment = (CommonSearchFragment) mFragments.get(COMMON_SEARCH_TAG);
        mSearch.setCommonSearchMode();
        if (commonSearchFragment == null) return;
        commonSearchFragment.submitSearchInputText(((SearchImpl) mSearch).getmSavedCommonSearchQuery());
    }

    @Override
    public void notRefreshResults() {
        // The user declined the refresh: the captured query is dropped and common results stay as
        // they were.
        specificSearchQuery = null;
        mSearch.setCommonSearchMode();
    }

    public void resetTripAdvisor() {
        isSpecificTripAdvisor = false;
        isBaseTripAdvisor = false;
    }

    private boolean checkResultsCount(SearchId searchId) {
        // True if the common fragment needs an update for the specific layer's result count, or if
        // the captured specific query differs from the saved common one; false unless both
        // fragments are open.
        CommonSearchFragment commonSearchFragment = (CommonSearchFragment) mFragments.get(COMMON_SEARCH_TAG);
        SpecificSearchFragment specificSearchFragment = (SpecificSearchFragment) mFragments.get(SPECIFIC_SEARCH_TAG);
        if (commonSearchFragment != null && specificSearchFragment != null)
            return commonSearchFragment.needUpdate(specificSearchFragment.getResultsCount(), searchId)
                    || (specificSearchQuery != null && !specificSearchQuery.equals(((SearchImpl) mSearch).getmSavedCommonSearchQuery()));
        else return false;
    }

    private ValsarenControl getValsarenControl() {
        // Every provider and fragment gets the control from the SDK singleton instead of keeping
        // its own.
        return ValsarenSdk.getInstance().getValsarenControl();
    }
}
