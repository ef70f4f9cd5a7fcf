/*
 * Runs one text query across a fixed set of search holders, either all at once or only through the
 * holder for the current type, and reports progress to one listener. The holder list is built once
 * in the full constructor, with an extra Google holder when developer 4G mode is on. A shared
 * counter drops by one per holder when a search starts and rises by one per completion, so
 * isSearching is true while any holder is outstanding. Callers must set gps before starting a
 * search, because the start methods read its lat and lon directly.
 */
package com.valsaren.android.in_car.search.common.models;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.rentanex.android.navmiiviews.fragments.in_car.BaseSearchHelper;
import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.valsaren.android.DeveloperSettings;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;
import com.valsaren.android.base.search.providers.ContactSearch;
import com.valsaren.android.in_car.search.common.models.holders.AddressesSearchHolder;
import com.valsaren.android.in_car.search.common.models.holders.ContactsSearchHolder;
import com.valsaren.android.in_car.search.common.models.holders.FavouritesSearchHolder;
import com.valsaren.android.in_car.search.common.models.holders.FoursquareSearchHolder;
import com.valsaren.android.in_car.search.common.models.holders.GoogleSearchHolder;
import com.valsaren.android.in_car.search.common.models.holders.PlacesSearchHolder;
import com.valsaren.android.in_car.search.common.models.holders.RecentsSearchHolder;
import com.valsaren.android.in_car.search.common.models.holders.SearchEverywhereSearchHolder;
import com.valsaren.android.in_car.search.common.models.holders.SearchHolder;
import com.valsaren.android.in_car.search.common.models.holders.TripAdvisorSearchHolder;
import com.valsaren.android.in_car.search.common.models.holders.W3wSearchHolder;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;

public class SearchHelper implements BaseSearchHelper {
    /**
     * The type whose holder getCurrentHolder returns; notifications compare each holder's type
     * against it to compute their boolean argument.
     */
    private SearchType mCurrentType = SearchType.ALL;
    private ValsarenControl.MapCoord gps;
    public interface OnSearchFinishedListener {
        void onPrepareSearchToStart();
        void onSearchStarted();
        void onSearchResultsCleared();
        void onSpecificSearchItemAdded(SearchHolder mCurrentType, boolean isNeedToDoNotUpdateSearching);
        void onSpecificSearchFinished(SearchHolder mCurrentType, boolean isNeedToDoNotUpdateSearching);
        void onAllSearchFinished();
    }

    private SearchEverywhereSearchHolder mSearchEverywhere;
    private ArrayList<SearchHolder> mSearches;
    private OnSearchFinishedListener mListener;
    // Equals mSearches.size() while no search is running
    private int mSearchCounter;
    private String mLastSearchQuery;
    private ValsarenSdk mValsarenSdk;
    private ContactSearch.ContactSearchInfoProvider mContactSearchProvider;
    private boolean isSpecific = false;
    private boolean isSearchable;
    private boolean shouldSupportEmptyAddressInContact;
    private boolean splitContactsWithMultiplePhoneNumbers;

    /**
     * Leaves mSearches as an empty list, so generateSearches never fills it, the counter stays 0
     * and isSearching reports false.
     */
    public SearchHelper() {
        mSearchEverywhere = new SearchEverywhereSearchHolder();
        mSearches = new ArrayList<>();
    }

    /**
     * Holders are built from the SDK and contact provider here, so both must be ready before
     * construction; mSearches is still null at this point, which lets generateSearches fill it.
     */
    public SearchHelper (ValsarenSdk sdk, ContactSearch.ContactSearchInfoProvider provider,
                         SearchType type, boolean isSpecificSearch, boolean shouldSupportEmptyAddressInContact, boolean splitContactsWithMultiplePhoneNumbers) {
        mValsarenSdk = sdk;
        mContactSearchProvider = provider;
        isSpecific = isSpecificSearch;
        this.shouldSupportEmptyAddressInContact = shouldSupportEmptyAddressInContact;
        this.splitContactsWithMultiplePhoneNumbers = splitContactsWithMultiplePhoneNumbers;
        generateSearches();
        mCurrentType = type;

        // Set after the list is built so the new helper starts in the not-searching state.
        mSearchCounter = mSearches.size();
    }

    public SearchHelper (ValsarenSdk sdk, ContactSearch.ContactSearchInfoProvider provider,
                         SearchType type, boolean isSpecificSearch) {
        // Contacts without an address are not supported and contacts with several numbers are not
        // split.
        this(sdk, provider, type, isSpecificSearch, false, false);
    }

    private void generateSearches() {
        if (DeveloperSettings.is4gMode()) {
            generateFourGSearches();
        } else {
            generateDefaultSearches();
        }
    }

    private void generateDefaultSearches() {
        // The null guard keeps an already-built list, together with its holders' results and
        // state, from being replaced.
        if (mSearches == null) {
            ArrayList<SearchHolder> searchHolders = new ArrayList<>();

            searchHolders.add(generateSearch(SearchType.ADDRESS));
            searchHolders.add(generateSearch(SearchType.PLACES));
            searchHolders.add(generateSearch(SearchType.CONTACTS));
            searchHolders.add(generateSearch(SearchType.FAVOURITES));
            searchHolders.add(generateSearch(SearchType.RECENTS));
            searchHolders.add(generateSearch(SearchType.FOURSQUARE));

            // The list order decides getHolderByType's fallback, which is the first entry,
            // ADDRESS, in both modes.
            searchHolders.add(generateSearch(SearchType.W3W));

            mSearchEverywhere = new SearchEverywhereSearchHolder();
            mSearches = searchHolders;
        }
    }

    private void generateFourGSearches() {
        if (mSearches == null) {
            ArrayList<SearchHolder> searchHolders = new ArrayList<>();

            searchHolders.add(generateSearch(SearchType.ADDRESS));
            searchHolders.add(generateSearch(SearchType.PLACES));
            searchHolders.add(generateSearch(SearchType.CONTACTS));
            searchHolders.add(generateSearch(SearchType.FAVOURITES));
            searchHolders.add(generateSearch(SearchType.RECENTS));
            // The only difference from the default list is this Google holder, which gives 8
            // holders and a resting counter of 8.
            searchHolders.add(generateSearch(SearchType.GOOGLE));
            searchHolders.add(generateSearch(SearchType.FOURSQUARE));

            searchHolders.add(generateSearch(SearchType.W3W));

            mSearchEverywhere = new SearchEverywhereSearchHolder();
            mSearches = searchHolders;
        }
    }

    /**
     * PLACES, ADDRESS, W3W and GOOGLE need mValsarenSdk to be set, which the no-argument constructor
     * does not do. TRIPADVISOR is never requested by either list above.
     */
    private SearchHolder generateSearch(SearchType type) {
        // A type with no case of its own, and ALL, both fall through to a fresh search-everywhere
        // holder.
        switch (type) {
            case FAVOURITES:
                return new FavouritesSearchHolder();
            case PLACES:
                return new PlacesSearchHolder(mValsarenSdk.getValsarenControl());
            case CONTACTS:
                // The two contact flags are read only here, so they reach the holder only when the
                // list is built.
                return new ContactsSearchHolder(mContactSearchProvider, shouldSupportEmptyAddressInContact, splitContactsWithMultiplePhoneNumbers);
            case ADDRESS:
                return new AddressesSearchHolder(mValsarenSdk.getValsarenControl());
            case RECENTS:
                return new RecentsSearchHolder();
            case TRIPADVISOR:
                return new TripAdvisorSearchHolder();
            case FOURSQUARE:
                return new FoursquareSearchHolder();
            case GOOGLE:
                return new GoogleSearchHolder(mValsarenSdk.getPrivateApi().getGoogleApiKey());
            case W3W:
                return new W3wSearchHolder(mValsarenSdk.getValsarenControl());
            case ALL:
            default:
                return new SearchEverywhereSearchHolder();
        }
    }

    public ArrayList<SearchHolder> getSearches() {
        return mSearches;
    }

    public void setCurrentType(SearchType currentType) {
        mCurrentType = currentType;
    }

    public SearchEverywhereSearchHolder getSearchEverywhere() {
        return mSearchEverywhere;
    }

    /**
     * Returns the first holder whose type matches mCurrentType, or the search-everywhere holder
     * when none matches or the list is null.
     */
    public SearchHolder getCurrentHolder() {
        if (mSearches != null) {
            for (SearchHolder holder : mSearches) {
                if (holder.getSearchType() == mCurrentType) {
                    return holder;
                }
            }
        }

        return mSearchEverywhere;
    }

    /**
     * Unlike getCurrentHolder, a type with no match yields the first holder in the list; an empty
     * list, as left by the no-argument constructor, makes get(0) throw.
     */
    public SearchHolder getHolderByType(SearchType type) {
        SearchHolder defaultHolder = mSearches.get(0);

        for (SearchHolder holder : mSearches) {
            if (holder.getSearchType() == type) {
                defaultHolder = holder;
                break;
            }
        }

        return defaultHolder;
    }

    /**
     * Lists are cleared in place, so any view holding the same list objects sees them empty at
     * once.
     */
    public void clearSearchResults() {
        for (SearchHolder holder : mSearches) {
            holder.getResults().clear();
        }

        mSearchEverywhere.setResultsCount(0);
        notifyOnSearchResultClearedListener();
    }

    public String getCurrentQuery() {
        return mLastSearchQuery;
    }

    public void startSearch(final String query) {
        // TextUtils.equals treats two nulls as equal, so repeating the last query, including one
        // stored through setCurrentQuery, does nothing and fires no callbacks.
        if (TextUtils.equals(mLastSearchQuery,query)){
            return;
        }

        mLastSearchQuery = query;

        // Running searches are stopped first so that late callbacks from the old query do not
        // arrive against the new one.
        if (isSearching()) {
            cancelSearches();
        }

        clearSearchResults();
        notifyOnSearchStartedListener();

        // Every holder is marked busy and counted before any search is launched, so a holder that
        // completes at once cannot push the counter back to size and fire onAllSearchFinished
        // early.
        for (SearchHolder holder : mSearches) {
            holder.setSearching(true);
            mSearchCounter--;
        }

        notifyOnSearchPrepareToStartedListener();

        for(final SearchHolder holder : mSearches) {
            holder.startSearch(query, gps.lat, gps.lon, new SearchProvider.SearchCallback() {
                @Override
                public void onCompleted(@NonNull List<PoiItem> items) {
                    holder.setResults(items);
                    holder.setSearching(false);
                    mSearchCounter++;
                    notifyOnSearchFinishedListener(holder);

                    // Only the completion that brings the counter back to mSearches.size fires
                    // onAllSearchFinished, which happens once per run.
                    if (!isSearching()) {
                        notifyOnAllSearchFinished();
                    }
                }

                @Override
                public void onItemAdded(@NonNull List<PoiItem> items) {
                    holder.setResults(items);
                    notifyOnSearchItemAdded(holder);
                }
            });
        }
    }

    /**
     * Unlike startSearch, this neither skips a repeated query nor cancels searches already
     * running, and it fires prepare before started.
     */
    public void startSpecificSearch(final String query) {
        mLastSearchQuery = query;

        clearSearchResults();

        final SearchHolder holder = getCurrentHolder();
        holder.setSearching(true);
        // Only one holder is counted, so isSearching stays true until its onCompleted restores the
        // counter.
        mSearchCounter--;

        notifyOnSearchPrepareToStartedListener();
        notifyOnSearchStartedListener();

        // The holder is captured when the search starts, so results go to the holder that ran
        // the search even if mCurrentType changes meanwhile.
        holder.startSearch(query, gps.lat, gps.lon, new SearchProvider.SearchCallback() {
            @Override
            public void onCompleted(@NonNull List<PoiItem> items) {
                holder.setResults(items);
                holder.setSearching(false);
                mSearchCounter++;
                // No onAllSearchFinished is fired here; callers get only the per-holder finish
                // callback.
                notifyOnSearchFinishedListener(holder);
            }

            @Override
            public void onItemAdded(@NonNull List<PoiItem> items) {
                holder.setResults(items);
                notifyOnSearchItemAdded(holder);
            }
        });
    }


    public boolean isSearching() {
        return mSearchCounter != mSearches.size();
    }

    /**
     * The counter is reset before stopping, so isSearching is false at once; only holders still
     * flagged as searching are stopped.
     */
    public void cancelSearches() {
        mSearchCounter = mSearches.size();
        for (SearchHolder holder : mSearches) {
            if (holder.isSearching()) {
                holder.stopSearch();
            }
        }
    }

    /**
     * The flag is read only when the holder list is built in the constructor, so a later change
     * does not reach the contacts holder that already exists.
     */
    public void setShouldSupportEmptyAddressInContact(boolean shouldSupportEmptyAddressInContact) {
        this.shouldSupportEmptyAddressInContact = shouldSupportEmptyAddressInContact;
    }

    public SearchType getCurrentType() {
        return mCurrentType;
    }

    public void setOnSearchFinishedListener (OnSearchFinishedListener l) {
        mListener = l;
    }

    public void notifyOnSearchItemAdded (SearchHolder item) {
        if (mListener == null) {
            return;
        }

        // The boolean is true only when the updated holder is the one for the current type.
        mListener.onSpecificSearchItemAdded(item, item.getSearchType() == mCurrentType);
    }

    public void notifyOnSearchFinishedListener (SearchHolder type) {
        if (mListener == null) {
            return;
        }

        mListener.onSpecificSearchFinished(type, type.getSearchType() == mCurrentType);
    }

    public void notifyOnAllSearchFinished () {
        if (mListener == null) {
            return;
        }

        mListener.onAllSearchFinished();
    }

    public void notifyOnSearchPrepareToStartedListener() {
        if (mListener == null) {
            return;
        }

        mListener.onPrepareSearchToStart();
    }

    public void notifyOnSearchStartedListener() {
        if (mListener == null) {
            return;
        }

        mListener.onSearchStarted();
    }

    public void notifyOnSearchResultClearedListener() {
        if (mListener == null) {
            return;
        }

        mListener.onSearchResultsCleared();
    }

    public ValsarenControl.MapCoord getGps() {
        return gps;
    }

    public void setGps(ValsarenControl.MapCoord gps) {
        this.gps = gps;
    }

    /**
     * Storing a query here without searching makes a following startSearch with the same text
     * return early.
     */
    public void setCurrentQuery(String mCurrentQuery) {
        this.mLastSearchQuery = mCurrentQuery;
    }

    public boolean isSpecificSearchable() {
        return isSearchable;
    }

    public void setSpecificSearchable(boolean isSearchable) {
        this.isSearchable = isSearchable;
    }

    public boolean isSpecific() {
        return isSpecific;
    }

    @Override
    public String getSearchQuery() {
        return mLastSearchQuery;
    }
}
