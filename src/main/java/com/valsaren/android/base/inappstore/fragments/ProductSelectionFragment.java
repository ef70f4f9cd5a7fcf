/*
 * Lists store items for one page type (installed products, safety cameras, voices or updates),
 * chosen by a serialized SelectionPageType argument. newInstance packs the options and the type
 * into the arguments. After activity creation, a delayed handler post builds the matching items
 * provider and passes it to the base class, which builds the adapter. Search swaps the provider's
 * filter for one with a name pattern. Cancelling the search restores the shared default filter
 * that excludes installed products.
 */
package com.valsaren.android.base.inappstore.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.valsaren.android.base.inappstore.FragmentOptions;
import com.valsaren.android.base.inappstore.SelectionFragmentWithSearch;
import com.valsaren.android.base.inappstore.adapters.ItemListAdapter;
import com.valsaren.android.base.inappstore.controllers.SelectionPageType;
import com.valsaren.android.base.inappstore.controllers.filters.ProductFilter;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.InstalledProductsProvider;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.ItemsProvider;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.SimpleItemsProvider;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.SpecificProductTypeProvider;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.UpdatesProvider;

import mivono.android.navigationsystem.inappstore.Item;
import mivono.android.navigationsystem.inappstore.ProductType;

public class ProductSelectionFragment extends SelectionFragmentWithSearch<Item>
{
	/** Bundle key for {@link SelectionPageType} parameter. */
	protected static final String KEY_SELECTION_PAGE_TYPE = "selection_page_type";

	/**
	 * Static, so every instance shares it; it only excludes installed products and sets no name
	 * pattern.
	 */
	private static final ProductFilter mDefaultFilter = new ProductFilter().setIncludeInstalled(false);
	private Handler mHandler = new Handler();
	/**
	 * True from a post until its runnable runs; onStop leaves it set so that onStart knows to post
	 * again.
	 */
	private boolean mProviderSetupPending;

	public static ProductSelectionFragment newInstance(SelectionPageType type, FragmentOptions options)
	{
		ProductSelectionFragment fragment = new ProductSelectionFragment();

		// Null options fall back to a default-built FragmentOptions before the arguments bundle is
		// made from them.
		if( options == null )
		{
			options = FragmentOptions.builder().build();
		}
		Bundle arguments = options.toBundle();
		arguments.putSerializable(KEY_SELECTION_PAGE_TYPE, type);

		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The provider is set 300 ms after activity creation, not at once. onStop removes the
		// pending post and onStart posts it again while it has not run.
		postProviderSetup();
	}

	private void postProviderSetup()
	{
		mProviderSetupPending = true;
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mProviderSetupPending = false;
				setItemsProvider(createItemsProvider());
			}
		}, 300);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// This also fires on the first start, because onActivityCreated has just posted: the
		// earlier post is dropped and the 300 ms wait starts over.
		if( mProviderSetupPending )
		{
			// Clears every callback on this handler, and in this class the handler only ever
			// receives the setup post.
			mHandler.removeCallbacksAndMessages(null);
			postProviderSetup();
		}
	}

	@Override
	protected void performSearch(String queryText)
	{
		// An empty query leaves the current filter and list unchanged.
		if( queryText.isEmpty() )
		return;

		ItemsProvider<Item> itemsProvider = getItemsProvider();
		if( itemsProvider != null )
		{
			// A fresh filter on each search: installed products stay excluded, and queryText
			// becomes the name pattern.
			itemsProvider.setFilter(new ProductFilter().setIncludeInstalled(false).setNamePattern(queryText));
			onSearchFinished(itemsProvider);
			getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	protected void cancelSearch()
	{
		ItemsProvider<Item> itemsProvider = getItemsProvider();
		if( itemsProvider != null )
		{
			// If setFilter throws UnsupportedOperationException, the adapter is not notified and
			// the list stays as it is.
			try
			{
				itemsProvider.setFilter(mDefaultFilter);
				getAdapter().notifyDataSetChanged();
			}
			catch( UnsupportedOperationException ignore )
			{
				// just do nothing
			}
		}
	}

	@Override
	public void onSearchFinished(Item[] items)
	{
		// Wraps a plain array result in a SimpleItemsProvider, so it goes through the same
		// provider-based path as a filtered search.
		onSearchFinished(new SimpleItemsProvider(items));
	}

	@Override
	protected RecyclerView.Adapter createItemListAdapter()
	{
		SelectionPageType selectionPageType = (SelectionPageType) getArguments().getSerializable(KEY_SELECTION_PAGE_TYPE);
		// The last flag is true only for the INSTALLED page.
		return new ItemListAdapter(mInAppStoreManager, getItemsProvider(), getItemSelectionListener(), getProductActionListener(), (selectionPageType == SelectionPageType.INSTALLED));
	}

	private ItemsProvider<Item> createItemsProvider()
	{
		SelectionPageType selectionPageType = (SelectionPageType) getArguments().getSerializable(KEY_SELECTION_PAGE_TYPE);
		if( selectionPageType == null )
		{
			throw new IllegalArgumentException("Page type is not specified");
		}

		switch( selectionPageType )
		{
			case INSTALLED:
				// Reads the hide flag from the arguments; Bundle.getBoolean gives false when the
				// key is absent.
				return new InstalledProductsProvider(getActivity(), mInAppStoreManager, getArguments().getBoolean("hide_maps_included_in_bundles"));
			case SAFETY_CAMERAS:
				return new SpecificProductTypeProvider(getActivity(), mInAppStoreManager, ProductType.SPEED_CAMERAS, mDefaultFilter);
			case VOICES:
				return new SpecificProductTypeProvider(getActivity(), mInAppStoreManager, ProductType.VOICE_PACK, mDefaultFilter);
			case UPDATES:
				return new UpdatesProvider(getActivity(), mInAppStoreManager);
		}
		// Reached for a page type with no case here, which hands the base class a null provider.
		return null;
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Drops the pending setup post, if any, so the provider is not built while the fragment is
		// stopped.
		mHandler.removeCallbacksAndMessages(null);
	}
}
