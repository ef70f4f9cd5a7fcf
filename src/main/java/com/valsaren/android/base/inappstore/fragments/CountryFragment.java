/*
 * Shows one country's contents in the store, looked up by the id stored in its arguments. The
 * country's first map is kept aside as the main map and handed to the CountryContentsAdapter on
 * its own. The item list comes from a FlatGroupsItemsProvider over the country, with that map's id
 * excluded. Installation status changes, purchases and restored purchases refresh the main map and
 * the list; the other store callbacks are ignored.
 */
package com.valsaren.android.base.inappstore.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.FragmentOptions;
import com.valsaren.android.base.inappstore.adapters.CountryContentsAdapter;
import com.valsaren.android.base.inappstore.controllers.filters.ItemFilter;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.FlatGroupsItemsProvider;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.ItemsProvider;

import mivono.android.navigationsystem.inappstore.Country;
import mivono.android.navigationsystem.inappstore.InstallationError;
import mivono.android.navigationsystem.inappstore.InstallationProgress;
import mivono.android.navigationsystem.inappstore.InstallationStatus;
import mivono.android.navigationsystem.inappstore.Item;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.PurchaseError;

import java.util.HashSet;
import java.util.Set;

public class CountryFragment extends SelectionFragment<Item>
{
    private static final String KEY_COUNTRY_ID = "country_id";

    private final Handler mHandler = new Handler();
    private Country mCountry;
    private Product mMainMap;

    /**
     * Null options fall back to defaults built from the builder; the country id is added to the
     * option bundle under KEY_COUNTRY_ID.
     */
    public static CountryFragment newInstance(String countryId, FragmentOptions
            fragmentOptions)
    {
        CountryFragment f = new CountryFragment();
        FragmentOptions finalFragmentOptions = fragmentOptions == null ?
                FragmentOptions.builder().build() : fragmentOptions;
        Bundle args = finalFragmentOptions.toBundle();
        args.putString(KEY_COUNTRY_ID, countryId);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Relies on mInAppStoreManager being set in onAttach, which the fragment lifecycle runs
        // before onCreate.
        mCountry = getCountry();
        Product[] maps = null;
        // If no country is found for the id, getMaps throws; the exception is logged to
        // Crashlytics with the id and stack trace, and the fragment goes on with no main map.
        try
        {
            maps = mCountry.getMaps();
        }
        catch (NullPointerException e)
        {
            IllegalArgumentException exception = new IllegalArgumentException
                    ("country is null, id = " + getArguments().getString
                            (KEY_COUNTRY_ID) + "stack = " + Log
                            .getStackTraceString(e));
            Crashlytics.logException(exception);
        }
        // Only the first map is treated as the main map; an empty or missing array leaves mMainMap
        // null.
        if(maps != null && maps.length > 0)
        {
            mMainMap = maps[0];
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The provider is built here, after onCreate has resolved mCountry and mMainMap, which it
        // depends on.
        setItemsProvider(createItemsProvider());
    }

    @Override
    public void onInstallationProgressChanged(String s,
                                              InstallationProgress
                                                      installationProgress)
    {

    }

    @Override
    public void onInstallationStatusChanged(String s,
                                            InstallationStatus
                                                    installationStatus)
    {
        refresh();
    }

    @Override
    public void onInstallationErrorOccurred(String s,
                                            InstallationError installationError)
    {

    }

    @Override
    public void onInstallationFinished()
    {

    }

    @Override
    protected RecyclerView.Adapter createItemListAdapter()
    {
        // The main map is given to the adapter separately from the provider's items.
        return new CountryContentsAdapter
                (mInAppStoreManager,
                        mMainMap,
                        getItemsProvider(),
                        getItemSelectionListener(),
                        getProductActionListener());
    }

    @Override
    protected void refresh()
    {
        // The main map is refreshed before the base class refresh runs.
        if (mMainMap != null) mMainMap.refresh();
        super.refresh();
    }

    private Country getCountry()
    {
        String countryId = getArguments().getString(KEY_COUNTRY_ID);
        return mInAppStoreManager.getCountry(countryId);
    }

    private ItemsProvider<Item> createItemsProvider()
    {
        // Excludes the main map from the provider's items by id; with no main map the exclusion
        // set stays null.
        Set<String> mainMapExclusions = null;
        if (mMainMap != null)
        {
            mainMapExclusions = new HashSet<>();
            mainMapExclusions.add(mMainMap.getId());
        }
        return new FlatGroupsItemsProvider(mCountry, new ItemFilter()
                .setExcludedItemIdentifiers(mainMapExclusions));
    }

    @Override
    protected int getFragmentLayoutId()
    {
        return R.layout.fragment_inappstore_country;
    }

    @Override
    public void onProductPurchased(String s)
    {
        refresh();
    }

    @Override
    public void onProductPurchaseFailed(String s, PurchaseError purchaseError)
    {

    }

    @Override
    public void
    onProductListPrepared()
    {

    }

    @Override
    public void onProductListPreparationFailed(int i, String s)
    {

    }

    @Override
    public void onPurchasesRestored()
    {
        refresh();
    }

    @Override
    public void onPurchasesRestoreFailed(String s)
    {

    }
}
