/*
 * Drives a slide-up panel that shows one page per candidate route, or a single page when the
 * content has no route selector, each page made of a header view and a body view. Listeners and
 * the HUD controller given through setters are kept in fields and pushed to the current page's
 * holders, and onBindPageViewHolder applies them again to every page it binds. Anchor changes
 * drive the life cycle: the bottom and fullscreen anchors subscribe to routing and navigation
 * streams delivered on the main thread, fullscreen also starts nearby POI searches and live
 * direction updates, and the closed anchor tears all of this down. Search results come back
 * through onPoiSearchCompleted and are held until food, fuel and parking have all arrived. Route
 * state is read from the routing helper, navigation manager and SDK control singletons.
 */
package com.valsaren.android.regular.hud.route_overview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.base.common.poi.PoiNearbyType;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.contents_v2.elements.RouteOverviewContent;
import com.valsaren.android.base.hud.controllers.HudController;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.base.map.elements.route_balloon.RouteBalloon;
import com.valsaren.android.base.map.elements.route_balloon.RouteBalloonsHolder;
import com.valsaren.android.base.map.route.navigation.INavigationManager;
import com.valsaren.android.base.map.route.navigation.NavigationData;
import com.valsaren.android.base.map.route.navigation.NavigationManager;
import com.valsaren.android.base.map.route.routing.IRoutingHelper;
import com.valsaren.android.base.map.route.routing.Route;
import com.valsaren.android.base.map.route.routing.RouteSelector;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.base.map.route.routing.exceptions.RouteNotFoundException;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.PoiFinder;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.private_along_the_route_search.PrivateAlongTheRouteSearchPoiFinder;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.private_along_the_route_search.PrivateAlongTheRouteSearchPoiFinderCallback;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.private_search.PrivateSearchPoiFinder;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.private_search.PrivateSearchPoiFinderCallback;
import com.valsaren.components.slideup.AdapterBehaviour;
import com.valsaren.components.slideup.Anchor;
import com.valsaren.components.slideup.AnchorAdapter;
import com.valsaren.components.slideup.PageContent;
import com.valsaren.components.slideup.PageContentParents;
import com.valsaren.components.slideup.PageViewHolder;
import com.valsaren.components.slideup.SlideUpAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenPrivateApi;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Balloon clicks on the map arrive through the route balloon listener and change the page. Nearby
 * search results arrive through the POI finder listener.
 */
public class RouteOverviewSlideUpAdapter extends SlideUpAdapter<RouteOverviewSlideUpAdapter.RouteOverviewViewHolder>
        implements RouteBalloon.OnRouteBalloonClickListener, PoiFinder.PoiItemFinderListener {

    /**
     * Index of the route selected at construction. onCurrentPageChanged uses it to reach the first
     * page's countdown, while onBindPageViewHolder compares against a literal 0 for the same page.
     */
    private static final int FIRST_ROUTE = 0;
    public static final String TAG = RouteOverviewContent.TAG;

    /**
     * Holds only the fullscreen direction-list stream. It is kept apart from subscription so that
     * initNavigationSubscriptions can clear and rebuild the route streams without dropping it. It
     * is cleared on every anchor change that is not fullscreen.
     */
    private CompositeSubscription directionSubscription = new CompositeSubscription();
    /**
     * Holds the route and navigation streams built by initNavigationSubscriptions. It is cleared
     * when those streams are rebuilt and when the anchor becomes closed.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    @NotNull
    private HudController hudController;
    @Nullable
    private RouteSelector routeSelector;
    /**
     * Length of the countdown shown on the first page's header. The countdown is only started
     * while isAutoApplyTimerEnabled is true.
     */
    private int timeToAutoApplyInSeconds = 5;
    private RouteOverviewHeaderSlideUp.OnRouteOverviewHeaderClickListener mOnRouteOverviewHeaderClickListener;
    private RouteOverviewBodySlideUp.OnRouteOverviewContentClickListener mOnRouteOverviewContentClickListener;
    /**
     * A null list means that category's search has not completed yet. Once all three lists are
     * non-null the results are pushed to the body, and buildSearchesWhatsNearBy skips food and
     * fuel searches whose list is already set.
     */
    private List<PoiItem> foodPoiItemList;
    private List<PoiItem> fuelPoiItemList;
    private List<PoiItem> parkingPoiItemList;
    @NotNull
    private ValsarenControl valsarenControl;
    /**
     * Page count, fixed in the constructor; later changes to the selector's route count do not
     * change it.
     */
    private int routesCount;
    private boolean isAutoApplyTimerEnabled = false;
    private RouteOverviewBodySlideUp.PoiWhatsNearbyListener poiWhatsNearbyListener;
    private PoiItem parkingPoiItem;
    private PoiItem foodPoiItem;
    private PoiItem fuelPoiItem;
    /**
     * The centre of the last nearby search, either the route's finish location or the current
     * position, passed on to each body.
     */
    private ValsarenControl.MapCoord gpsLocation;
    @NotNull
    private RouteOverviewContent content;
    private ValsarenPrivateApi privateApi;


    /**
     * Fails fast with RouteNotFoundException when the routing helper has no route. It then selects
     * the first route so that the SDK selection matches page 0.
     */
    public RouteOverviewSlideUpAdapter(@NotNull RouteOverviewContent content, @NotNull HudController hudController, @NotNull ValsarenPrivateApi privateApi) {
        super(new RouteOverviewAnchorAdapter(), new AdapterBehaviour());
        this.content = content;
        this.hudController = hudController;
        valsarenControl = getValsarenControl();
        routeSelector = content.getSelector();
        this.privateApi = privateApi;

        if (getRoutingHelper().getRoute() == null) {
            throw new RouteNotFoundException();
        }

        // With a selector there is one page per route, for example three pages for three
        // alternatives. Without one the single active route gets one page.
        if (routeSelector != null) {
            routeSelector.select(FIRST_ROUTE);
            routesCount = routeSelector.getRouteCount();
        } else {
            routesCount = 1;
        }

        if (routeSelector != null) {
            getNavigationManager().getDrivingData().getCurrentSpeed();
        }
    }

    /**
     * Any dispatched touch cancels the auto-apply countdown on the current page's headers, so the
     * timer cannot close the panel while the user is interacting with it.
     */
    public void onDispatchTouch() {
        List<RouteOverviewViewHolder> holders = getArrayPageViewHolder(getCurrentPage());
        if (holders == null) return;
        for (RouteOverviewViewHolder holder : holders) {
            holder.getPageContent().header.disableCountDownTimer();
        }
    }

    /**
     * Starts one set of nearby searches for each holder on the current page whose body reports it
     * still needs nearby results. It throws RouteNotFoundException if the route has disappeared
     * since the panel was built.
     */
    private void prepareAndStartSearch() {
        List<RouteOverviewViewHolder> listPageViewHolders = getArrayPageViewHolder(getCurrentPage());

        if (listPageViewHolders == null) return;

        for (RouteOverviewViewHolder holder : listPageViewHolders) {
            if (holder.getPageContent().body.needSearchNearby()) {
                Route route = getRoutingHelper().getRoute();
                if (route == null) {
                    throw new RouteNotFoundException();
                }

                //Get finish route location or current position as fallback.
                PoiItem poiItem = route.plan().finishLocation;
                // The current position is read first and is only kept when the plan has no finish
                // location.
                ValsarenControl.MapCoord coord = valsarenControl.getCurrentPosition();
                if (poiItem != null) {
                    coord = poiItem.location;
                }
                buildSearchesWhatsNearBy(privateApi, coord);
            }
        }
    }

    /**
     * Closes the panel instead of subscribing when there is no route. Old subscriptions are
     * cleared first, so calling this on every bottom or fullscreen anchor change does not stack
     * duplicate streams.
     */
    private void initNavigationSubscriptions() {
        Route route = getRoutingHelper().getRoute();

        if (route == null) {
            close();
            return;
        }

        if (subscription.hasSubscriptions()) {
            subscription.clear();
        }

        if (routeSelector != null) {
            // The debounce turns a burst of selection changes into a single rebuild. For example,
            // changes at 0 s, 0.3 s and 0.8 s produce one direction list rebuild at about 1.8 s.
            subscription.add(getRoutingHelper().selectedRouteChangedStream()
                    .debounce(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(integer -> recreateDirectionList(getNavigationManager().getDirectionList()))
                    .subscribe());
        }

        if (routeSelector == null) {
            // route.info() is read once here and captured by the lambda below. A null info only
            // logs an error: the header then shows an empty name and no toll roads until the
            // streams are rebuilt.
            if (route.info() == null) {
                LOG.E("RouteOverview", "doesn't have route info");
            }

            subscription.add(getNavigationManager().navigationData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(navigationData -> updateNavigationData(navigationData, route.info()))
                    .subscribe());

            subscription.add(getNavigationManager().finishLocationReachedStream()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(reached -> {
                        // Only a true value reacts. It switches the body's demo route state off
                        // and rebuilds the direction list for the finished route.
                        if (reached) {
                            toggleDemoRoute(false);
                            recreateDirectionList(getNavigationManager().getDirectionList());
                        }
                    })
                    .subscribe());
        }
    }

    /**
     * Refreshes each current-page header with live navigation data, formatted through the HUD
     * controller's data converter. A null route info gives an empty route name and toll roads set
     * to false.
     */
    private void updateNavigationData(@NotNull NavigationData navigationData, @Nullable ValsarenControl.RouteInfo routeInfo) {
        List<RouteOverviewViewHolder> holders = getArrayPageViewHolder(getCurrentPage());
        if (holders == null) return;
        for (RouteOverviewViewHolder holder : holders) {
            holder.getPageContent().header.
                    setNavigationData(navigationData, hudController.getHudDataConverter());
            holder.getPageContent().header.
                    setRouteName(routeInfo != null ? routeInfo.name : "");
            holder.getPageContent().header.setTollRoads(routeInfo != null && routeInfo.hasTollRoads);
        }
    }

    /**
     * Called from the fullscreen direction-list stream for incremental updates.
     * recreateDirectionList below is used on route changes and on reaching the finish.
     */
    private void updateDirectionList(@NotNull ValsarenControl.DirectionList directionList) {
        List<RouteOverviewViewHolder> holders = getArrayPageViewHolder(getCurrentPage());
        if (holders == null) return;
        for (RouteOverviewViewHolder holder : holders) {
            holder.getPageContent().body.updateDirectionList(directionList);
        }
    }

    private void recreateDirectionList(@NotNull ValsarenControl.DirectionList directionList) {
        List<RouteOverviewViewHolder> holders = getArrayPageViewHolder(getCurrentPage());
        if (holders == null) return;
        for (RouteOverviewViewHolder holder : holders) {
            holder.getPageContent().body.recreateDirectionList(directionList);
        }
    }

    /**
     * The listener is stored so that pages bound later get it in onBindPageViewHolder.
     * Already-bound pages other than the current one are not updated here.
     */
    public void setPoiWhatsNearbyListener(RouteOverviewBodySlideUp.PoiWhatsNearbyListener poiWhatsNearbyListener) {
        this.poiWhatsNearbyListener = poiWhatsNearbyListener;
        List<RouteOverviewViewHolder> holders = getArrayPageViewHolder(getCurrentPage());
        if (holders == null) return;
        for (RouteOverviewViewHolder holder : holders) {
            holder.getPageContent().body.setPoiWhatsNearbyListener(this.poiWhatsNearbyListener);
        }
    }

    /**
     * Pushes the demo route flag to the current page's bodies. Newly bound pages read the flag
     * from the SDK instead.
     */
    private void toggleDemoRoute(boolean value) {
        List<RouteOverviewViewHolder> holders = getArrayPageViewHolder(getCurrentPage());
        if (holders == null) return;
        for (RouteOverviewViewHolder holder : holders) {
            holder.getPageContent().body.toggleDemoRoute(value);
        }
    }

    /**
     * Stores the header listener and applies it to the current page. Other pages pick it up when
     * they are bound.
     */
    public void setOnStartRouteClickListener(RouteOverviewHeaderSlideUp.OnRouteOverviewHeaderClickListener mOnRouteOverviewHeaderClickListener) {
        this.mOnRouteOverviewHeaderClickListener = mOnRouteOverviewHeaderClickListener;
        List<RouteOverviewViewHolder> holders = getArrayPageViewHolder(getCurrentPage());
        if (holders == null) return;
        for (RouteOverviewViewHolder holder : holders) {
            holder.getPageContent().header.setOnRouteOverviewHeaderClickListener(this.mOnRouteOverviewHeaderClickListener);
        }
    }

    /**
     * Stores the body listener and applies it to the current page. Other pages pick it up when
     * they are bound.
     */
    public void setOnRouteContentClickListener(RouteOverviewBodySlideUp.OnRouteOverviewContentClickListener mOnRouteOverviewContentClickListener) {
        this.mOnRouteOverviewContentClickListener = mOnRouteOverviewContentClickListener;
        List<RouteOverviewViewHolder> holders = getArrayPageViewHolder(getCurrentPage());
        if (holders == null) return;
        for (RouteOverviewViewHolder holder : holders) {
            holder.getPageContent().body.setRouteOverviewContentClickListener(this.mOnRouteOverviewContentClickListener);
        }
    }

    /**
     * A type with no finder in the map is silently skipped, and nothing starts unless the SDK
     * reports that a route is created. One finder mapped to several types is started once per
     * type.
     */
    public void startSearch(HashMap<PoiNearbyType, PoiFinder> poiFinderHashMap, PoiNearbyType nearbyPoiType) {
        PoiFinder poiItemSearcher = poiFinderHashMap.get(nearbyPoiType);

        if (poiItemSearcher == null) return;

        if (valsarenControl.isRouteCreated()) {
            poiItemSearcher.start(nearbyPoiType);
        }
    }

    @NonNull
    @Override
    public RouteOverviewViewHolder onCreatePageViewHolder(@NonNull LayoutInflater inflater, @NonNull PageContentParents parents, int page) {
        // Each page gets a new header and body built from the panel's parents.
        return new RouteOverviewViewHolder(this, new RouteOverviewPageContent(inflater, parents), page);
    }

    /**
     * Reapplies every stored listener, the controller and the SDK's current demo state, because a
     * page may be bound after the setters have already run.
     */
    @Override
    public void onBindPageViewHolder(@NonNull RouteOverviewViewHolder viewHolder, int page) {
        RouteOverviewPageContent pageContent = viewHolder.getPageContent();
        pageContent.header.setOnRouteOverviewHeaderClickListener(mOnRouteOverviewHeaderClickListener);
        pageContent.header.setHudController(hudController);
        pageContent.body.setRouteOverviewContentClickListener(mOnRouteOverviewContentClickListener);
        pageContent.body.setPoiWhatsNearbyListener(poiWhatsNearbyListener);
        pageContent.body.setHudController(hudController);
        pageContent.body.toggleDemoRoute(valsarenControl.isDemoRouteActive());

        if (routeSelector != null) {
            pageContent.header.setRouteInfo(routeSelector.getRouteInfo(page), hudController.getHudDataConverter());
            pageContent.body.setAlternativeRouteEnabled();
            // Only page 0 can get the countdown. When it finishes, the panel closes and GPS
            // snapping is turned on.
            if (isAutoApplyTimerEnabled && page == 0) {
                pageContent.header.enableCountDownTimer(timeToAutoApplyInSeconds, view -> {
                    close();
                    getValsarenControl().setSnapToGps(true);
                });
            }
        }

        // This check comes after setAlternativeRouteEnabled so that a plan with waypoints wins.
        // For example, a selector route whose plan has 2 waypoints is first enabled and then
        // disabled.
        if (getRoutingHelper().getRoute() != null) {
            if (getRoutingHelper().getRoute().plan().waypoints.length > 0) {
                pageContent.body.setAlternativeRouteDisabled();
            }
        }

        // Only the page that is current when bound starts pulsing. Later page changes are handled
        // by updateButtonAnimation.
        if (getCurrentPage() == page) {
            pageContent.header.startPulseAnimation();
        } else {
            pageContent.header.stopPulseAnimation();
        }
    }

    /**
     * Keeps the SDK selection and map balloon in step with the visible page. Any page change,
     * including back to page 0, cancels the first page's countdown. Nearby search starts only when
     * the panel is at the fullscreen anchor.
     */
    @Override
    public void onCurrentPageChanged(int page) {
        super.onCurrentPageChanged(page);
        selectingRoute(page);
        updateButtonAnimation();
        List<RouteOverviewViewHolder> currentPage = getArrayPageViewHolder(page);
        // The first page's countdown is cancelled on every change, whichever page is now current.
        List<RouteOverviewViewHolder> firstPage = getArrayPageViewHolder(FIRST_ROUTE);
        if (firstPage != null) {
            for (RouteOverviewViewHolder routeOverviewViewHolder : firstPage) {
                ((RouteOverviewHeaderSlideUp) routeOverviewViewHolder.getPageContent().getHeader()).disableCountDownTimer();
            }
        }
        if (currentPage != null) {
            for (RouteOverviewViewHolder routeOverviewViewHolder : currentPage) {
                if (routeOverviewViewHolder != null) {
                    if (((RouteOverviewBodySlideUp) routeOverviewViewHolder.getPageContent().getBody()).needSearchNearby()) {
                        if (getCurrentAnchor() == Anchor.TYPE_FULLSCREEN) {
                            prepareAndStartSearch();
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks every page, not only the current one, so the page being left stops pulsing and the new
     * page starts. Null lists and null holders are skipped.
     */
    private void updateButtonAnimation() {
        for (int i = 0; i < getPagesCount(); i++) {
            List<RouteOverviewViewHolder> holders = getArrayPageViewHolder(i);
            if (holders == null) continue;
            for (RouteOverviewViewHolder holder : holders) {
                if (holder != null) {
                    RouteOverviewPageContent content = holder.getPageContent();
                    if (getCurrentPage() == i) {
                        content.header.startPulseAnimation();
                    } else {
                        content.header.stopPulseAnimation();
                    }
                }
            }
        }
    }

    /**
     * Stops the pulse on every bound page. It is used when the panel is closing.
     */
    private void destroyAnimation() {
        for (int i = 0; i < getPagesCount(); i++) {
            List<RouteOverviewViewHolder> holders = getArrayPageViewHolder(i);
            if (holders == null) continue;
            for (RouteOverviewViewHolder holder : holders) {
                if (holder != null) {
                    holder.getPageContent().header.stopPulseAnimation();
                }
            }
        }
    }

    @Override
    public int getPagesCount() {
        return routesCount;
    }

    /**
     * The closed anchor stops animations and streams and closes the panel. The bottom anchor jumps to the SDK's
     * current route and resubscribes. The fullscreen anchor also starts nearby search and live direction
     * updates. Any anchor other than fullscreen drops the direction updates.
     */
    @Override
    public void onCurrentAnchorChanged(int anchor) {
        // There is no return after close(), so the closed anchor also falls through to the else
        // branch below and clears directionSubscription.
        if (anchor == Anchor.TYPE_CLOSED) {
            destroyAnimation();
            subscription.clear();
            close();
        }

        if (anchor == Anchor.TYPE_BOTTOM) {
            if (routeSelector != null) {
                // Moves to the page of the route the SDK currently uses, so returning to the
                // bottom anchor shows the active route.
                setCurrentPage(valsarenControl.getCurrentRouteIndex());
            }
            initNavigationSubscriptions();
        }

        // The steps run in this order: the route streams are rebuilt, then the searches start,
        // then the direction-list stream is added. The direction updates are delivered on the main
        // thread because they touch views.
        if (anchor == Anchor.TYPE_FULLSCREEN) {
            initNavigationSubscriptions();
            prepareAndStartSearch();

            directionSubscription.add(getNavigationManager().directionListUpdatedStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(this::updateDirectionList)
                    .subscribe());
        } else {
            directionSubscription.clear();
        }
    }

    /**
     * Replaces the controller used for header and body rendering. Pages other than the current one
     * get the new controller when they are next bound.
     */
    public void setHudController(@NotNull HudController hudController) {
        this.hudController = hudController;
        List<RouteOverviewViewHolder> holders = getArrayPageViewHolder(getCurrentPage());
        if (holders == null) return;
        for (RouteOverviewViewHolder holder : holders) {
            RouteOverviewPageContent content = holder.getPageContent();
            content.header.setHudController(hudController);
            content.body.setHudController(hudController);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the back press. It steps to whatever the anchor adapter reports as the
        // previous anchor, and the closed anchor is handled in onCurrentAnchorChanged.
        setCurrentAnchor(getAnchorAdapter().getPreviousAnchor(getCurrentAnchor()));
        return true;
    }

    /**
     * A touch outside moves only from the center anchor to the bottom anchor; other anchors ignore it.
     */
    @Override
    public void onTouchDownOutside() {
        if (getCurrentAnchor() == Anchor.TYPE_CENTER) {
            setCurrentAnchor(Anchor.TYPE_BOTTOM);
        }
    }

    @Override
    public void onHeaderClicked() {
        // Each header tap advances to the anchor adapter's next anchor.
        setCurrentAnchor(getAnchorAdapter().getNextAnchor(getCurrentAnchor()));
    }

    @NonNull
    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onRouteBalloonClick(int index) {
        // The balloon index is used directly as the page index, so balloon order and page order
        // must match.
        setCurrentPage(index);
    }

    @Override
    public void onPoiSearchCompleted(PoiNearbyType poiTypeSearched, List<PoiItem> poiItemList) {
        switch (poiTypeSearched) {
            case Food:
                foodPoiItemList = poiItemList;
                foodPoiItem = getFirstPoiItemFromList(foodPoiItemList);
                break;
            case Parking:
                parkingPoiItemList = poiItemList;
                parkingPoiItem = getFirstPoiItemFromList(parkingPoiItemList);
                break;
            case Fuel:
                fuelPoiItemList = poiItemList;
                fuelPoiItem = getFirstPoiItemFromList(fuelPoiItemList);
                break;
        }

        //Wait for all data to be collected to show in the view
        if (foodPoiItemList != null && fuelPoiItemList != null && parkingPoiItemList != null) {
            onWhatsNearbySearchComplete();
        }
    }

    @NonNull
    public RouteOverviewContent getContent() {
        return content;
    }

    /**
     * Ties a page content to this adapter and to its page position.
     */
    class RouteOverviewViewHolder extends PageViewHolder<RouteOverviewSlideUpAdapter, RouteOverviewPageContent> {

        RouteOverviewViewHolder(@NonNull RouteOverviewSlideUpAdapter adapter,
                                @NonNull RouteOverviewPageContent content,
                                int modelPosition) {
            super(adapter, content, modelPosition);
        }
    }

    /**
     * Builds a page from scratch: a full-width header whose height comes from
     * route_overview_bar_height, and a body, each created in its own parent's context.
     */
    class RouteOverviewPageContent extends PageContent {
        private final RouteOverviewHeaderSlideUp header;
        private final RouteOverviewBodySlideUp body;

        RouteOverviewPageContent(@NonNull LayoutInflater inflater, @NonNull PageContentParents parents) {
            header = new RouteOverviewHeaderSlideUp(parents.getHeaderParent().getContext());
            int height = parents.getHeaderParent().getResources().getDimensionPixelSize(R.dimen.route_overview_bar_height);
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            body = new RouteOverviewBodySlideUp(parents.getBodyParent().getContext());

            ValsarenApplication.getRefWatcher(header.getContext());
            ValsarenApplication.getRefWatcher(body.getContext());
        }

        @Override
        public View getHeader() {
            return header;
        }

        @Override
        public View getBody() {
            return body;
        }

        @Override
        public int getBodyBackgroundColor() {
            return body.getBackgroundColor();
        }
    }

    /**
     * Selects the route in the SDK and highlights the matching map balloon. Any exception thrown
     * here, such as when routeSelector is null, is printed and swallowed, so onCurrentPageChanged
     * carries on.
     */
    private void selectingRoute(int routesIndex) {
        try {
            routeSelector.select(routesIndex);
            RouteBalloonsHolder.getInstance().selectBalloon(routesIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first items are taken again from the stored lists. The stored search location is pushed
     * with them, so the body has every value the search produced.
     */
    private void onWhatsNearbySearchComplete() {
        List<RouteOverviewViewHolder> holders = getArrayPageViewHolder(getCurrentPage());
        if (holders == null) return;
        for (RouteOverviewViewHolder holder : holders) {
            RouteOverviewPageContent pageContent = holder.getPageContent();
            pageContent.body.setFoodPoiItemList(foodPoiItemList);
            pageContent.body.setParkingPoiItemList(parkingPoiItemList);
            pageContent.body.setFuelPoiItemList(fuelPoiItemList);

            pageContent.body.setParkingPoiItem(getFirstPoiItemFromList(parkingPoiItemList));
            pageContent.body.setFuelPoiItem(getFirstPoiItemFromList(fuelPoiItemList));
            pageContent.body.setFoodPoiItem(getFirstPoiItemFromList(foodPoiItemList));
            pageContent.body.setGpsLocation(gpsLocation);
        }
    }

    /**
     * Parking is searched around the search location, while food and fuel use one along-the-route
     * finder limited by distance. The distance defaults to 1000 when there is no route. Otherwise
     * it is the distance from the search location to the plan's start, or to the current position
     * when there is no start, truncated by the int cast: 12345.9 becomes 12345.
     */
    private void buildSearchesWhatsNearBy(ValsarenPrivateApi privateApi, ValsarenControl.MapCoord searchLocation) {
        setGpsLocation(searchLocation);

        PoiFinder<PrivateSearchPoiFinderCallback> currentPositionSearcher = new PrivateSearchPoiFinder(privateApi, searchLocation);
        int distance = 1000;
        Route route = getRoutingHelper().getRoute();
        if (route != null) {
            PoiItem startLocation = route.plan().startLocation;
            if (startLocation != null) {
                distance = (int) HudDataConverter.distanceBetween(searchLocation, startLocation.location);
            } else {
                distance = (int) HudDataConverter.distanceBetween(searchLocation, valsarenControl.getCurrentPosition());
            }
        }

        PoiFinder<PrivateAlongTheRouteSearchPoiFinderCallback> alongTheRouteSearcher = new PrivateAlongTheRouteSearchPoiFinder(privateApi, distance);
        // Food and fuel are only searched again while their lists are still null, but parking is
        // searched on every call.
        HashMap<PoiNearbyType, PoiFinder> mapInterface = new HashMap<>();
        if (fuelPoiItemList == null)
            mapInterface.put(PoiNearbyType.Fuel, alongTheRouteSearcher);
        if (foodPoiItemList == null)
            mapInterface.put(PoiNearbyType.Food, alongTheRouteSearcher);

        mapInterface.put(PoiNearbyType.Parking, currentPositionSearcher);

        // Listeners are attached before any search starts, so every completion reaches
        // onPoiSearchCompleted.
        alongTheRouteSearcher.setPoiItemFinderListener(this);
        currentPositionSearcher.setPoiItemFinderListener(this);

        startSearch(mapInterface, PoiNearbyType.Food);
        startSearch(mapInterface, PoiNearbyType.Parking);
        startSearch(mapInterface, PoiNearbyType.Fuel);
    }

    /**
     * Stores the search centre and pushes it to the current page's bodies before the searches
     * start.
     */
    private void setGpsLocation(ValsarenControl.MapCoord searchLocation) {
        gpsLocation = searchLocation;
        List<RouteOverviewViewHolder> holders = getArrayPageViewHolder(getCurrentPage());
        if (holders == null) return;
        for (RouteOverviewViewHolder holder : holders) {
            RouteOverviewPageContent pageContent = holder.getPageContent();
            pageContent.body.setGpsLocation(searchLocation);
        }
    }

    /**
     * Returns null for both a null list and an empty list, so the body gets null when nothing was
     * found.
     */
    private static PoiItem getFirstPoiItemFromList(List<PoiItem> list) {
        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }


    /**
     * The center anchor gets its own view id and position; every other anchor uses the base behaviour.
     */
    private static class RouteOverviewAnchorAdapter extends AnchorAdapter {

        /**
         * The center anchor is laid out against R.id.content_layout.
         */
        @Override
        public int getAnchorViewId(int anchor) {
            switch (anchor) {
                case Anchor.TYPE_CENTER:
                    return R.id.content_layout;
            }

            return super.getAnchorViewId(anchor);
        }

        /**
         * The center anchor is positioned by that view, not by a fixed position.
         */
        @Override
        public int getAnchorPosition(int anchor, int orientation) {
            switch (anchor) {
                case Anchor.TYPE_CENTER:
                    return Anchor.POSITION_ANCHOR_BY_VIEW;
            }

            return super.getAnchorPosition(anchor, orientation);
        }

        /**
         * Center settles to fullscreen, and fullscreen, bottom and closed settle to the previous anchor. Any other
         * value throws.
         */
        @Override
        public int getFixedAnchor(int anchor) {
            switch (anchor) {
                case Anchor.TYPE_FULLSCREEN:
                case Anchor.TYPE_BOTTOM:
                case Anchor.TYPE_CLOSED:
                    return getPreviousAnchor(anchor);
                case Anchor.TYPE_CENTER:
                    return Anchor.TYPE_FULLSCREEN;
                default:
                    break;
            }

            throw new Anchor.InvalidAnchorTypeException(anchor);
        }

        /**
         * The page indicator is hidden only at the fullscreen anchor.
         */
        @Override
        public boolean showPageIndicator(int anchor) {
            switch (anchor) {
                case Anchor.TYPE_CENTER:
                case Anchor.TYPE_BOTTOM:
                case Anchor.TYPE_CLOSED:
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Fetched from the SDK singleton on every call and not cached.
     */
    @NotNull
    private static ValsarenControl getValsarenControl() {
        return ValsarenSdk.getInstance().getValsarenControl();
    }

    /**
     * Fetched from the routing helper singleton on every call.
     */
    @NotNull
    private static IRoutingHelper getRoutingHelper() {
        return RoutingHelper.getInstance();
    }

    /**
     * The navigation manager singleton is looked up with the routing helper passed in.
     */
    @NotNull
    private static INavigationManager getNavigationManager() {
        return NavigationManager.getInstance(getRoutingHelper());
    }
}
