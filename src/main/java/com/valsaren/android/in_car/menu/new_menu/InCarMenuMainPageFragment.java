/*
 * The top-level in-car menu adds a header with the date, time and battery state to the base pager
 * screen. Two broadcast receivers are built once in onCreate, registered in onResume and
 * unregistered in onPause, so the header updates only while the screen is in front. The search bar
 * shows a query cached in menuController, and a search click can reopen that cached search. The
 * route overview and cancel-route buttons close the menu and pass the request to menuController.
 */
package com.valsaren.android.in_car.menu.new_menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.main_menu.ActionBarController;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.in_car.common.views.InCarBatteryProgressView;
import com.valsaren.android.in_car.menu.pages.PageContainer;
import com.valsaren.android.in_car.menu.pages.PageGenerator;
import com.valsaren.android.in_car.search.all_in_search.AllSearchFragment;
import com.valsaren.android.in_car.search.common.models.SearchHelper;
import com.valsaren.android.in_car.search.specific.SpecificSearchFragment;

import java.util.Date;
import java.util.List;

public class InCarMenuMainPageFragment extends InCarMenuBasePagerFragment {

	public static final String TAG = InCarMenuMainPageFragment.class.getSimpleName();

	private TextView timeView;
	private TextView dateView;
	private BroadcastReceiver timeChangedReceiver;
	private InCarBatteryProgressView batteryView;
	private BroadcastReceiver broadcastInfoReceiver;

	public static InCarMenuMainPageFragment newInstance() {
		return new InCarMenuMainPageFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		broadcastInfoReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Before the view exists, updates are dropped.
				if (batteryView == null) return;

				// A missing level reads as 0 and a missing status as -1. The raw level goes to the
				// view unchanged.
				int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
				// A full battery counts as charging, so the charge indicator stays on while
				// plugged in at 100%. Discharging, not charging and unknown statuses turn it off.
				boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

				batteryView.setBatteryCharge(isCharging);
				batteryView.setProgress(rawLevel);
			}
		};
		timeChangedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// This runs on each time-tick broadcast, sent once a minute, and reformats the
				// current date and time.
				if (dateView == null || timeView == null) return;
				Date currentTime = new Date();
				dateView.setText(HudDataConverter.formatMonthDay(currentTime));
				timeView.setText(HudDataConverter.formatTime(currentTime));
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView != null) {
			dateView = (TextView) rootView.findViewById(R.id.main_menu_date);
			timeView = (TextView) rootView.findViewById(R.id.main_menu_time);
			batteryView = (InCarBatteryProgressView) rootView.findViewById(R.id.main_menu_battery);
			Date currentTime = new Date();
			// The header is filled at once so it is not blank until the first minute tick.
			dateView.setText(HudDataConverter.formatMonthDay(currentTime));
			timeView.setText(HudDataConverter.formatTime(currentTime));
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
			// right away. The time tick only arrives at the next minute.
			getActivity().registerReceiver(broadcastInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			getActivity().registerReceiver(timeChangedReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		} catch (Exception exception) {
			// registration failures are ignored
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// This undoes the registration made in onResume. Any exception, such as a receiver
			// that was never registered, is swallowed.
			getActivity().unregisterReceiver(broadcastInfoReceiver);
			getActivity().unregisterReceiver(timeChangedReceiver);
		} catch (Exception exception) {
			// receivers may not have been registered
		}
	}

	@Override
	public ActionBarController.ActionBarModes getMode() {
		return ActionBarController.ActionBarModes.MAIN_MENU;
	}

	@Override
	public void onActionBarCreated(ActionBarController controller) {
		if (menuController == null || controller == null) return;

		// A cached non-empty query is shown as search text. Otherwise the bar shows the
		// search-everywhere hint.
		if (menuController.getCachedSearchHelper() != null
				&& !TextUtils.isEmpty(menuController.getCachedSearchHelper().getSearchQuery()))
			controller.setSearchText(menuController.getCachedSearchHelper().getSearchQuery());
		else controller.setSearchHint(getString(R.string.InCar_AllSearch_SearchEverywhere));
	}

	@Override
	public String getFragmentBaseTag() {
		return TAG;
	}

	@Override
	public boolean onSearchClicked() {
		// Only a cached SearchHelper with a non-empty query is reopened, as a specific search or
		// an all-places search depending on isSpecific.
		if (menuController != null && menuController.getCachedSearchHelper() != null && menuController.getCachedSearchHelper() instanceof SearchHelper
				&& !TextUtils.isEmpty(menuController.getCachedSearchHelper().getSearchQuery())) {
			SearchHelper cachedSearchHelper = (SearchHelper) menuController.getCachedSearchHelper();
			if (!cachedSearchHelper.isSpecific())
				openSearchFragment(AllSearchFragment.newInstance(cachedSearchHelper));
			else openSearchFragment(SpecificSearchFragment.newInstance(cachedSearchHelper));
			// The cache is cleared after reopening, so the next search click does not restore the
			// same query.
			menuController.clearCacheMenu();
			return true;
		} else {
			// With no cached query, the base behaviour may open the all-places search, but this
			// method still returns false.
			super.onSearchClicked();
			return false;
		}
	}

	@Override
	protected List<PageContainer> generatePages() {
		return PageGenerator.generateMainMenuPages(getActivity());
	}

	@Override
	protected void showDirections() {
	}

	@Override
	protected void showRouteOverview() {
		if (menuController != null) {
			// The menu closes before menuController is told. With no controller, neither happens.
			closeMenu();
			menuController.notifyRouteOverview();
		}
	}

	@Override
	protected void cancelRoute() {
		if (menuController != null) {
			closeMenu();
			menuController.notifyCancelRoute();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_in_car_main_menu_view_pager;
	}
}
