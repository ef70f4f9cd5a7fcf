/*
 * Drives the in-car route overview left panel as a paged list with one page per route. The
 * constructor takes the route selector from the content and the current route from the routing
 * helper, then fixes the page count. onCreateView builds a RouteOverviewLeftView, fills it with
 * all alternative routes or with the single route, and registers this adapter as its click,
 * route-click and demo-route listener. Paging clicks, route clicks and balloon clicks all end in
 * the base adapter's page calls. onBindPageView then selects that route in the selector and on the
 * map balloons before telling the view which route is selected.
 */
package com.valsaren.android.in_car.hud.route_overview;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;

import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.HudFragment;
import com.valsaren.android.base.hud.contents_v2.ContentHolder;
import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.hud.contents_v2.elements.RouteOverviewContent;
import com.valsaren.android.base.hud.controllers.HudController;
import com.valsaren.android.base.map.elements.route_balloon.RouteBalloon;
import com.valsaren.android.base.map.elements.route_balloon.RouteBalloonsHolder;
import com.valsaren.android.base.map.route.navigation.INavigationManager;
import com.valsaren.android.base.map.route.navigation.NavigationManager;
import com.valsaren.android.base.map.route.routing.IRoutingHelper;
import com.valsaren.android.base.map.route.routing.Route;
import com.valsaren.android.base.map.route.routing.RouteSelector;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.base.map.route.routing.exceptions.RouteNotFoundException;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoListAdapter;
import com.valsaren.android.in_car.hud.route_overview.factory.RouteViewItem;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenSettings;

import org.jetbrains.annotations.NotNull;

public class RouteOverviewLeftAdapter extends HudInfoListAdapter<RouteOverviewLeftView> implements RouteBalloon.OnRouteBalloonClickListener, RouteOverviewLeftView.RouteOverviewLeftListener, RouteViewItem.RouteClickListener, RouteOverviewLeftView.RouteClickListener, HudFragment.DemoRouteActiveListener, ContentHolder {

    public static final String TAG = RouteOverviewContent.TAG;
    /**
     * Page and route index selected when the adapter is built, so the overview opens on the first
     * route.
     */
    private static final int FIRST_ROUTE = 0;
    /**
     * Number of pages: the selector's route count, or 1 when the content has no selector.
     */
    private int routesCount;

    @NotNull
    private ValsarenSettings.RouteOptimization routeOptimization;
    @NotNull
    private HudController hudController;
    @NotNull
    private RouteOverviewContent content;
    /**
     * Null when the content offers no alternatives; every use checks for it and falls back to the
     * single route.
     */
    @Nullable
    private RouteSelector routeSelector;
    @Nullable
    private Route route;
    @Nullable
    private HudFragment.DemoRouteActiveListener demoRouteActiveListener;
    @Nullable
    private RouteOverviewListener listener;
    @Nullable
    private RouteOverviewDetailsView.OnRouteDetailsListener routeDetailslistener;

    /**
     * Needs a current route in the routing helper, or it throws RouteNotFoundException. With a
     * selector, route 0 is selected at once so the selector matches page 0; a selector holding 3
     * routes gives 3 pages.
     */
    public RouteOverviewLeftAdapter(@NotNull RouteOverviewContent content, @NotNull HudController hudController, @NotNull ValsarenSettings.RouteOptimization routeOptimization) {
        this.content = content;
        this.hudController = hudController;
        this.routeOptimization = routeOptimization;
        this.routeSelector = content.getSelector();
        this.route = getRoutingHelper().getRoute();
        if (route == null) {
            throw new RouteNotFoundException();
        } else if (routeSelector != null) {
            routeSelector.select(FIRST_ROUTE);
            routesCount = routeSelector.getRouteCount();
        } else {
            routesCount = 1;
        }
    }

    public interface RouteOverviewListener {
        void onRouteOverviewInformationClick(int currentPageIndex);
    }

 //  overridden methods -->

    @Override
    protected void onCurrentPageChanged(int currentPageIndex) {

    }

    @Override
    public void onRouteBalloonClick(int currentPageIndex) {
        showData(currentPageIndex);
    }

    /**
     * Adds the pager's current index, so the listener knows which route the information click
     * concerns.
     */
    @Override
    public void onRouteOverviewInformationClick() {
        if (listener != null)
            listener.onRouteOverviewInformationClick(getCurrentPageIndex());
    }

    @Override
    public void onNextPageClick() {
        nextData();
    }

    @Override
    public void onPrevPageClick() {
        prevData();
    }

    @Override
    public void onBackClick() {
        popStack();
    }

    @Override
    public void onCloseClick() {
        close();
    }

    @Override
    public void onRouteClick(int currentPageIndex) {
        showData(currentPageIndex);
    }

    @Override
    public void onDemoRouteActive(boolean demoRouteActive) {
        notifyDemoRouteActive(demoRouteActive);
    }

    @Override
    public void onRouteDetailsShow(int routeViewItemId) {

    }

    // <-- overridden methods

    private void setDemoRouteActive(HudFragment.DemoRouteActiveListener listener) {
        // Holds the view registered in onCreateView; only one listener is kept, so a newer view
        // replaces an older one.
        this.demoRouteActiveListener = listener;
    }

    /**
     * Does nothing until onCreateView has registered a view.
     */
    public void notifyDemoRouteActive(boolean demoRouteActive) {
        if (demoRouteActiveListener != null)
            demoRouteActiveListener.onDemoRouteActive(demoRouteActive);
    }

    /**
     * Only read in onCreateView, so it must be set before the view is created to reach it.
     */
    public void setOnRouteDetailsListener(RouteOverviewDetailsView.OnRouteDetailsListener routeDetailslistener) {
        this.routeDetailslistener = routeDetailslistener;
    }

    public void setRouteOverviewListener(RouteOverviewListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getItemsCount() {
        return routesCount;
    }

    /**
     * The selector and the map balloon highlight are switched to this page's route before the view
     * is told, so all three agree. Any exception is swallowed, leaving the page as it was.
     */
    @Override
    protected void onBindPageView(RouteOverviewLeftView pageView, int currentPageIndex) {
        try {
            if (routeSelector != null) {
                routeSelector.select(currentPageIndex);
                RouteBalloonsHolder.getInstance().selectBalloon(currentPageIndex);
            }

            // The view compares every slot against this route info and highlights the slot whose
            // id equals currentPageIndex.
            pageView.setSelectedRoute(route.info(), currentPageIndex);
            pageView.setDemoRouteActive(getValsarenControl().isDemoRouteActive());
        } catch (Exception ignored) {
        }
    }

    @NotNull
    @Override
    public RouteOverviewLeftView onCreateView(Context context) {
        RouteOverviewLeftView view = new RouteOverviewLeftView(context, hudController.getHudDataConverter());
        view.setOnInCarRouteOverviewStartClickListener(RouteOverviewLeftAdapter.this);
        view.setControllerHudData(hudController);
        view.setRouteOptimization(routeOptimization);
        view.setOnRouteDetailsListener(routeDetailslistener);
        view.setRouteClickListener(this);

        // Route info is gathered in selector order, so list index i and page i name the same
        // route; the view gives slot i the id i.
        if (routeSelector != null) {
            List<ValsarenControl.RouteInfo> routeInfoList = new ArrayList<>();
            int routeCount = this.routeSelector.getRouteCount();
            for (int i = 0; i < routeCount; i++) {
                routeInfoList.add(i, this.routeSelector.getRouteInfo(i));
            }
            view.setAlternativeRoutes(routeInfoList);
        }
        // Without a selector the view gets a one-route list, which it shows as your route with the
        // details panel open.
        if (routeSelector == null) {
            view.setRoute(route.info());
        }

        // Registered here so later demo-route notifications reach this view.
        setDemoRouteActive(view);
        return view;
    }

    @Override
    public int getViewWidth(Resources resources) {
        return resources.getDimensionPixelSize(R.dimen.in_car_left_regular_size);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public ContentManager.Content getContent() {
        return content;
    }

    @NotNull
    private static ValsarenControl getValsarenControl() {
        return ValsarenSdk.getInstance().getValsarenControl();
    }

    @NotNull
    private static IRoutingHelper getRoutingHelper() {
        return RoutingHelper.getInstance();
    }

    @NotNull
    private static INavigationManager getNaviagationManager() {
        return NavigationManager.getInstance(getRoutingHelper());
    }

    @Override
    public boolean onAwaitRequested() {
        return false;
    }
}
