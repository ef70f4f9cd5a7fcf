package com.valsaren.android.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.common.UiModeManager;
import com.valsaren.android.base.common.poi.categories.PoiCategoryIcons;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.system_helpers.SoundManager;
import com.valsaren.android.base.common.tts.Speaker;
import com.valsaren.android.base.common.utils.EniroUtils;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.hud.HudFragment;
import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.inappstore.InAppStoreActivity;
import com.valsaren.android.base.launch.LaunchActivity;
import com.valsaren.android.base.map.MapController;
import com.valsaren.android.base.map.MapFragment;
import com.valsaren.android.base.map.MapHelper;
import com.valsaren.android.base.map.ResizeableSides;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.base.search.manager.CommonSearchManager;
import com.valsaren.android.base.search.manager.EniroSearchManager;
import com.valsaren.android.base.search.manager.SearchManager;
import com.valsaren.android.base.usage.view.FragmentUsageChart;
import com.valsaren.android.in_car.common.poi.categories.InCarPoiCategoryIcons;
import com.valsaren.android.in_car.hud.InCarHudFragment;
import com.valsaren.android.regular.common.NavigationDrawerView;
import com.valsaren.android.regular.common.day_night.DayPeriod;
import com.valsaren.android.regular.control_center.ControlCenterView;
import com.valsaren.android.regular.control_center.media.PlaylistMainActivity;
import com.valsaren.android.regular.common.poi.categories.DefaultPoiCategoryIcons;
import com.valsaren.android.regular.help.HelpActivity;
import com.valsaren.android.regular.hud.RegularHudFragment;
import com.valsaren.android.regular.hud.bottom_bar.BottomBar;
import com.valsaren.android.regular.menu.MenuChild;
import com.valsaren.android.regular.menu.MenuParent;
import com.valsaren.android.regular.menu.view.elements.MenuElement;
import com.valsaren.android.regular.onboarding.OnBoardingWelcomeActivity;
import com.valsaren.android.regular.search.fragments.SearchControllerFragment;
import com.valsaren.android.regular.search.v2.SearchParams;
import com.valsaren.android.regular.search.v2.searches.SearchListener;
import com.valsaren.android.regular.search.v2.searches.SearchType;
import com.valsaren.android.regular.search.v2.searches.eniro.details.DetailResponse;
import com.valsaren.android.regular.search.v2.searches.eniro.details.SuggestionDetailSearch;
import com.valsaren.android.regular.search.v2.searches.eniro.suggestion.SuggestionSearchResponse;
import com.valsaren.android.regular.preferences.DeveloperSettingsFragment;
import com.valsaren.android.regular.preferences.PreferenceActivity;
import com.valsaren.android.regular.preferences.SettingsFragment;
import com.valsaren.android.regular.user_profile.authorization.AuthorizationActivity;
import com.valsaren.android.regular.user_profile.profile.ProfileActivity;

import java.util.Collections;
import java.util.List;

import navmiisdk.ValsarenControl;

/**
 * The main screen: the map, with a container over it for the HUD, the navigation drawer (main menu
 * and control center) of the phone UI, and the content and sound managers the HUD uses.
 */
public class MainActivity extends BaseValsarenActivity implements MapFragment.MapHolder,
        SharedPreferences.OnSharedPreferenceChangeListener, HudFragment.HudFragmentListener, Speaker.SpeakerHolder,
        MenuElement.OnMenuItemClickListener, ControlCenterView.OnOpenPlaylistListener,
        SearchControllerFragment.SearchFragmentListener {

    private static final String MAP_FRAGMENT_TAG = "map";

    private MapFragment mMapFragment;
    private ContentManager mContentManager;
    private SoundManager mSoundManager;
    private NavigationDrawerView mNavigationDrawer;
    /**
     * The search that the HUD's search bar opened last: Eniro's where Eniro searches (Sweden,
     * Norway, Denmark and Finland), the common search elsewhere. Both are made when first opened.
     */
    private SearchManager mSearchManager;
    private CommonSearchManager mCommonSearchManager;
    private EniroSearchManager mEniroSearchManager;
    /** The point the search opened last searches around. */
    private ValsarenControl.MapCoord mSearchCoord;

    public static Intent CreateIntent(Activity activity) {
        return new Intent(activity, MainActivity.class);
    }

    /**
     * No dashcam service is bundled, so there is nothing to start or bind.
     */
    @Nullable
    public static Intent getDashcamServiceIntent() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the SDK there is no map, so the launch starts again.
        if (!isSdkInitialized()) {
            startActivity(new Intent(this, LaunchActivity.class));
            finish();
            return;
        }

        // The HUD's views take their day or night look from the theme.
        setTheme(DayPeriod.getCurrentStyle());
        setContentView(R.layout.activity_main);
        mContentManager = ContentManager.create();
        mSoundManager = new SoundManager(getApplicationContext());
        mNavigationDrawer = new NavigationDrawerView();
        mNavigationDrawer.onCreateView(findViewById(R.id.navigation_drawer));
        mNavigationDrawer.getMainMenu().setOnMenuItemClickListener(this);
        mNavigationDrawer.getControlCenter().setOnOpenPlaylistListener(this);
        // The drawer belongs to the phone UI.
        mNavigationDrawer.setLockMode(getUiMode() != UIMode.Regular);

        // The map fragment is retained, so a recreated activity finds it again. It has no
        // container: its onCreateView inflates into the container it is given and returns that,
        // so its view is put in place in onPostCreate, once created.
        mMapFragment = (MapFragment) getFragmentManager().findFragmentByTag(MAP_FRAGMENT_TAG);
        if (mMapFragment == null) {
            mMapFragment = new MapFragment();
            getFragmentManager().beginTransaction().add(mMapFragment, MAP_FRAGMENT_TAG).commit();
            getFragmentManager().executePendingTransactions();
        }

        showHudOfUiMode();

        // The first start in the phone UI shows the onboarding over the map, once.
        if (getUiMode() == UIMode.Regular
                && PreferencesUtils.getBoolean(sharedPreferences, SettingsKeys.ShowEniroOnboarding)) {
            sharedPreferences.edit().putBoolean(SettingsKeys.ShowEniroOnboarding.key(), false).apply();
            startActivity(new Intent(this, OnBoardingWelcomeActivity.class));
        }
    }

    /**
     * The HUD of the UI mode over the map, with that UI's POI category icons: the phone HUD with
     * the SDK's own icons, the in-car HUD with the in-car ones. A HUD of the mode already shown
     * stays.
     */
    private void showHudOfUiMode() {
        boolean inCar = getUiMode() == UIMode.InCar;
        Fragment hud = getFragmentManager().findFragmentById(R.id.hud_container);
        if (hud instanceof HudFragment && ((HudFragment) hud).getHudType() == getUiMode()) {
            return;
        }
        PoiCategoryIcons.setInstance(inCar ? new InCarPoiCategoryIcons() : new DefaultPoiCategoryIcons());
        // A HUD that turned day or night put its new layout into the container itself, where the
        // replace below does not find it.
        getHudViewGroup().removeAllViews();
        getFragmentManager().beginTransaction()
                .replace(R.id.hud_container, inCar ? InCarHudFragment.newInstance() : RegularHudFragment.newInstance(),
                        inCar ? InCarHudFragment.class.getSimpleName() : RegularHudFragment.TAG)
                .commit();
    }

    /**
     * The UI mode changed (from its settings, the HUD or a head unit): the HUD of the new mode
     * replaces the other, before the mode's orientation is asked for (a HUD asks for its own as
     * it starts); the drawer of the phone UI is locked in the car.
     */
    @Override
    protected void onChangeUiMode(UIMode state) {
        if (!isFinishing() && !isDestroyed()) {
            mNavigationDrawer.setLockMode(getUiMode() != UIMode.Regular);
            showHudOfUiMode();
            getFragmentManager().executePendingTransactions();
        }
        super.onChangeUiMode(state);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mNavigationDrawer != null) {
            mNavigationDrawer.onStart();
            // The chart follows the setting while the screen is started; one changed behind
            // another screen applies here, on return.
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
            updateUsageChart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNavigationDrawer != null) {
            mNavigationDrawer.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mNavigationDrawer != null) {
            mNavigationDrawer.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mNavigationDrawer != null) {
            mNavigationDrawer.onStop();
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mNavigationDrawer != null) {
            mNavigationDrawer.onDestroyView();
        }
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (SettingsKeys.CpuLoad.key().equals(key)) {
            updateUsageChart();
        }
    }

    /**
     * Shows the CPU usage chart over the map while the setting is on, and removes it when off.
     */
    private void updateUsageChart() {
        Fragment chart = getFragmentManager().findFragmentByTag(FragmentUsageChart.TAG);
        boolean show = PreferencesUtils.getBoolean(sharedPreferences, SettingsKeys.CpuLoad);
        if (show && chart == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.usage_chart_container, new FragmentUsageChart(), FragmentUsageChart.TAG)
                    .commit();
        } else if (!show && chart != null) {
            getFragmentManager().beginTransaction().remove(chart).commit();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View mapRoot = mMapFragment != null ? mMapFragment.getView() : null;
        if (mapRoot != null && mapRoot.getParent() == null) {
            ((ViewGroup) findViewById(R.id.map_container)).addView(mapRoot);
        }
    }

    /**
     * An open drawer closes first, then open search screens; then the HUD has the back press: it
     * closes what it shows.
     */
    @Override
    public void onBackPressed() {
        if (mNavigationDrawer.isAnyOpen()) {
            mNavigationDrawer.closeAll();
            return;
        }
        if (mSearchManager != null && mSearchManager.onBackPressed()) {
            return;
        }
        HudFragment hud = getHud();
        if (hud != null && hud.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The HUD opens the map reports list from this activity and takes its result: the report
     * picked, to show on the map; and the tutorial Help hands back, to show over the HUD.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment hud = getFragmentManager().findFragmentById(R.id.hud_container);
        if (hud != null) {
            hud.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onMapPaddingChanged(ResizeableSides.Transaction transaction) {
        mMapFragment.resizePadding(transaction);
    }

    @Override
    public void resetSearch() {
        if (mCommonSearchManager != null) {
            mCommonSearchManager.resetSearch();
        }
        if (mEniroSearchManager != null) {
            mEniroSearchManager.resetSearch();
        }
    }

    /**
     * Opens the search of the country of the point searched around: Eniro's search in its
     * countries, the common search elsewhere.
     */
    @Override
    public void openSearchDialog(ValsarenControl.MapCoord mapCoord) {
        HudFragment hud = getHud();
        if (hud == null) {
            return;
        }
        boolean eniro = mapCoord != null
                && (!EniroUtils.getSearchCountry(mapCoord).isEmpty() || EniroUtils.isFinland(mapCoord));
        if (eniro && mEniroSearchManager == null) {
            mEniroSearchManager = new EniroSearchManager(getFragmentManager(), hud);
        } else if (!eniro && mCommonSearchManager == null) {
            mCommonSearchManager = new CommonSearchManager(getFragmentManager(), hud);
        }
        // The search screens are added to the activity before they open.
        getFragmentManager().executePendingTransactions();
        mSearchManager = eniro ? mEniroSearchManager : mCommonSearchManager;
        mSearchCoord = mapCoord;
        mSearchManager.setHudFragment(hud);
        mSearchManager.openSearch(mapCoord);
    }

    /**
     * A HUD made again (on a day or night change) takes over the search and shows its query.
     */
    @Override
    public void restoreSearch() {
        HudFragment hud = getHud();
        if (mSearchManager != null && hud != null) {
            mSearchManager.setHudFragment(hud);
            mSearchManager.setSearchBarText();
        }
    }

    @Override
    public void onNavigateToClicked(@NonNull PoiItem poiItem) {
        HudFragment hud = getHud();
        if (hud != null) {
            hud.startRouteTo(poiItem);
        }
    }

    /**
     * A suggestion that names one company, person or place opens its details as the result.
     */
    @Override
    public void onSuggestionSelected(SuggestionSearchResponse.Suggestion suggestion) {
        ValsarenControl.MapCoord position = getValsarenControl().getCurrentPosition();
        new SuggestionDetailSearch(suggestion.type, new SearchListener<DetailResponse>() {
            @Override
            public void onStarted(SearchType searchType, boolean isNewSearch) {
            }

            @Override
            public void onCompleted(SearchType searchType, List<DetailResponse> allItems) {
                PoiItem poiItem = allItems.isEmpty() ? null : allItems.get(0).toPoiItem();
                if (poiItem != null) {
                    onSearchPoiItemSelected(Collections.singletonList(poiItem), 0);
                }
            }

            @Override
            public void onItemsAdded(SearchType searchType, List<DetailResponse> items) {
            }

            @Override
            public void onAllItemsLoaded(SearchType searchType, List<DetailResponse> allItems) {
            }
        }).startSearch(SearchParams.builder(suggestion.id)
                .setCountry(position != null ? EniroUtils.getSearchCountry(position) : "").build());
    }

    /**
     * The chosen result opens its POI info, with the results around it to page through.
     */
    @Override
    public void onSearchPoiItemSelected(@NonNull List<PoiItem> poiItems, int selectedIndex) {
        HudFragment hud = getHud();
        if (hud != null) {
            hud.setPoiItemsArray(poiItems, selectedIndex, true);
            hud.setSearchBarText(poiItems.get(selectedIndex));
        }
    }

    @Override
    public void onSearchOpened() {
    }

    /**
     * The search bar shows the query of the search closed.
     */
    @Override
    public void onSearchClosed() {
        if (mSearchManager != null) {
            mSearchManager.setSearchBarText();
        }
    }

    @Override
    public void speakText(String text) {
        getSpeaker().speak(text, this);
    }

    @Override
    public Speaker getSpeaker() {
        return ((Speaker.SpeakerHolder) getApplication()).getSpeaker();
    }

    @Override
    public MapController getMapController() {
        return mMapFragment.getMapController();
    }

    @Override
    public MapHelper getMapHelper() {
        return mMapFragment.getMapHelper();
    }

    @Override
    public View getMapView() {
        return mMapFragment.getMapView();
    }

    public ContentManager getContentManager() {
        return mContentManager;
    }

    public SoundManager getSoundManager() {
        return mSoundManager;
    }

    /**
     * The container the HUD is shown in, over the map.
     */
    public ViewGroup getHudViewGroup() {
        return (ViewGroup) findViewById(R.id.hud_container);
    }

    /**
     * Day turned to night or back: the HUD rebuilds its views in the theme set here, and the
     * activity's own views follow.
     */
    public void onDayNightChanged() {
        setTheme(DayPeriod.getCurrentStyle());
        updateNavigationDrawer();
    }

    public NavigationDrawerView getNavigationDrawerView() {
        return mNavigationDrawer;
    }

    /**
     * The main menu shows the entries and the profile as they are now.
     */
    public void updateNavigationDrawer() {
        if (mNavigationDrawer != null && mNavigationDrawer.getMainMenu() != null) {
            mNavigationDrawer.getMainMenu().updateData();
        }
    }

    @Nullable
    private HudFragment getHud() {
        Fragment hud = getFragmentManager().findFragmentById(R.id.hud_container);
        return hud instanceof HudFragment ? (HudFragment) hud : null;
    }

    /**
     * Each entry of the main menu opens its screen; the menu closes behind a screen that opens over
     * the map, and at once for what the map itself shows.
     */
    @Override
    public void onMenuItemClick(MenuParent parent) {
        HudFragment hud = getHud();
        switch (parent) {
            case ClearRoute:
                if (hud != null) {
                    hud.clearRoute();
                }
                break;
            case Search:
            case FavouritePlaces:
                if (hud != null) {
                    hud.showSearchDialog();
                    // Favourite places open the search on its favourites.
                    if (parent == MenuParent.FavouritePlaces && mSearchManager != null) {
                        mSearchManager.openFavorite(mSearchCoord);
                    }
                }
                break;
            case ShareMyRide:
                // As the HUD's own share-my-ride button.
                if (hud instanceof BottomBar.BottomBarListener) {
                    ((BottomBar.BottomBarListener) hud).onShareMyRideButtonClick();
                }
                break;
            case Preferences:
                openScreen(PreferenceActivity.createIntent(this, SettingsFragment.class));
                return;
            case DeveloperSettings:
                openScreen(PreferenceActivity.createIntent(this, DeveloperSettingsFragment.class));
                return;
            case Upgrades:
                openScreen(new Intent(this, InAppStoreActivity.class));
                return;
            case Help:
                // Help hands back the tutorial chosen, which the HUD shows.
                mNavigationDrawer.closeWhenOnStop(NavigationDrawerView.MAIN_MENU);
                startActivityForResult(new Intent(this, HelpActivity.class), HelpActivity.HELP_ID);
                return;
            case InCar:
                UiModeManager.getInstance().setUiMode(UIMode.InCar);
                break;
            default:
                // MyRoute opens its own entries in the menu.
                return;
        }
        mNavigationDrawer.close(NavigationDrawerView.MAIN_MENU);
    }

    @Override
    public void onMenuItemChildClick(MenuChild child) {
        HudFragment hud = getHud();
        if (child == MenuChild.RouteOverview && hud != null) {
            hud.openRouteOverviewInfo();
        } else if (child == MenuChild.StartDemoRoute) {
            if (getValsarenControl().isDemoRouteActive()) {
                getValsarenControl().stopDemoRoute();
            } else {
                getValsarenControl().startDemoRoute();
            }
        }
        mNavigationDrawer.close(NavigationDrawerView.MAIN_MENU);
    }

    @Override
    public void onLogInButtonClicked() {
        openScreen(AuthorizationActivity.createIntent(this));
    }

    @Override
    public void onProfileInfoClicked() {
        openScreen(ProfileActivity.createIntent(this));
    }

    /**
     * The control center's playlist button opens the music player's playlists.
     */
    @Override
    public void onOpenPlaylist() {
        mNavigationDrawer.closeWhenOnStop(NavigationDrawerView.CONTROL_CENTER);
        startActivity(PlaylistMainActivity.createIntent(this));
    }

    /**
     * Opens a screen over the map; the menu is closed by the time the user comes back.
     */
    private void openScreen(Intent intent) {
        mNavigationDrawer.closeWhenOnStop(NavigationDrawerView.MAIN_MENU);
        startActivity(intent);
    }
}
