/*
 * Shows a POI's details as a menu with one column and one row per page, and forwards each user
 * action on those pages to a PoiFullInfoListener. onCreate builds the pages from the POI passed to
 * newInstance: a base info page unless the POI is a user item, a what's-nearby page only when the
 * POI has a location, and an options page always. It also starts the nearby searches at once. The
 * fragment listens to all three pages and turns their callbacks into listener calls carrying the
 * POI or its location. It refreshes the action bar title and favourite state on resume and
 * whenever onPoiUpdated is called.
 */
package com.valsaren.android.in_car.hud.poi_info;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.rentanex.android.navmiiviews.controllers.main_menu.ActionBarController;
import com.rentanex.android.navmiiviews.controllers.settings.MainSharedPreferences;
import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.fragments.in_car.InCarMenuListFragment;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.PoiNearbyType;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.converters.SettingsConverterFactory;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.in_car.common.PageAdapter;
import com.valsaren.android.in_car.common.PageView;
import com.valsaren.android.in_car.hud.poi_info.full_info.page.BaseInfoPoiPage;
import com.valsaren.android.in_car.hud.poi_info.full_info.page.OptionsPoiPage;
import com.valsaren.android.in_car.hud.poi_info.full_info.page.WhatsNearbyPoiPage;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.PoiFinder;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.private_search.PrivateSearchPoiFinder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenPrivateApi;

/**
 * POI details as paged menu pages. mPoiItem and mValsarenControl are set only by newInstance and
 * must be non-null before onCreate.
 */
public class InCarPoiInfoFragment extends InCarMenuListFragment<PageAdapter, List<PageView>>
        implements OptionsPoiPage.PoiOptionsListener, BaseInfoPoiPage.PoiBaseInfoListener, WhatsNearbyPoiPage.PoiWhatsNearbyListener {
    public static final String TAG = InCarPoiInfoFragment.class.getSimpleName();
    private PoiItem mPoiItem;
    private ValsarenControl mValsarenControl;
    private BaseInfoPoiPage mBaseInfo;
    private WhatsNearbyPoiPage mWhatsNearby;
    private OptionsPoiPage mOptions;
    /**
     * Optional; every notify method checks it, so actions taken with no listener are dropped.
     */
    private PoiFullInfoListener mListener;
    private PoiFinder mFinder;

    @Override
    public PageAdapter onCreateAdapter() {
        return new PageAdapter();
    }

    @Override
    protected String getPlaceholderText() {
        return getString(R.string.Search_Common_NoResults);
    }

    private void notifyOnSetMyPositionHereClick() {
        if (mListener != null) {
            mListener.onSetMyPositionClick(mPoiItem.location);
        }
    }

    private void notifyOnRouteFromHereClick() {
        if (mListener != null) {
            mListener.onRouteFromHereClick(mPoiItem);
        }
    }

    private void notifyOnAddFavouriteClick() {
        if (mListener != null) {
            mListener.onAddFavouriteClick(mPoiItem);
        }
    }

    private void notifyOnSetAsWorkClick() {
        if (mListener != null) {
            mListener.onSetAsWorkClick(mPoiItem);
        }
    }

    private void notifyOnSetAsHomeClick() {
        if (mListener != null) {
            mListener.onSetAsHomeClick(mPoiItem);
        }
    }

    /**
     * A null or empty list does nothing at all; otherwise the menu closes before the listener
     * hears of the item.
     */
    private void notifyOnWhatsNearbyItemClick(List<PoiItem> items, int itemIndex, PoiNearbyType poiType) {
        if (items != null && items.size() > 0) {
            closeMenu();
            if (mListener != null) {
                mListener.onWhatsNearbyItemClick(items, itemIndex, poiType);
            }
        }
    }

    public void setPoiInfoListener(PoiFullInfoListener listener) {
        this.mListener = listener;
    }

    public interface PoiFullInfoListener {
        void onSetMyPositionClick(ValsarenControl.MapCoord location);

        void onRouteFromHereClick(PoiItem poiItem);

        void onAddFavouriteClick(PoiItem poiItem);

        void onSetAsWorkClick(PoiItem poiItem);

        void onSetAsHomeClick(PoiItem poiItem);

        void onWhatsNearbyItemClick(List<PoiItem> items, int itemIndex, PoiNearbyType poiType);
    }

    public InCarPoiInfoFragment() {}

    @Override
    public int getSpanCount() {
        return 1;
    }

    @Override
    public int getRowsOnPageCount() {
        return 1;
    }

    @Override
    public ActionBarController.ActionBarModes getMode() {
        return ActionBarController.ActionBarModes.TITLE_CLOSE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base info and options pages are created even when mPoiItem is null, but pages are
        // handed to the adapter only inside the non-null branch below.
        mBaseInfo = new BaseInfoPoiPage();
        mOptions = new OptionsPoiPage();

        // Obtains the private API by reflection, invoking getPrivateApi on mValsarenControl. Any
        // failure is swallowed and depApi stays null, and that null is passed to the finder.
        ValsarenPrivateApi depApi = null;
        try {
            // Succeeds only when mValsarenControl is an instance of the class named here;
            // otherwise invoke throws and the catch below leaves depApi null.
            Class<?> c = Class.forName("mivono.android.navigationsystem.NavigationSystem");
            Method method = c.getMethod("getPrivateApi");
            depApi = (ValsarenPrivateApi)method.invoke(mValsarenControl);
        } catch (Exception e) {
        }

        final MainSharedPreferences prefs = new MainSharedPreferences(PreferenceManager.getDefaultSharedPreferences(getActivity()), SettingsConverterFactory.
                createInstance(getActivity().getApplicationContext()));
        // The what3words setting is read once here and fixed in the nearby page for the fragment's
        // life.
        boolean what3wordsEnabled = PreferencesUtils.getBoolean(prefs, SettingsKeys.What3WordsEnabled);

        if (mPoiItem != null) {
            if (mPoiItem.location != null) {
                // The finder searches around the POI's location, while the nearby page also gets
                // the current position from mValsarenControl.
                PrivateSearchPoiFinder finder = new PrivateSearchPoiFinder(depApi,mPoiItem.location);
                mWhatsNearby = new WhatsNearbyPoiPage(mValsarenControl.getCurrentPosition(), finder, mPoiItem.location, what3wordsEnabled);
                mOptions.setLocation(mPoiItem.location);
                // The options listener is set only inside this branch, so a POI without a location
                // yields an options page that reports to no one.
                mOptions.setPoiOptionsListener(this);
            }

            PoiItemHelper.DisplayedInfo info = PoiItemHelper.generateDisplayedInfo(mPoiItem, getActivity());
            mBaseInfo.setDescription(info.description);
            mBaseInfo.setFavouriteState(mPoiItem.favourite);
            mBaseInfo.setPoiBaseInfoListener(this);
            if (mWhatsNearby != null) {
                mWhatsNearby.setPoiWhatsNearbyListener(this);
                // Searches start when the fragment is created, not when the nearby page is shown.
                mWhatsNearby.startAllSearches();
            }

            // Pages are ordered base info, nearby, options. A user POI with a location gives two
            // pages, nearby then options, and a non-user POI without a location gives base info
            // then options.
            List<PageView> pages = new ArrayList<>();
            if (!mPoiItem.isUser())
                pages.add(mBaseInfo);
            if (mWhatsNearby != null)
                pages.add(mWhatsNearby);
            pages.add(mOptions);
            getAdapter().setPages(pages);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Regenerates the title and favourite state from mPoiItem each time the fragment resumes.
        onPoiUpdated();
    }

    @Override
    public void onActionBarCreated(ActionBarController actionBarController) {
        super.onActionBarCreated(actionBarController);
        PoiItemHelper.DisplayedInfo info = PoiItemHelper.generateDisplayedInfo(mPoiItem, getActivity());
        actionBarController.setTitle(info.name);
    }

    @Override
    public String getFragmentBaseTag() {return TAG;}

    public static InCarPoiInfoFragment newInstance(PoiItem poiItem, ValsarenControl valsarenControl) {
        InCarPoiInfoFragment poiFull = new InCarPoiInfoFragment();
        poiFull.mPoiItem = poiItem;
        poiFull.mValsarenControl = valsarenControl;
        return poiFull;
    }

    @Override
    public void onDisplayItemList(List<PageView> items) {
    }

    @Override
    public void onSetMyPositionHereClick() {
        notifyOnSetMyPositionHereClick();
    }

    @Override
    public void onRouteFromHereClick() {
        // The menu is closed before the listener is told, so the route request reaches the caller
        // after closeMenu has run.
        closeMenu();
        notifyOnRouteFromHereClick();
    }

    @Override
    public void onLocationClick(String address) {
    }

    @Override
    public void onLocationLongClick(String address) {
        // Copies the address under the MainMenu_SendLocation label and confirms with a short
        // toast.
        ViewUtils.copyToBuffer(getActivity(), getString(R.string.MainMenu_SendLocation), address);
        Toast.makeText(getActivity(), R.string.InCar_ShareMyRide_CopiedToClipboard, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSetAsHomeClick() {
        // The listener is notified first and the title regenerated after, so any change it makes
        // to mPoiItem shows in the action bar.
        notifyOnSetAsHomeClick();
        PoiItemHelper.DisplayedInfo info = PoiItemHelper.generateDisplayedInfo(mPoiItem, getActivity());
        actionBarController.setTitle(info.name);
    }

    @Override
    public void onSetAsWorkClick() {
        notifyOnSetAsWorkClick();
        PoiItemHelper.DisplayedInfo info = PoiItemHelper.generateDisplayedInfo(mPoiItem, getActivity());
        actionBarController.setTitle(info.name);
    }

    @Override
    public void onAddFavouriteClick() {
        notifyOnAddFavouriteClick();
    }

    @Override
    public void onNearbyPoiClick(List<PoiItem> items, int itemIndex, PoiNearbyType poiType) {
        // The menu is closed here whatever the list holds; the listener is reached only when the
        // list has at least one item.
        closeMenu();
        notifyOnWhatsNearbyItemClick(items, itemIndex, poiType);
    }

    public void onPoiUpdated() {
        // The title is refreshed only once the action bar exists and the fragment is attached, so
        // calling this early still updates the favourite state.
        if (actionBarController != null && getActivity() != null) {
            PoiItemHelper.DisplayedInfo info = PoiItemHelper.generateDisplayedInfo(mPoiItem, getActivity());
            actionBarController.setTitle(info.name);
        }
        if (mBaseInfo != null)
            mBaseInfo.setFavouriteState(mPoiItem.favourite);
    }
}
