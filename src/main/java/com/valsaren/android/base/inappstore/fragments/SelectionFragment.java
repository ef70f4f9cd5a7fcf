/*
 * Base for store list pages: it owns a RecyclerView, an adapter built by subclasses, an items
 * provider, and a placeholder shown when the provider has no items. setItemsProvider sets the
 * provider and rebuilds the adapter while the fragment is attached. The adapter and the
 * placeholder view survive view recreation and are reattached in onCreateView. Store events,
 * registered between onAttach and onDetach, refresh the single changed product or, for some
 * install states, restored purchases and finished installs, the whole list.
 */
package com.valsaren.android.base.inappstore.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.ItemsProvider;

import mivono.android.navigationsystem.inappstore.InAppStoreEventListener;
import mivono.android.navigationsystem.inappstore.InstallationError;
import mivono.android.navigationsystem.inappstore.InstallationProgress;
import mivono.android.navigationsystem.inappstore.InstallationStatus;
import mivono.android.navigationsystem.inappstore.PurchaseError;

public abstract class SelectionFragment<ItemType> extends BaseFragment implements InAppStoreEventListener
{
	private RecyclerView mItemListView;
	private RecyclerView.Adapter mAdapter;
	/**
	 * Parent of the placeholder; it is hidden whenever the provider reports one or more items.
	 */
	private ViewGroup placeholderContainer;
	/**
	 * Kept across view recreation; a subclass may supply its own through setPlaceholderView.
	 */
	private View placeholderView;
	private ItemsProvider<ItemType> mItemsProvider;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = createFragmentView(inflater, container);
		mItemListView = (RecyclerView) view.findViewById(R.id.item_list_view);
		mItemListView.setHasFixedSize(true);
		mItemListView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mItemListView.setItemAnimator(null);
		// An adapter from an earlier view is put back; if none exists yet, setItemsProvider or
		// refresh builds one later.
		if( mAdapter != null )
		mItemListView.setAdapter(mAdapter);

		placeholderContainer = (ViewGroup) view.findViewById(R.id.placeholder_container);

		// The default placeholder is inflated only when no placeholder was set earlier.
		if( placeholderView == null)
		{
			placeholderView = inflater.inflate(R.layout.inappstore_default_list_placeholder, placeholderContainer, false);
		}
		addPlaceholderView();

		// Placeholder visibility must be computed again for the new container, or it keeps the
		// visibility the layout gives it.
		checkIfNoItems();

		return view;
	}

	@Override
	public void onDestroyView()
	{
		// Detach the retained adapter so it no longer observes the discarded list view.
		if( mItemListView != null )
		mItemListView.setAdapter(null);
		super.onDestroyView();
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		if( mInAppStoreManager != null )
		{
			mInAppStoreManager.addInAppStoreEventListener(this);
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		if( mInAppStoreManager != null )
		{
			mInAppStoreManager.removeInAppStoreEventListener(this);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onInstallationProgressChanged(String productId, InstallationProgress progress)
	{
		ItemsProvider<ItemType> itemsProvider = getItemsProvider();
		if( itemsProvider != null )
		itemsProvider.refresh(productId);
	}

	@Override
	public void onInstallationStatusChanged(String productId, InstallationStatus status)
	{
		InstallationStatus.StatusCode statusCode = status.getStatusCode();
		// Status codes other than these five only update that product; the five listed ones
		// trigger a full refresh, which also rechecks the placeholder.
		if(
			statusCode != InstallationStatus.StatusCode.QUEUED 			&&
			statusCode != InstallationStatus.StatusCode.INITIALIZING 	&&
			statusCode != InstallationStatus.StatusCode.FAILED 			&&
			statusCode != InstallationStatus.StatusCode.SUCCEEDED 		&&
			statusCode != InstallationStatus.StatusCode.CANCELED
		)
		{
			ItemsProvider<ItemType> itemsProvider = getItemsProvider();
			if( itemsProvider != null )
			itemsProvider.refresh(productId);
		}
		else
		{
			refresh();
		}
	}

	@Override
	public void onInstallationErrorOccurred(String productId, InstallationError error)
	{
		ItemsProvider<ItemType> itemsProvider = getItemsProvider();
		if( itemsProvider != null )
		itemsProvider.refresh(productId);
	}

	@Override
	public void onInstallationFinished()
	{
		refresh();
	}

	@Override
	public void onPurchasesRestored()
	{
		refresh();
	}

	// ignore callbacks
	@Override
	public void onProductListPrepared()
	{
	}

	@Override
	public void onProductListPreparationFailed(int errorCode, String errorDescription)
	{
	}

	@Override
	public void onProductPurchased(String productId)
	{
	}

	@Override
	public void onProductPurchaseFailed(String productId, PurchaseError error)
	{
	}

	@Override
	public void onPurchasesRestoreFailed(String errorDescription)
	{
	}

	public void setPlaceholderVerticalOffset(int offset)
	{
		if( placeholderContainer != null )
		placeholderContainer.setTranslationY(offset);
	}

	protected abstract RecyclerView.Adapter createItemListAdapter();

	protected int getFragmentLayoutId()
	{
		return R.layout.fragment_inappstore_item_selection;
	}

	protected ItemsProvider<ItemType> getItemsProvider()
	{
		return mItemsProvider;
	}

	public void setItemsProvider(ItemsProvider<ItemType> itemsProvider)
	{
		// Setting the same instance again, null included, does nothing.
		if( itemsProvider == mItemsProvider )
		return;

		mItemsProvider = itemsProvider;
		// Before attach the adapter is not rebuilt here; refresh builds one later if none exists.
		if( isAttached() )
		initializeItemListAdapter();

		checkIfNoItems();
	}

	protected void setPlaceholderView(View placeholderView)
	{
		this.placeholderView = placeholderView;
		addPlaceholderView();
	}

	private void addPlaceholderView()
	{
		if( placeholderContainer == null || placeholderView == null )
		return;

		// A View can have only one parent, so it is detached from its old container before being
		// added to the current one.
		ViewGroup parent = (ViewGroup) placeholderView.getParent();
		if( parent != null )
		{
			parent.removeView(placeholderView);
		}

		placeholderContainer.removeAllViews();
		placeholderContainer.addView(placeholderView);
	}

	protected RecyclerView.Adapter getAdapter()
	{
		return mAdapter;
	}

	protected void refresh()
	{
		if( mItemsProvider != null )
		mItemsProvider.refresh();
		// An existing adapter is only notified; a missing one is built, which also binds it to the
		// list view.
		if( mAdapter != null )
		mAdapter.notifyDataSetChanged();
		else
		initializeItemListAdapter();

		checkIfNoItems();
	}

	protected void initializeItemListAdapter()
	{
		mAdapter = createItemListAdapter();
		// With no list view yet, the adapter is only stored, and onCreateView attaches it later.
		if( mAdapter != null && mItemListView != null )
		mItemListView.setAdapter(mAdapter);
	}

	protected RecyclerView getItemListView()
	{
		return mItemListView;
	}

	private View createFragmentView(LayoutInflater inflater, ViewGroup container)
	{
		return inflater.inflate(getFragmentLayoutId(), container, false);
	}

	private void checkIfNoItems()
	{
		if( placeholderContainer == null || mItemsProvider == null )
		return;

		int itemCount = mItemsProvider.getItemCount();
		// A count of zero or less shows the placeholder.
		if( itemCount > 0 )
		placeholderContainer.setVisibility(View.GONE);
		else
		placeholderContainer.setVisibility(View.VISIBLE);
	}
}
