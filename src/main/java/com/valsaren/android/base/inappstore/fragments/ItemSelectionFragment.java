/*
 * Lists the contents of one store group, found by the id in its arguments, and lets the user
 * search within it. The flattened group list is installed through a delayed runnable. A search
 * asks the store manager for matches and shows the results through a SimpleItemsProvider, and
 * cancelling clears them.
 */
package com.valsaren.android.base.inappstore.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.valsaren.android.base.inappstore.FragmentOptions;
import com.valsaren.android.base.inappstore.SelectionFragmentWithSearch;
import com.valsaren.android.base.inappstore.adapters.ItemListAdapter;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.FlatGroupsItemsProvider;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.ItemsProvider;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.SimpleItemsProvider;

import mivono.android.navigationsystem.inappstore.Group;
import mivono.android.navigationsystem.inappstore.Item;
import mivono.android.navigationsystem.inappstore.SearchParameters;

public class ItemSelectionFragment extends SelectionFragmentWithSearch<Item>
{
    private final static String KEY_ROOT_GROUP_ID = "root_group_id";

    Handler mHandler = new Handler();
    Group mRootGroup;
    boolean mItemsProviderPending;
    /**
     * Clears the pending flag before installing the provider so onStart will not post it again.
     */
    private final Runnable mSetItemsProviderRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            mItemsProviderPending = false;
            setItemsProvider(new FlatGroupsItemsProvider(mRootGroup));
        }
    };

    /**
     * Null options fall back to defaults; the root group id is stored under KEY_ROOT_GROUP_ID.
     */
    public static ItemSelectionFragment newInstance(String rootGroupId,
                                                    FragmentOptions options)
    {
        ItemSelectionFragment f = new ItemSelectionFragment();
        FragmentOptions fragmentOptions = options == null ? FragmentOptions
                .builder().build() : options;
        Bundle args = fragmentOptions.toBundle();
        args.putString(KEY_ROOT_GROUP_ID, rootGroupId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mRootGroup = getRootGroup();
        String name = mRootGroup.getName();
        // The group's name becomes the title only when it is not empty, so otherwise the title
        // read from the arguments stays.
        if (!TextUtils.isEmpty(name))
        {
            setTitle(name);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The items provider is set 300 ms after activity creation. onStop removes the pending
        // post, so it never runs after the fragment stops; onStart posts it again if it has not run.
        mItemsProviderPending = true;
        mHandler.postDelayed(mSetItemsProviderRunnable, 300);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (mItemsProviderPending)
        {
            // Removing before posting keeps a single pending post if one is still queued.
            mHandler.removeCallbacks(mSetItemsProviderRunnable);
            mHandler.postDelayed(mSetItemsProviderRunnable, 300);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Passing null removes every queued callback and message on this handler, not just the
        // provider runnable.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected RecyclerView.Adapter createItemListAdapter()
    {
        return new ItemListAdapter(mInAppStoreManager, getItemsProvider(),
                getItemSelectionListener(), getProductActionListener(), false);
    }

    @Override
    protected void performSearch(String query)
    {
        // An empty query starts no search and leaves the current results as they are.
        if (query.isEmpty()) return;
        SearchParameters searchParameters = new SearchParameters();
        searchParameters.pattern = query;
        // Products are included in matches only when this group is not the store's root group,
        // compared by id.
        searchParameters.includeProducts = !mRootGroup.getId().equals
                (mInAppStoreManager.getRootGroup().getId());
        onSearchStarted();
        mInAppStoreManager.findItems(mRootGroup.getId(),
                searchParameters, this);
    }

    @Override
    protected void cancelSearch()
    {
        mInAppStoreManager.cancelItemsSearch();
        // The cast selects the ItemsProvider overload rather than the Item[] one for the null
        // argument.
        onSearchFinished((ItemsProvider) null);
    }

    @Override
    public void onSearchFinished(Item[] items)
    {
        // Results arriving from findItems are wrapped in a SimpleItemsProvider and passed on to
        // the provider overload.
        onSearchFinished(new SimpleItemsProvider(items));
    }

    private Group getRootGroup()
    {
        String rootGroupId = getArguments().getString(KEY_ROOT_GROUP_ID);
        return mInAppStoreManager.getGroup(rootGroupId);
    }
}
