/*
 * Provides the contacts search mode. It builds a ContactSearch from the injected info provider and
 * two behaviour flags, and shows every result with the same contacts icon. Unlike the map-based
 * modes, it reports that an empty query is supported, so it can list contacts before anything is
 * typed.
 */
package com.valsaren.android.in_car.search.common.models.holders;

import android.support.annotation.Nullable;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;
import com.valsaren.android.base.search.providers.ContactSearch;
import com.valsaren.android.in_car.search.common.SearchResultDesigner;
import com.valsaren.android.in_car.search.common.models.SearchType;

import org.jetbrains.annotations.NotNull;

public class ContactsSearchHolder extends BaseSearchHolder {
    /**
     * Source of contact data, passed unchanged into each ContactSearch this holder builds.
     */
    private final ContactSearch.ContactSearchInfoProvider mProvider;
    /**
     * Passed to ContactSearch as its second argument and fixed for the holder's lifetime.
     */
    private final boolean shouldSupportEmptyAddress;
    /**
     * Passed to ContactSearch as its third argument; changing it requires a new holder.
     */
    private final boolean splitContactsWithMultiplePhoneNumbers;

    public ContactsSearchHolder(
            @NotNull ContactSearch.ContactSearchInfoProvider provider,
            boolean shouldSupportEmptyAddress,
            boolean splitContactsWithMultiplePhoneNumbers) {
        mProvider = provider;
        this.shouldSupportEmptyAddress = shouldSupportEmptyAddress;
        this.splitContactsWithMultiplePhoneNumbers = splitContactsWithMultiplePhoneNumbers;
    }

    @Override
    public SearchResultDesigner getDesigner() {
        return new SearchResultDesigner() {
            @Override
            public int getIcon(@NotNull PoiItem poi) {
                // Every contact result gets one icon, whatever its fields.
                return R.drawable.contacts_search;
            }
        };
    }

    @Override
    public SearchType getSearchType() {
        return SearchType.CONTACTS;
    }

    @NotNull
    @Override
    public SearchProvider onCreateSearchProvider() {
        // The flags are read once, when the provider is first built. The provider is then kept in
        // mSearchProvider for reuse and cancellation.
        mSearchProvider = new ContactSearch(mProvider, shouldSupportEmptyAddress, splitContactsWithMultiplePhoneNumbers);
        return mSearchProvider;
    }

    @Nullable
    @Override
    public Integer getHintStringRes() {
        return R.string.InCar_Search_Placeholder_Contacts;
    }

    @Override
    public Integer getPlaceholderStringRes() {
        return R.string.Search_Specific_PlaceholderText_Contacts;
    }

    @Override
    public Integer getGreetingStringRes() {
        // Same resource as the placeholder string.
        return R.string.Search_Specific_PlaceholderText_Contacts;
    }

    @Override
    public int getDefaultSearchIcon() {
        return R.drawable.contacts_search;
    }

    @Override
    public int getPlaceholderIcon() {
        return R.drawable.in_car_search_contact_category_icon;
    }

    @Override
    public int getSearchIcon() {
        return R.drawable.in_car_search_contact_category_icon;
    }

    @Override
    public int getSearchName() {
        return R.string.Search_Common_Contacts;
    }

    @Override
    public boolean supportEmptySearch() {
        // Reports that an empty query is supported for this mode.
        return true;
    }
}
