/*
 * Builds the route overview menu as a one-column list of two pages: route options first, then
 * nearby places. onCreate sets up the POI finders. Parking is searched around the current
 * position. Fuel and food are searched along the route, within a distance measured from the
 * route's start, or the current position, to its finish. Clicks from either page close the menu
 * and are passed to an outside listener through the notify methods. The action bar title is the
 * current route's name when route info is available.
 */
package com.valsaren.android.in_car.hud.route_overview;

import android.os.Bundle;

import com.rentanex.android.navmiiviews.controllers.main_menu.ActionBarController;
import com.rentanex.android.navmiiviews.fragments.in_car.InCarMenuListFragment;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.PoiNearbyType;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.base.map.route.routing.IRoutingHelper;
import com.valsaren.android.base.map.route.routing.Route;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.in_car.common.PageAdapter;
import com.valsaren.android.in_car.common.PageView;
import com.valsaren.android.in_car.hud.poi_info.full_info.page.WhatsNearbyPoiPage;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.PoiFinder;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.private_along_the_route_search.PrivateAlongTheRouteSearchPoiFinder;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.private_search.PrivateSearchPoiFinder;
import com.valsaren.android.in_car.hud.route_overview.page.RouteOverviewOptionsPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

public class InCarRouteOverviewFragment extends InCarMenuListFragment<PageAdapter, List<PageView>>
        implements WhatsNearbyPoiPage.PoiWhatsNearbyListener, RouteOverviewOptionsPage.OnRouteOverviewOptionsClickedListener {

    public static final String TAG = "InCarRouteOverviewFragment";

    @NotNull
    public static InCarRouteOverviewFragment newInstance() {

        return new InCarRouteOverviewFragment();
    }

    /**
     * Contract for the host: three route-option actions and a nearby-POI selection with the tapped
     * list, position and category.
     */
    public interface OnRouteOverviewFullInformationListener {
        // route options
        void onRouteOverviewDemoRouteClick();
        void onRouteOverviewAlternativeRouteClick();
        void onRouteOverviewClearRouteClick();

        // whats nearby
        void onRouteOverviewPoiItemClick(List<PoiItem> pois, int offset, PoiNearbyType type);
    }

    private RouteOverviewOptionsPage mRouteOverviewOptions;
    private WhatsNearbyPoiPage mWhatsNearby;

    /**
     * Receives forwarded page clicks; each notify method drops the event when no listener is set.
     */
    private OnRouteOverviewFullInformationListener mListener;

    public InCarRouteOverviewFragment() {
        super();
    }

    public void setOnRouteOverviewFullInformationListener(OnRouteOverviewFullInformationListener listener) {
        mListener = listener;
    }

    public void notifyDemoRouteClick() {
        if (mListener != null) {
            mListener.onRouteOverviewDemoRouteClick();
        }
    }

    public void notifyAlternativeRouteClick() {
        if (mListener != null) {
            mListener.onRouteOverviewAlternativeRouteClick();
        }
    }

    public void notifyClearRouteClick() {
        if (mListener != null) {
            mListener.onRouteOverviewClearRouteClick();
        }
    }

    public void notifyPoiItemClick(List<PoiItem> poiItems, int offset, PoiNearbyType type) {
        if (mListener != null) {
            mListener.onRouteOverviewPoiItemClick(poiItems, offset ,type);
        }
    }

    @Override
    public String getFragmentBaseTag() {
        return TAG;
    }

    @Override
    public PageAdapter onCreateAdapter() {
        return new PageAdapter();
    }

    @Override
    public ActionBarController.ActionBarModes getMode() {
        return ActionBarController.ActionBarModes.TITLE_CLOSE;
    }

    @Override
    public void onDisplayItemList(List<PageView> items) {
        getAdapter().setPages(items);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parking finder around the current position. It is also handed to WhatsNearbyPoiPage as
        // its separate finder argument.
        PrivateSearchPoiFinder privateSearchPoiFinder = new PrivateSearchPoiFinder(
                getPrivateApi(), getValsarenControl().getCurrentPosition());


        // Fallback search distance used when there is no route.
        int distance = 1000;
        Route route = getRoutingHelper().getRoute();
        if (route != null) {
            PoiItem startAddress = route.plan().startLocation;
            if(startAddress != null) {
                // Measured from the plan's start location when it has one, otherwise from the
                // current position. The int cast truncates, so a distance of 2345.8 becomes 2345.
                distance = (int) HudDataConverter.distanceBetween(route.plan().finishLocation.location, startAddress.location);
            }else{
                distance = (int) HudDataConverter.distanceBetween(route.plan().finishLocation.location, getValsarenControl().getCurrentPosition());
            }
        }

        PrivateAlongTheRouteSearchPoiFinder poiFinder = new PrivateAlongTheRouteSearchPoiFinder(getPrivateApi(), distance);
        Map<PoiNearbyType, PoiFinder> poiFinders = new HashMap<>();
        // Fuel and Food share a single along-the-route finder instance; Parking uses the
        // position-based finder.
        poiFinders.put(PoiNearbyType.Fuel, poiFinder);
        poiFinders.put(PoiNearbyType.Food, poiFinder);
        poiFinders.put(PoiNearbyType.Parking, privateSearchPoiFinder);

        mWhatsNearby = new WhatsNearbyPoiPage(getValsarenControl().getCurrentPosition(), poiFinders, privateSearchPoiFinder);
        mRouteOverviewOptions = new RouteOverviewOptionsPage();

        mWhatsNearby.setPoiWhatsNearbyListener(this);
        mRouteOverviewOptions.setOnRouteOverviewOptionsClickedListener(this);

        List<PageView> item = new ArrayList<>();

        // Page order sets list order: options on top, nearby places below.
        item.add(mRouteOverviewOptions);
        item.add(mWhatsNearby);

        setItemList(item);

        // Searches start only after both pages are registered and their listeners are set, so
        // results and clicks already have a receiver.
        mWhatsNearby.startAllSearches();
    }

    @Override
    public void onActionBarCreated(ActionBarController controller) {
        super.onActionBarCreated(controller);
        Route route = getRoutingHelper().getRoute();
        if (route != null) {
            ValsarenControl.RouteInfo selectedRoute = route.info();
            // Without a route or its info, the title is left unchanged.
            if(selectedRoute!=null)
                controller.setTitle(selectedRoute.name);
        }
    }

    @NotNull
    private static IRoutingHelper getRoutingHelper() {
        return RoutingHelper.getInstance();
    }

    @Override
    public void onDemoRouteClick() {
        // Each click handler closes the menu first, then notifies the host.
        closeMenu();
        notifyDemoRouteClick();
    }

    @Override
    public void onAlternativeRouteClick() {
        // Acts only when the SDK reports more than one route. Otherwise the tap is ignored and the
        // menu stays open.
        if (getValsarenControl().getRoutesCount() > 1) {
            closeMenu();
            notifyAlternativeRouteClick();
        }
    }

    @Override
    public void onClearRouteClick() {
        closeMenu();
        notifyClearRouteClick();
    }

    @Override
    public void onNearbyPoiClick(List<PoiItem> poiItems, int position, PoiNearbyType type) {
        closeMenu();
        notifyPoiItemClick(poiItems, position, type);
    }

    @Override
    protected String getPlaceholderText() {
        return getString(R.string.Search_Common_NoResults);
    }

    @Override
    public int getSpanCount() {
        // One column and one row per page, so each page fills the list area on its own.
        return 1;
    }

    @Override
    public int getRowsOnPageCount() {
        return 1;
    }
}
