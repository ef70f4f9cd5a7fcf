/*
 * Base for in-car menu screens built from a ViewPager of button pages that subclasses supply
 * through generatePages and their layout. Every page reports its buttons to onButtonClicked, which
 * opens search screens, sub-menus, preferences or the store, or moves between pages.
 * Nearby-category searches open an InCarLoadingProgressFragment that shares this fragment's
 * PoiFinder. The finder's completion comes back to onPoiSearchCompleted, and results reach
 * menuController through notifySearchPoiSelected. Pages and finder are built in onCreate when the
 * SDK is ready; otherwise onCreateView builds them.
 */
package com.valsaren.android.in_car.menu.new_menu;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.rentanex.android.navmiiviews.controllers.settings.MainSharedPreferences;
import com.rentanex.android.navmiiviews.fragments.in_car.InCarBaseMenuFragment;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.InCarPreferenceFragment;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.common.UiModeManager;
import com.valsaren.android.base.common.database.entity.TableForeignHolder;
import com.valsaren.android.base.common.database.entity.table.Favorite;
import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.PoiNearbyType;
import com.valsaren.android.base.common.poi.categories.PoiCategoryHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.poi.models.PoiItemCategory;
import com.valsaren.android.base.inappstore.controllers.InAppStoreOptions;
import com.valsaren.android.base.inappstore.controllers.InAppStorePageType;
import com.valsaren.android.base.preferences.converters.SettingsConverterFactory;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.PoiFinder;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.private_search.PrivateSearchPoiFinder;
import com.valsaren.android.in_car.menu.InCarLoadingProgressFragment;
import com.valsaren.android.in_car.menu.pages.PageContainer;
import com.valsaren.android.in_car.menu.pages.ViewPagerAdapter;
import com.valsaren.android.in_car.preferences.PreferencePageImpl;
import com.valsaren.android.in_car.search.all_in_search.AllSearchFragment;
import com.valsaren.android.in_car.search.common.BaseSearchFragment;
import com.valsaren.android.in_car.search.common.models.SearchType;
import com.valsaren.android.in_car.search.trip_advisor.TripAdvisorSearchFragment;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenPrivateApi;

public abstract class InCarMenuBasePagerFragment extends InCarBaseMenuFragment implements PoiFinder.PoiItemFinderListener, PageContainer.OnMainMenuButtonClicked {
	/**
	 * This is kept so that onPoiSearchCompleted can tell whether the progress screen is still in
	 * front before closing it.
	 */
	protected InCarLoadingProgressFragment searchingProgressFragment;
	protected CirclePageIndicator circleIndicator;
	protected ViewPagerAdapter adapter;
	protected List<PageContainer> pages;
	protected ViewPager pager;
	/**
	 * One finder serves every category search from this menu. This fragment is its listener until
	 * onDestroy.
	 */
	protected PoiFinder poiFinder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no activity or an uninitialised SDK, pages and poiFinder stay null here and are
		// created later in onCreateView.
		if (getActivity() == null || !((ValsarenApplication) getActivity().getApplication()).isSdkInitialized())
			return;

		poiFinder = new PrivateSearchPoiFinder(getPrivateApi(), getValsarenControl().getCurrentPosition());
		poiFinder.setPoiItemFinderListener(this);

		pages = generatePages();
		// Every page reports its button clicks to this fragment.
		for (PageContainer pageContainer : pages) pageContainer.setOnMainMenuButtonClickedListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (view != null) {
			pager = (ViewPager) view.findViewById(R.id.pager);
			circleIndicator = (CirclePageIndicator) view.findViewById(R.id.pager_indicator);
			// This covers the early return in onCreate. Pages built there are reused, so listeners
			// are set only once per list.
			if (pages == null || pages.size() == 0) {
				pages = generatePages();
				for (PageContainer pageContainer : pages) pageContainer.setOnMainMenuButtonClickedListener(this);
			}
			// A new adapter is bound each time the view is created, because the earlier pager view
			// is gone.
			adapter = new ViewPagerAdapter(pages);
			pager.setAdapter(adapter);

			initCircleIndicator();
			circleIndicator.setViewPager(pager);

			// This builds the finder when onCreate returned early before making it.
			if (poiFinder == null) {
				poiFinder = new PrivateSearchPoiFinder(getPrivateApi(), getValsarenControl().getCurrentPosition());
				poiFinder.setPoiItemFinderListener(this);
			}
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (poiFinder != null) {
			// Clearing the listener stops a search that finishes after destruction from calling
			// back into this fragment.
			poiFinder.setPoiItemFinderListener(null);
		}
	}

	@Override
	public boolean onSearchClicked() {
		Fragment currentFragment = getCurrentFragment();
		if (currentFragment != null && currentFragment instanceof BaseSearchFragment) {
			return false;
		}
		openAllSearch();
		return true;
	}

	@Override
	public void onButtonClicked(int id) {
		// Ids not listed here are ignored.
		switch (id) {
			case R.id.button_home:
				searchFavoriteByCategory(PoiCategoryHelper.home(), R.string.Global_Notifications_HomeLocationIsNotSet);
				break;
			case R.id.button_work:
				searchFavoriteByCategory(PoiCategoryHelper.work(), R.string.Global_Notifications_WorkLocationIsNotSet);
				break;
			case R.id.button_recents:
				openRecentsSearch();
				break;
			case R.id.button_favourites:
				openFavourites();
				break;
			case R.id.button_preferences:
				openPreferences();
				break;
			case R.id.button_nearby:
				openNearBy();
				break;
			case R.id.button_navigate_to:
				openNavigateTo();
				break;
			case R.id.button_fuel:
				searchPoiByType(PoiNearbyType.Fuel);
				break;
			case R.id.button_food:
				searchPoiByType(PoiNearbyType.Food);
				break;
			case R.id.button_parking:
				searchPoiByType(PoiNearbyType.Parking);
				break;
			case R.id.button_w3w:
				openW3wSearch();
				break;
			case R.id.button_google:
				openGoogleSearch();
				break;
			case R.id.button_tripadvisor:
				openTripAdvisorSearch();
				break;
			case R.id.button_foursquare:
				openFoursquareSearch();
				break;
			case R.id.button_upgrades:
				openUpgrades();
				break;
			case R.id.button_installed:
				openInstalled();
				break;
			case R.id.button_contacts:
				openContactsSearch();
				break;
			case R.id.button_address:
				openAddressSearch();
				break;
			case R.id.button_places:
				openPoiSearch();
				break;
			case R.id.button_next:
				// ViewPager clamps the index to the adapter range. On the last of three pages
				// (index 2), asking for 3 leaves it at 2. Back on page 0 likewise stays at 0.
				pager.setCurrentItem(pager.getCurrentItem() + 1);
				break;
			case R.id.button_back:
				pager.setCurrentItem(pager.getCurrentItem() - 1);
				break;
			case R.id.button_default_mode:
				// The menu is closed before the switch to the regular UI mode.
				closeMenu();
				UiModeManager.getInstance().setUiMode(UIMode.Regular);
				break;
			case R.id.button_directions:
				showDirections();
				break;
			case R.id.button_route_overview:
				showRouteOverview();
				break;
			case R.id.button_cancel_route:
				cancelRoute();
				break;
			default:
				break;
		}
	}

	protected void openFavourites() {
		openSearchFragment(AllSearchFragment.newInstance(SearchType.FAVOURITES, false, false, true));
	}

	protected void openNavigateTo() {
		openFragment(InCarMenuNavigateToPagerFragment.newInstance());
	}

	protected void openNearBy() {
		openFragment(InCarMenuNearbyPagerFragment.newInstance());
	}

	protected void openPreferences() {
		// The settings wrap the app's default shared preferences. They are filled with the SDK's
		// live values before the preference screen is created, so the screen shows current state.
		final MainSharedPreferences settings =
				new MainSharedPreferences(
						PreferenceManager.getDefaultSharedPreferences(getActivity()),
						SettingsConverterFactory.createInstance(getActivity().getApplicationContext())
				);

		loadCurrentValues(settings);

		final InCarPreferenceFragment preferencesFragment =
				InCarPreferenceFragment.newInstance(PreferencePageImpl.Main, settings);

		preferencesFragment.setTitle(getString(R.string.Global_Questions_Settings));

		openFragment(preferencesFragment);
	}

	protected void openTripAdvisorSearch() {
		openFragment(TripAdvisorSearchFragment.newInstance(null));
	}

	protected void openGoogleSearch() {
		openSearchFragment(AllSearchFragment.newInstance(SearchType.GOOGLE, true, false, false));
	}

	protected void openW3wSearch() {
		openSearchFragment(AllSearchFragment.newInstance(SearchType.W3W, true, false, false));
	}

	protected void openContactsSearch() {
		openSearchFragment(AllSearchFragment.newInstance(SearchType.CONTACTS, false, false, true));
	}

	protected void openRecentsSearch() {
		openSearchFragment(AllSearchFragment.newInstance(SearchType.RECENTS, false, false, true));
	}

	protected void openFoursquareSearch() {
		openSearchFragment(AllSearchFragment.newInstance(SearchType.FOURSQUARE, true, false, false));
	}

	protected void openPoiSearch() {
		openSearchFragment(AllSearchFragment.newInstance(SearchType.PLACES, true, false, false));
	}

	protected void openAddressSearch() {
		openSearchFragment(AllSearchFragment.newInstance(SearchType.ADDRESS, true, false, false));
	}

	protected void openAllSearch() {
		openSearchFragment(AllSearchFragment.newInstance(SearchType.ALL, true, false, false));
	}

	private void searchFavoriteByCategory(
			@NonNull final PoiItemCategory favCategory,
			@StringRes int messageResId) {
		// An id of -1 means the category could not be resolved, and then only a warning is logged.
		if (favCategory.id != -1) {
			final Favorite favorite = (Favorite) Favorite.getByCategoryId(favCategory.id, TableForeignHolder.favourites());
			// When no favourite is stored for the category, the caller's message, such as home not
			// set, is shown and nothing is selected.
			if (favorite == null) {
				Toast.makeText(getActivity(), messageResId, Toast.LENGTH_SHORT).show();
				return;
			}

			// The item is built from the stored favourite, and it is sent as a one-item selection
			// after the menu closes.
			final PoiItem poiItem = PoiItemHelper.valueOf(favorite);
			//fix boolean for poi
			poiItem.favourite = true;
			closeMenu();
			notifySearchPoiSelected(poiItem);
		} else {
			LOG.W("PoiItem", String.format("Not found category for %s type", favCategory.getSdkCategory().name));
		}
	}

	private void searchPoiByType(final PoiNearbyType poiType) {
		// Without the navigation control nothing is opened.
		if (getValsarenControl() == null) return;
		// The progress screen receives this fragment's finder, so the result comes back to
		// onPoiSearchCompleted here.
		searchingProgressFragment = InCarLoadingProgressFragment.newInstance(poiFinder, poiType);
		openFragment(searchingProgressFragment);
	}

	protected void openSearchFragment(final BaseSearchFragment searchFragment) {
		openFragment(searchFragment);
	}

	/**
	 * This and openInstalled differ only in which store page the intent opens.
	 */
	public void openUpgrades() {
		final InAppStoreOptions inAppStoreOptions = InAppStoreOptions.builder()
				.setPageType(InAppStorePageType.DEFAULT)
				.build();
		final Intent intentMarket = inAppStoreOptions.toIntent(getActivity());
		startActivity(intentMarket);
	}

	public void openInstalled() {
		final InAppStoreOptions inAppStoreOptions = InAppStoreOptions.builder()
				.setPageType(InAppStorePageType.PURCHASES)
				.build();
		final Intent intentMarket = inAppStoreOptions.toIntent(getActivity());
		startActivity(intentMarket);
	}

	/**
	 * This sets radius, stroke and colours (transparent page dots, white fill and stroke). It is
	 * called before the indicator is bound to the pager.
	 */
	protected void initCircleIndicator() {
		Resources resources = getResources();
		circleIndicator.setRadius(resources.getDimension(R.dimen.in_car_indicator_radius));
		circleIndicator.setStrokeWidth(resources.getDimension(R.dimen.in_car_indicator_stroke_radius));
		circleIndicator.setPageColor(ContextCompat.getColor(getActivity().getBaseContext(), R.color.transparent));
		circleIndicator.setFillColor(ContextCompat.getColor(getActivity().getBaseContext(), R.color.white));
		circleIndicator.setStrokeColor(ContextCompat.getColor(getActivity().getBaseContext(), R.color.white));
		circleIndicator.setCentered(true);
	}

	/**
	 * These three route hooks do nothing here. Their buttons have an effect only where a subclass
	 * overrides them.
	 */
	protected void showDirections() {

	}
	protected void showRouteOverview() {

	}
	protected void cancelRoute() {

	}

	@Override
	public void onPoiSearchCompleted(PoiNearbyType poiType, List<PoiItem> list) {
		// A null or empty result shows a toast. The top fragment is closed only while the progress
		// screen is resumed, so a screen opened over it is left alone.
		if (list == null || list.size() == 0) {
			Toast.makeText(getActivity(), R.string.Search_Common_NoResults, Toast.LENGTH_SHORT).show();
			if (searchingProgressFragment != null && searchingProgressFragment.isResumed()) {
				closeCurrentFragment();
			}
			return;
		}

		closeMenu();
		// The whole result list is passed on with the first item, index 0, selected.
		notifySearchPoiSelected(list, 0);
	}

	public void notifySearchPoiSelected(@NonNull final PoiItem poiItem) {
		// The single item is wrapped in a one-element list with index 0 selected. Without a
		// menuController the selection is dropped.
		if (poiItem == null) return;
		List<Object> list = new ArrayList<>();
		list.add(poiItem);

		if (menuController != null)
			menuController.notifyOnSearchPoiSelected(list, 0);
	}

	public void notifySearchPoiSelected(@NonNull final List<PoiItem> list, int selectedItemIndex) {
		// An empty list is ignored. A copy of the list is handed to menuController.
		if (list == null || list.size() == 0) return;

		if (menuController != null)
			menuController.notifyOnSearchPoiSelected(new ArrayList<>(list), selectedItemIndex);
	}

	private void loadCurrentValues(@NonNull final SharedPreferences preferences) {
		final ValsarenPrivateApi privateApi = getPrivateApi();
		if (privateApi == null) {
			return;
		}
		// The four SDK flags are written in one edit. apply() updates the in-memory values at once
		// and writes to disk in the background.
		final SharedPreferences.Editor editor = preferences.edit();

		editor.putBoolean(SettingsKeys.OfflineTracking.key(), privateApi.isOfflineTrackingEnabled());
		editor.putBoolean(SettingsKeys.UseNmea.key(), privateApi.isNmeaEnabled());
		editor.putBoolean(SettingsKeys.GpsFilter.key(), privateApi.isGpsFilterEnabled());
		editor.putBoolean(SettingsKeys.SnappingDebug.key(), privateApi.isSnappingDebugEnabled());

		editor.apply();
	}

	/**
	 * This is called from onCreate or onCreateView with the current activity. The result is
	 * iterated at once, so it must not be null.
	 */
	protected abstract List<PageContainer> generatePages();
}
