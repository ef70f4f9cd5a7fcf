/*
 * Connects a TripsManager to a TripListAdapter and a RecyclerView to page in trips. The expected
 * order is onCreate, onCreateView, then onResume and onPause, then onDestroyView and onDestroy.
 * onResume requests the first page when nothing is loaded yet, and a scroll listener requests
 * further pages as the end comes near. As a TripsListener, it passes inserted, changed and removed
 * ranges to the adapter. It also tracks loading and updating flags and reports them only while
 * resumed, and scrolls to the top when an update grows the list.
 */
package com.valsaren.android.regular.user_profile.trips.trip_list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import mivono.android.navigationsystem.userprofile.TripsListener;
import mivono.android.navigationsystem.userprofile.TripsManager;

public class TripsLoadingHelper implements TripsListener {
	
	/**
	 * The next page is requested once the last visible item is within this many items of the end.
	 */
	private static final int VISIBLE_THRESHOLD = 5;
	/**
	 * Number of trips requested per page.
	 */
	private static final int LOADED_ITEMS_COUNT = 15;
	
	private TripsManager tripsManager;
	
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private TripListAdapter adapter;
	private OnTripsLoadingListener listener;
	
	/**
	 * Adapter item count saved when an update starts and compared when it finishes.
	 */
	private int lastItemCount;
	private boolean isResumed;
	private boolean isLoading, isUpdating;
	/**
	 * isFirstLoading limits the automatic first request to one. isAllItemsLoaded blocks all later
	 * requests and is never reset.
	 */
	private boolean isFirstLoading = true, isAllItemsLoaded = false;
	
	public void setListener(OnTripsLoadingListener listener) {
		this.listener = listener;
	}
	
	private void notifyOnLoadingStarted() {
		if (listener != null) {
			listener.onLoadingStarted();
		}
	}
	
	private void notifyOnLoadingFinished() {
		if (listener != null) {
			listener.onLoadingFinished();
		}
	}
	
	private void notifyOnUpdatingStarted() {
		if (listener != null) {
			listener.onUpdatingStarted();
		}
	}
	
	private void notifyOnUpdatingFinished() {
		if (listener != null) {
			listener.onUpdatingFinished();
		}
	}
	
	public void onCreate(TripsManager tripsManager, TripListAdapter adapter) {
		this.tripsManager = tripsManager;
		// This pairs with removeListener in onDestroy; until it runs, manager events do not reach
		// the adapter.
		this.tripsManager.addListener(this);
		this.adapter = adapter;
	}
	
	public void onCreateView(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
		
		this.recyclerView = recyclerView;
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addOnScrollListener(SCROLL_LISTENER);
		recyclerView.setAdapter(adapter);
	}
	
	public void onDestroyView() {
		// Removed before layoutManager is nulled, since onScrolled dereferences it.
		recyclerView.removeOnScrollListener(SCROLL_LISTENER);
		recyclerView = null;
		layoutManager = null;
	}
	
	public void onDestroy() {
		tripsManager.removeListener(this);
		tripsManager = null;
		adapter = null;
	}
	
	public void onResume() {
		isResumed = true;
		// Reports are skipped while paused, so this passes the current state on at resume.
		notifyLoadingState();
		notifyUpdatingState();
		
		if (tripsManager.getLoadedTripCount() == 0 && isFirstLoading) {
			isFirstLoading = false;
			loadMoreTrips();
		}
	}
	
	public void onPause() {
		isResumed = false;
	}
	
	private void setLoadingState(boolean isLoading) {
		this.isLoading = isLoading;
		notifyLoadingState();
	}
	
	private void setUpdatingState(boolean isUpdating) {
		this.isUpdating = isUpdating;
		notifyUpdatingState();
		
		// Example: 10 items when the update starts and 13 when it ends scrolls to the top; an
		// equal or smaller count leaves the position alone. The count includes the loading row if
		// it is shown.
		if (isUpdating) {
			lastItemCount = adapter.getItemCount();
		} else if (lastItemCount < adapter.getItemCount()) {
			scrollToTop();
		}
	}
	
	private void scrollToTop() {
		// recyclerView is null between onDestroyView and the next onCreateView.
		if (recyclerView != null && adapter.getItemCount() > 0) {
			recyclerView.smoothScrollToPosition(0);
		}
	}
	
	private void notifyLoadingState() {
		// adapter is null after onDestroy.
		if (adapter == null || !isResumed) {
			return;
		}
		if (isLoading) {
			adapter.onLoadingStarted();
			notifyOnLoadingStarted();
		} else {
			adapter.onLoadingFinished();
			notifyOnLoadingFinished();
		}
	}
	
	private void notifyUpdatingState() {
		if (!isResumed) {
			return;
		}
		if (isUpdating) {
			notifyOnUpdatingStarted();
		} else {
			notifyOnUpdatingFinished();
		}
	}
	
	private void loadMoreTrips() {
		// Scroll events call this repeatedly, so a request is skipped while one is in progress or
		// after the end was reported.
		if (!isAllItemsLoaded && !isLoading) {
			setLoadingState(true);
			tripsManager.loadMoreTrips(LOADED_ITEMS_COUNT);
		}
	}
	
	@Override
	public void onTripsUpdateStarted() {
		setUpdatingState(true);
	}
	
	@Override
	public void onTripsUpdateFinished() {
		setUpdatingState(false);
	}
	
	@Override
	public void onTripsReloaded() {
		// A reload clears both the loading and the updating state.
		setLoadingState(false);
		setUpdatingState(false);
	}
	
	@Override
	public void onTripsUpdated(int changedPosition, int changedItemCount) {
		if (adapter != null) {
			adapter.notifyItemRangeChanged(changedPosition, changedItemCount);
		}
	}
	
	@Override
	public void onTripsAdded(int insertedPosition, int insertedItemCount) {
		if (adapter != null) {
			adapter.notifyItemRangeInserted(insertedPosition, insertedItemCount);
		}
	}
	
	@Override
	public void onTripsRemoved(int removedPosition, int removedItemCount) {
		if (adapter != null) {
			adapter.notifyItemRangeRemoved(removedPosition, removedItemCount);
		}
	}
	
	@Override
	public void onAllTripsLoaded() {
		// From here on, loadMoreTrips does nothing.
		isAllItemsLoaded = true;
		setLoadingState(false);
	}
	
	public interface OnTripsLoadingListener {
		void onLoadingStarted();
		
		void onLoadingFinished();
		
		void onUpdatingStarted();
		
		void onUpdatingFinished();
	}
	
	// Requests more trips when the last visible item gets close to the end of the list
	private final RecyclerView.OnScrollListener SCROLL_LISTENER = new RecyclerView.OnScrollListener() {
		private int totalItemCount;
		private int lastVisibleItem;
		
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			totalItemCount = layoutManager.getItemCount();
			lastVisibleItem = layoutManager.findLastVisibleItemPosition();
			
			// Example: with 15 items and the last visible position at 10, 15 <= 15, so a page is
			// requested. Every later scroll event past the threshold also calls loadMoreTrips,
			// which drops duplicates.
			if (totalItemCount <= (lastVisibleItem + VISIBLE_THRESHOLD)) {
				loadMoreTrips();
			}
		}
	};
}
