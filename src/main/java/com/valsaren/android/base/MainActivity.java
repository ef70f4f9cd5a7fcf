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
import com.valsaren.android.base.common.poi.categories.PoiCategoryIcons;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.system_helpers.SoundManager;
import com.valsaren.android.base.common.tts.Speaker;
import com.valsaren.android.base.common.utils.EniroUtils;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.hud.HudFragment;
import com.valsaren.android.base.hud.contents_v2.ContentManager;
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
import com.valsaren.android.regular.common.day_night.DayPeriod;
import com.valsaren.android.regular.common.poi.categories.DefaultPoiCategoryIcons;
import com.valsaren.android.regular.hud.RegularHudFragment;
import com.valsaren.android.regular.onboarding.OnBoardingWelcomeActivity;
import com.valsaren.android.regular.search.fragments.SearchControllerFragment;
import com.valsaren.android.regular.search.v2.SearchParams;
import com.valsaren.android.regular.search.v2.searches.SearchListener;
import com.valsaren.android.regular.search.v2.searches.SearchType;
import com.valsaren.android.regular.search.v2.searches.eniro.details.DetailResponse;
import com.valsaren.android.regular.search.v2.searches.eniro.details.SuggestionDetailSearch;
import com.valsaren.android.regular.search.v2.searches.eniro.suggestion.SuggestionSearchResponse;

import java.util.Collections;
import java.util.List;

import navmiisdk.ValsarenControl;

/**
 * The main screen: the map, with a container over it for the HUD, and the content and sound
 * managers the HUD uses.
 */
public class MainActivity extends BaseValsarenActivity implements MapFragment.MapHolder,
        SharedPreferences.OnSharedPreferenceChangeListener, HudFragment.HudFragmentListener, Speaker.SpeakerHolder,
        SearchControllerFragment.SearchFragmentListener {

    private static final String MAP_FRAGMENT_TAG = "map";

    private MapFragment mMapFragment;
    private ContentManager mContentManager;
    private SoundManager mSoundManager;
    /**
     * The search that the HUD's search bar opened last: Eniro's where Eniro searches (Sweden,
     * Norway, Denmark and Finland), the common search elsewhere. Both are made when first opened.
     */
    private SearchManager mSearchManager;
    private CommonSearchManager mCommonSearchManager;
    private EniroSearchManager mEniroSearchManager;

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

        // The map fragment is retained, so a recreated activity finds it again. It has no
        // container: its onCreateView inflates into the container it is given and returns that,
        // so its view is put in place in onPostCreate, once created.
        mMapFragment = (MapFragment) getFragmentManager().findFragmentByTag(MAP_FRAGMENT_TAG);
        if (mMapFragment == null) {
            mMapFragment = new MapFragment();
            getFragmentManager().beginTransaction().add(mMapFragment, MAP_FRAGMENT_TAG).commit();
            getFragmentManager().executePendingTransactions();
        }

        // The phone UI shows its HUD over the map, with the SDK's own POI category icons.
        if (getUiMode() == UIMode.Regular) {
            PoiCategoryIcons.setInstance(new DefaultPoiCategoryIcons());
            if (getFragmentManager().findFragmentById(R.id.hud_container) == null) {
                getFragmentManager().beginTransaction()
                        .add(R.id.hud_container, RegularHudFragment.newInstance(), RegularHudFragment.TAG)
                        .commit();
            }
        }

        // The first start in the phone UI shows the onboarding over the map, once.
        if (getUiMode() == UIMode.Regular
                && PreferencesUtils.getBoolean(sharedPreferences, SettingsKeys.ShowEniroOnboarding)) {
            sharedPreferences.edit().putBoolean(SettingsKeys.ShowEniroOnboarding.key(), false).apply();
            startActivity(new Intent(this, OnBoardingWelcomeActivity.class));
        }

        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        updateUsageChart();
    }

    @Override
    protected void onDestroy() {
        if (sharedPreferences != null) {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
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
     * Open search screens have the back press first, then the HUD: each closes what it shows.
     */
    @Override
    public void onBackPressed() {
        if (mSearchManager != null && mSearchManager.onBackPressed()) {
            return;
        }
        Fragment hud = getFragmentManager().findFragmentById(R.id.hud_container);
        if (hud instanceof HudFragment && ((HudFragment) hud).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The HUD opens the map reports list from this activity and takes its result: the report
     * picked, to show on the map.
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
        HudFragment hud = getHudFragment();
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
        mSearchManager.openSearch(mapCoord);
    }

    /**
     * A HUD made again (on a day or night change) takes over the search and shows its query.
     */
    @Override
    public void restoreSearch() {
        HudFragment hud = getHudFragment();
        if (mSearchManager != null && hud != null) {
            mSearchManager.setHudFragment(hud);
            mSearchManager.setSearchBarText();
        }
    }

    @Nullable
    private HudFragment getHudFragment() {
        Fragment hud = getFragmentManager().findFragmentById(R.id.hud_container);
        return hud instanceof HudFragment ? (HudFragment) hud : null;
    }

    @Override
    public void onNavigateToClicked(@NonNull PoiItem poiItem) {
        HudFragment hud = getHudFragment();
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
        HudFragment hud = getHudFragment();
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

    /**
     * The navigation drawer comes with the HUD; until it is here there is no drawer to update.
     */
    public void updateNavigationDrawer() {
    }
}
