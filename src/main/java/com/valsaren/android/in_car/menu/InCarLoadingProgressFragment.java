/*
 * Shows a waiting screen with a cancel button and starts a nearby-POI search for one category one
 * second after each resume, using the finder and category handed to newInstance. One cached
 * runnable is posted in onResume and removed in onPause and on cancel. Removal matches the
 * runnable by identity, so all three calls must get the same instance from getRunnable. The
 * handler holds the fragment only through a weak reference.
 */
package com.valsaren.android.in_car.menu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentanex.android.navmiiviews.controllers.main_menu.ActionBarController;
import com.rentanex.android.navmiiviews.fragments.in_car.InCarBaseMenuFragment;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.PoiNearbyType;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.PoiFinder;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.PoiFinderCallback;

import java.lang.ref.WeakReference;

public class InCarLoadingProgressFragment extends InCarBaseMenuFragment {

	public static final String TAG = InCarLoadingProgressFragment.class.getSimpleName();

	private SearchHandler mHandler;
	private Runnable mRunnable;
	public static boolean shouldSearch;
	private PoiFinderCallback mCallback;
	private PoiNearbyType mPoiType;
	private PoiFinder mPoiFinder;

	/**
	 * The finder and category are set straight on the fields, not through an arguments Bundle, so
	 * an instance the system recreates has both null.
	 */
	public static final InCarLoadingProgressFragment newInstance(PoiFinder finder, PoiNearbyType categoryId) {
		InCarLoadingProgressFragment fragment = new InCarLoadingProgressFragment();
		fragment.mPoiType = categoryId;
		fragment.mPoiFinder = finder;

		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_in_car_main_menu_search_progress;
	}

	@Override
	public ActionBarController.ActionBarModes getMode() {
		return ActionBarController.ActionBarModes.EMPTY;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		view.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing the pending start before closing means that a cancel inside the first
				// second never starts a search.
				mHandler.removeCallbacks(getRunnable());
				closeCurrentFragment();
			}
		});
		return view;
	}

	@Override
	public String getFragmentBaseTag() {
		return TAG;
	}

	@Override
	public void onResume() {
		super.onResume();
		SearchHandler h = getSearchHandler();
		// Each resume starts the full 1000 ms delay again. For example, a pause at 600 ms removes
		// the post in onPause, and the next resume waits another 1000 ms.
		h.postDelayed(getRunnable(), 1000);
	}

	@Override
	public void onPause() {
		if (mHandler != null) {
			mHandler.removeCallbacks(getRunnable());
		}
		super.onPause();
	}

	private SearchHandler getSearchHandler() {
		if (mHandler == null) {
			mHandler = new SearchHandler(this);
		}
		return mHandler;
	}

	/**
	 * The runnable is built once and reused, because removeCallbacks only drops the exact instance
	 * that was posted.
	 */
	public Runnable getRunnable() {
		if (mRunnable == null) {
			mRunnable = new Runnable() {
				@Override
				public void run() {
					// A screen that the system restores has no finder to search with, so it closes.
					if (mPoiFinder == null) {
						closeCurrentFragment();
						return;
					}
					// The search result goes to the listener that was set on the finder, not to
					// this fragment.
					mCallback = mPoiFinder.start(mPoiType);
				}
			};
		}
		return mRunnable;
	}

	private static class SearchHandler extends Handler {
		/**
		 * The fragment is kept weakly, so a message still queued does not hold on to it after it
		 * is gone.
		 */
		private final WeakReference<InCarLoadingProgressFragment> mProgress;

		public SearchHandler(InCarLoadingProgressFragment searchProgressFragment) {
			mProgress = new WeakReference<>(searchProgressFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			InCarLoadingProgressFragment searchProgressFragment = mProgress.get();
			if(searchProgressFragment != null) {
				msg.getCallback().run();
			}
		}
	}
}
