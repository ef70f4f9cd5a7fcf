/*
 * The HudFragment base drives routing, navigation and the content manager; this class gives each
 * kind of content its phone view. When the content manager shows a content, a listener registered
 * in onInitContentHandlers builds a slide-up adapter or a dialog for it. An adapter is handed to
 * DefaultHudInfoManager, and adapterContents links it to its content, so the content manager hears
 * the content shown or hidden when the slide-up displays or closes that adapter. mContents keeps
 * each shown content by tag for lookups. The other methods answer the layout's buttons, map taps
 * and dialogs, mostly through the base class's route and POI helpers.
 */
package com.valsaren.android.regular.hud;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.common.poi.FavouritesHelper;
import com.valsaren.android.base.common.poi.PoiNearbyType;
import com.valsaren.android.base.common.poi.categories.PoiCategoryHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.common.ui_manager.UiManager;
import com.valsaren.android.base.hud.HudFragment;
import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.hud.contents_v2.elements.FavouriteDialogContent;
import com.valsaren.android.base.hud.contents_v2.elements.LocationDialogContent;
import com.valsaren.android.base.hud.contents_v2.elements.EniroPoiInfoContent;
import com.valsaren.android.base.hud.contents_v2.elements.PoiInfoContent;
import com.valsaren.android.base.hud.contents_v2.elements.RestoreRouteContent;
import com.valsaren.android.base.hud.contents_v2.elements.RouteCalculationContent;
import com.valsaren.android.base.hud.contents_v2.elements.RouteDialogContent;
import com.valsaren.android.base.hud.contents_v2.elements.RouteFreeTollRoadsContent;
import com.valsaren.android.base.hud.contents_v2.elements.RouteOverviewContent;
import com.valsaren.android.base.hud.contents_v2.elements.SimpleDialogContent;
import com.valsaren.android.base.hud.contents_v2.elements.WalkingModeContent;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.hud.controllers.HudInfoType;
import com.valsaren.android.base.hud.controllers.HudModeInfo;
import com.valsaren.android.base.hud.dialogs.LocationDialog;
import com.valsaren.android.base.inappstore.controllers.InAppStoreOptions;
import com.valsaren.android.base.inappstore.controllers.InAppStorePageType;
import com.valsaren.android.base.map.MapController;
import com.valsaren.android.base.map.elements.poi_marker.PoiMarkersHolder;
import com.valsaren.android.base.map.route.routing.Route;
import com.valsaren.android.base.map.route.routing.RoutePlan;
import com.valsaren.android.base.map.route.routing.RouteSelector;
import com.valsaren.android.base.map.route.routing.RouteStorage;
import com.valsaren.android.base.map.route.routing.models.RoutingResult;
import com.valsaren.android.base.map_reports.MapReportListContent;
import com.valsaren.android.base.map_reports.MapReportSpecificContent;
import com.valsaren.android.base.map_reports.MapReportType;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.base.search.utils.SearchUtils;
import com.valsaren.android.base.share_my_ride.ResetShareMyRideDialogFragment;
import com.valsaren.android.base.share_my_ride.ShareMyRideController;
import com.valsaren.android.base.share_my_ride.ShareMyRideHudSynchronizer;
import com.valsaren.android.databinding.FragmentDefaultHudBinding;
import com.valsaren.android.in_car.hud.common.SimpleDialogFragment;
import com.valsaren.android.regular.common.NavigationDrawerView;
import com.valsaren.android.regular.common.ui_manager.DefaultHudInfoManager;
import com.valsaren.android.regular.fullscreen.FullScreenHudActivity;
import com.valsaren.android.regular.help.HelpActivity;
import com.valsaren.android.regular.hud.alert_dialog.AlertDialogHeaderSlideUp;
import com.valsaren.android.regular.hud.alert_dialog.AlertDialogSlideUpAdapter;
import com.valsaren.android.regular.hud.bottom_bar.BottomBar;
import com.valsaren.android.regular.hud.buttons.CompassHudButton;
import com.valsaren.android.regular.hud.buttons.MultiHudButton;
import com.valsaren.android.regular.hud.buttons.Speedometer;
import com.valsaren.android.regular.hud.buttons.ZoomHudButtons;
import com.valsaren.android.regular.hud.dialogs.RegularCreateRouteDialogFragment;
import com.valsaren.android.regular.hud.dialogs.RegularStartLocationDialogFragment;
import com.valsaren.android.regular.hud.poi_info.AddFavouriteDialogFragment;
import com.valsaren.android.regular.hud.poi_info.ImagesFragment;
import com.valsaren.android.regular.hud.poi_info.PoiInfoSlideUpAdapter;
import com.valsaren.android.regular.hud.poi_info.RegularSetAsDialogFragment;
import com.valsaren.android.regular.hud.poi_info.eniro.EniroPoiInfoSlideUpAdapter;
import com.valsaren.android.regular.hud.promotions.PromotionsContent;
import com.valsaren.android.regular.hud.promotions.PromotionsSlideUpAdapter;
import com.valsaren.android.regular.hud.route_calculation.RouteCalculationHeaderSlideUp;
import com.valsaren.android.regular.hud.route_calculation.RouteCalculationSlideUpAdapter;
import com.valsaren.android.regular.hud.route_overview.RouteOverviewBodySlideUp;
import com.valsaren.android.regular.hud.route_overview.RouteOverviewHeaderSlideUp;
import com.valsaren.android.regular.hud.route_overview.RouteOverviewSlideUpAdapter;
import com.valsaren.android.regular.hud.safety_cam.SafetyCameraContent;
import com.valsaren.android.regular.hud.safety_cam.SafetyCameraSlideUpAdapter;
import com.valsaren.android.regular.hud.toll_roads.TollRoadsSlideUpAdapter;
import com.valsaren.android.regular.hud.walking_mode_alert.WalkingAlertHeaderSlideUp;
import com.valsaren.android.regular.hud.walking_mode_alert.WalkingAlertSlideUpAdapter;
import com.valsaren.android.regular.map_reports.list.MapReportListSlideUpAdapter;
import com.valsaren.android.regular.map_reports.specific.MapReportSpecificSlideUpAdapter;
import com.valsaren.android.regular.share_my_ride.RegularResetShareMyRideDialogFragment;
import com.valsaren.android.regular.share_my_ride.ShareMyRideActivity;
import com.valsaren.android.regular.share_my_ride.ShareMyRidePanel;
import com.valsaren.components.slideup.SlideUpAdapter;
import com.valsaren.components.slideup.SlideUpAdapterManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

import android.databinding.DataBindingUtil;
import android.databinding.ViewStubProxy;

/**
 * The phone HUD over the map: the top bars, the map buttons and the bottom bar of
 * fragment_default_hud, and a slide-up that shows the HUD's current content (POI info, route
 * calculation and overview, alerts, map reports) through DefaultHudInfoManager. A tap on the map
 * opens the info of the places there, a long press the place's route sheet. Help's tutorials,
 * and on a first start each in turn, show over it.
 */
public class RegularHudFragment extends HudFragment implements
        MapController.OnTapOnMapListener,
        SlideUpAdapterManager.SlideUpAdapterManagerListener,
        HudSearchBarView.SearchBarListener,
        BottomBar.BottomBarListener,
        ZoomHudButtons.OnZoomChangedClickListener,
        CompassHudButton.OnCompassClickListener,
        MultiHudButton.OnReturnToGpsClickListener,
        MultiHudButton.OnSearchClickListener,
        Speedometer.OnSpeedometerClickListener,
        RouteCalculationHeaderSlideUp.OnCancelCalculationClickListener,
        RouteOverviewHeaderSlideUp.OnRouteOverviewHeaderClickListener,
        RouteOverviewBodySlideUp.OnRouteOverviewContentClickListener,
        RouteOverviewBodySlideUp.PoiWhatsNearbyListener,
        AlertDialogHeaderSlideUp.OnAlertDialogClickListener,
        WalkingAlertHeaderSlideUp.WalkingModeAlertListener,
        PromotionsSlideUpAdapter.PromotionSlideListener,
        EniroPoiInfoSlideUpAdapter.EniroPoiSlideUpListener,
        ShareMyRidePanel.ShareMyRidePanelListener {

    public static final String TAG = "RegularHudFragment";

    /**
     * The setting that tells each tutorial was shown, in the order of Help's codes
     * (HelpActivity.ACTION_SLIDE_UP is 1).
     */
    private static final SettingsKeys[] TUTORIAL_SHOWN = {SettingsKeys.TutorialSlideUpDragShown,
            SettingsKeys.TutorialSlideUpAcrossShown, SettingsKeys.TutorialControlShown, SettingsKeys.TutorialMenuShown,
            SettingsKeys.TutorialHudShown, SettingsKeys.TutorialHudSpeedoShown};

    /**
     * Set in onCreateView; null before that, and left as it was when onCreateView returns early on
     * restart, which is why most setters check it first.
     */
    private FragmentDefaultHudBinding binding;
    /**
     * Holds the slide-up: showAdapter sets each content's adapter on it, and it reports back
     * through onDisplayAdapter and onCloseAdapter because this fragment is its adapter-manager
     * listener.
     */
    private final DefaultHudInfoManager hudInfoManager = new DefaultHudInfoManager();
    /**
     * Each shown content, keyed by its tag. The first listener in onInitContentHandlers fills and
     * empties it, and getContents returns it.
     */
    private final Map<String, ContentManager.Content> mContents = new HashMap<>();
    /**
     * The content each shown adapter shows, so the content is reported shown and hidden with it.
     */
    private final Map<SlideUpAdapter, ContentManager.Content> adapterContents = new HashMap<>();
    /**
     * Bound to the layout as its slide-up data; onDisplayAdapter sets the tag of the adapter being
     * displayed on it.
     */
    private SlideUpData slideUpData;
    /**
     * Made on the first thanks and reused, so each later thanks adds the same view again.
     */
    private View thanksPanel;
    /**
     * Returned by getRoutingSubscriptions for the base class; onCreate subscribes routing events
     * and onDestroy clears them.
     */
    private final CompositeSubscription routingSubscription = new CompositeSubscription();
    /**
     * Returned by getNavigationSubscriptions; onCreate subscribes navigation events and onDestroy
     * clears them.
     */
    private final CompositeSubscription navigationSubscription = new CompositeSubscription();
    /**
     * Null until onCreateView builds it, so the route and GPS callbacks that use it check for
     * null.
     */
    private ShareMyRideHudSynchronizer shareMyRideHudSynchronizer;
    /**
     * Starts as an empty subscription, so onDestroyView can unsubscribe it even when onCreateView
     * returned before subscribing.
     */
    private Subscription shareMyRideStateSubscription = Subscriptions.empty();
    /** Help's code of the tutorial shown, 0 with none. */
    private int shownTutorial;

    public static RegularHudFragment newInstance() {
        return new RegularHudFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no activity, no SDK, or an SDK not yet set up, no events are subscribed. The cast
        // takes the host to be MainActivity.
        if (getActivity() == null || getValsarenSdk() == null || !((MainActivity) getActivity()).isSdkInitialized()) {
            return;
        }
        // Each routing and navigation event is delivered once, also when onCreate runs again.
        if (routingSubscription.hasSubscriptions() || navigationSubscription.hasSubscriptions()) {
            clearSubscribers();
            routingSubscription.clear();
        }
        subscribeOnNavigationEvents();
        subscribeOnRoutingEvents();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On restart no view is made and binding is left as it was, so later calls rely on their
        // null checks.
        if (isRestarting()) {
            return null;
        }
        // Inflated through data binding so that the layout's variables (slide-up data, country
        // data, HUD data and mode info) can be set on it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_default_hud, container, false);
        slideUpData = new SlideUpData(getActivity());
        binding.setSlideUpData(slideUpData);
        binding.setCountryData(getHudController().getCountryData());
        // The top bars take the controller's HUD data directly, besides the binding's own hudData
        // variable set in setHudData.
        binding.regularTopNavigationBar.setHudData(getHudController().getHudData());
        binding.regularTopNavigationBar.setOnTopBarCancelRouteClickListener(this);
        binding.motorwayTopBar.setHudData(getHudController().getHudData());
        // The HUD controller itself answers the motorway bar's clicks.
        binding.motorwayTopBar.setMotorwayClickListener(getHudController());

        binding.hudSearchBar.setSearchBarListener(this);
        binding.bottomBar.setListener(this);
        binding.zoomButtons.setOnZoomChangeClickListener(this);
        binding.compassButton.setOnCompassClickListener(this);
        binding.multiButton.setOnReturnToGpsClickListener(this);
        binding.multiButton.setOnSearchClickListener(this);
        binding.speedometerButton.setOnSpeedometerClickListener(this);
        // The map report button opens the report list through a method reference.
        binding.mapReportButton.setOnMapReportClickListener(this::openMapReportList);
        // The mode-change view reuses the map-report listener type; its click switches the UI to
        // the in-car mode.
        binding.modeChange.setOnMapReportClickListener(() -> changeUiType(UIMode.InCar));
        // Goes through the same handler as the panel's click, so both close the panel and open the
        // share-my-ride screen.
        binding.shareMyRideButton.setOnClickListener(v -> onShareMyRideButtonClick());
        binding.shareMyRidePanel.setListener(this);
        // The bottom bar's share-my-ride button tells whether the ride is shared.
        shareMyRideStateSubscription = ShareMyRideController.getInstance().getStateBus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> binding.bottomBar.setShareMyRideEnabled(state == ShareMyRideController.STARTED_STATE));

        // Wired before super.onCreateView, so the manager already has its slide-up and listener
        // when the base class's view setup runs.
        hudInfoManager.setSlideUp(binding.slideUp);
        hudInfoManager.setAdapterManagerListener(this);

        // The base class's view setup works on the binding inflated above; its return value is
        // dropped and this binding's root is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        // The share-my-ride button and panel show while there is a route.
        shareMyRideHudSynchronizer = new ShareMyRideHudSynchronizer(getSharedPreferences());
        // The start values come from the controller at view creation; later changes arrive through
        // onHasRouteChangedEvent and onSnappedToGpsChanged.
        shareMyRideHudSynchronizer.setStartValues(binding.shareMyRideButton, binding.shareMyRidePanel,
                getHudController().hasRoute(), getHudController().getHudModeInfo().getSnappedToGps());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subscription writes to binding.bottomBar, so it ends with the view; the next
        // onCreateView subscribes again.
        shareMyRideStateSubscription.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getMapController() != null) {
            // Map taps are listened for only between onResume and onPause, so a paused HUD gets
            // none.
            getMapController().addOnTapOnMapListener(this);
        }
        // Runs on each resume. It shows nothing while a tutorial is already up or once every
        // tutorial is marked shown.
        showNextTutorial();
        // The store's promotions, once a process while the setting is on.
        ValsarenApplication application = (ValsarenApplication) getActivity().getApplication();
        if (!application.isPromotionShown() && PreferencesUtils.getBoolean(getSharedPreferences(), SettingsKeys.Promotions)) {
            // Marked before openPromotions runs, so later resumes in the same process skip this
            // block while the setting stays on.
            application.setPromotionShown(true);
            openPromotions();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getMapController() != null) {
            getMapController().removeOnTapOnMapListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Routing and navigation events end with the fragment, not with its view, so they keep
        // arriving between onDestroyView and onDestroy.
        routingSubscription.clear();
        navigationSubscription.clear();
    }

    @Override
    protected void setHudModeInfo(HudModeInfo hudModeInfo) {
        // Without a binding the mode info is not kept here; the next value that arrives after the
        // view exists is the one shown.
        if (binding != null) {
            binding.setHudModeInfo(hudModeInfo);
        }
    }

    @Override
    protected void setHudData(HudData hudData) {
        if (binding != null) {
            binding.setHudData(hudData);
        }
    }

    @NotNull
    @Override
    public UiManager getHudInfoManager() {
        return hudInfoManager;
    }

    @Override
    public UIMode getHudType() {
        return UIMode.Regular;
    }

    @Override
    public CompositeSubscription getRoutingSubscriptions() {
        return routingSubscription;
    }

    @Override
    public CompositeSubscription getNavigationSubscriptions() {
        return navigationSubscription;
    }

    @NotNull
    @Override
    public Map<String, ContentManager.Content> getContents() {
        return mContents;
    }

    /**
     * The phone's dialogs build their own alert dialogs.
     */
    @Override
    public int getSimpleDialogLayout() {
        return 0;
    }

    // region === Contents ===================================================================

    @Override
    protected void onInitContentHandlers(ContentManager.EventsHandler eventsHandler) {
        // This listener runs for every content, whatever its tag, and keeps mContents in step with
        // what the content manager shows and hides. A second content with the same tag replaces
        // the first in the map.
        eventsHandler.addListener(new ContentManager.StateListenerAdapter() {
            @Override
            public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                mContents.put(content.getTag(), content);
            }

            @Override
            public void onHideContent(ContentManager.Content content) {
                mContents.remove(content.getTag());
            }
        });

        eventsHandler.addListener(PoiInfoContent.TAG, new HudStateListener() {
            @Override
            public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                super.onShowContent(content, data);
                PoiInfoContent poiInfoContent = (PoiInfoContent) content;
                // Search results are kept in searchResults and drawn as markers, so the search
                // bar, selectMarker and onSearchResultsClick can return to them.
                if (poiInfoContent.isSearchResult()) {
                    searchResults = poiInfoContent.getPoiItemList();
                    PoiMarkersHolder.getInstance().showMarkers(searchResults, getMapElementsManager(), RegularHudFragment.this);
                }
                // A place from an Eniro search gets Eniro's own POI info.
                if (poiInfoContent instanceof EniroPoiInfoContent
                        && poiInfoContent.getPoiItemList().get(poiInfoContent.getCurrentPoiItemIndex()).eniroData != null) {
                    // Reached only when the place at the content's current index carries
                    // eniroData. The return stops the usual POI adapter from replacing this one.
                    EniroPoiInfoSlideUpAdapter eniroAdapter = new EniroPoiInfoSlideUpAdapter(getActivity(), (EniroPoiInfoContent) poiInfoContent);
                    eniroAdapter.setListener(RegularHudFragment.this);
                    showAdapter(eniroAdapter, content);
                    return;
                }
                PoiInfoSlideUpAdapter adapter = new PoiInfoSlideUpAdapter(getActivity(), poiInfoContent,
                        HudModeInfo.getPulseButtonType(), getValsarenControl(), getValsarenSdk(), false);
                // This fragment answers the adapter's POI actions (go, call, favourite, set as
                // home and the rest), which are implemented further down.
                adapter.setPoiInfoListener(RegularHudFragment.this);
                showAdapter(adapter, content);
            }

            @Override
            public void onContentHidden(ContentManager.Content content) {
                super.onContentHidden(content);
                PoiMarkersHolder.getInstance().showHiddenMarker();
            }
        });

        eventsHandler.addListener(RouteCalculationContent.TAG, new HudStateListener() {
            @Override
            public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                super.onShowContent(content, data);
                // The map stops following the position while the calculation is shown;
                // onStartRouteClick and onReturnToGpsClick turn following back on.
                setSnappedToGps(false);
                RouteCalculationSlideUpAdapter adapter = new RouteCalculationSlideUpAdapter((RouteCalculationContent) content, data);
                adapter.setOnCancelCalculationClickListener(RegularHudFragment.this);
                showAdapter(adapter, content);
            }
        });

        eventsHandler.addListener(RouteOverviewContent.TAG, new HudStateListener() {
            @Override
            public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                super.onShowContent(content, data);
                setSnappedToGps(false);
                // The overview also resets the map's rotation, the same call the compass button
                // makes.
                resetMapRotation();
                RouteOverviewSlideUpAdapter adapter = new RouteOverviewSlideUpAdapter((RouteOverviewContent) content,
                        getHudController(), getPrivateApi());
                adapter.setOnStartRouteClickListener(RegularHudFragment.this);
                adapter.setOnRouteContentClickListener(RegularHudFragment.this);
                adapter.setPoiWhatsNearbyListener(RegularHudFragment.this);
                showAdapter(adapter, content);
            }
        });

        eventsHandler.addListener(RouteFreeTollRoadsContent.TAG, new HudStateListener() {
            @Override
            public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                super.onShowContent(content, data);
                // After the toll-road choice was cancelled no adapter is made, so nothing links
                // this content to an adapter.
                if (!isCanceledRouteFreeTollRoads()) {
                    TollRoadsSlideUpAdapter adapter = new TollRoadsSlideUpAdapter((RouteFreeTollRoadsContent) content, getSharedPreferences());
                    adapter.setOnTollRoadsClickedListener(RegularHudFragment.this);
                    showAdapter(adapter, content);
                }
            }
        });

        eventsHandler.addListener(RestoreRouteContent.TAG, new HudStateListener() {
            @Override
            public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                super.onShowContent(content, data);
                AlertDialogSlideUpAdapter adapter = new AlertDialogSlideUpAdapter((RestoreRouteContent) content, data);
                adapter.setOnAlertDialogClickListener(RegularHudFragment.this);
                showAdapter(adapter, content);
            }
        });

        eventsHandler.addListener(SafetyCameraContent.TAG, new HudStateListener() {
            @Override
            public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                super.onShowContent(content, data);
                // The camera adapter gets the controller's HUD data and mode info, and no listener
                // is set on it.
                showAdapter(new SafetyCameraSlideUpAdapter((SafetyCameraContent) content,
                        getHudController().getHudData(), getHudModeInfo()), content);
            }
        });

        eventsHandler.addListener(WalkingModeContent.TAG, new HudStateListener() {
            @Override
            public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                super.onShowContent(content, data);
                // The walking adapter takes this fragment as its listener in its constructor
                // instead of through a setter.
                showAdapter(new WalkingAlertSlideUpAdapter((WalkingModeContent) content, RegularHudFragment.this), content);
            }
        });

        eventsHandler.addListener(PromotionsContent.TAG, new HudStateListener() {
            @Override
            public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                super.onShowContent(content, data);
                PromotionsSlideUpAdapter adapter = new PromotionsSlideUpAdapter((PromotionsContent) content);
                adapter.setListener(RegularHudFragment.this);
                showAdapter(adapter, content);
            }
        });

        eventsHandler.addListener(MapReportListContent.TAG, new HudStateListener() {
            @Override
            public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                super.onShowContent(content, data);
                MapReportListSlideUpAdapter adapter = new MapReportListSlideUpAdapter((MapReportListContent) content);
                adapter.setListListener(RegularHudFragment.this);
                showAdapter(adapter, content);
            }
        });

        eventsHandler.addListener(MapReportSpecificContent.TAG, new HudStateListener() {
            @Override
            public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                super.onShowContent(content, data);
                MapReportSpecificSlideUpAdapter adapter = new MapReportSpecificSlideUpAdapter((MapReportSpecificContent) content);
                adapter.setSpecificMapReportListener(RegularHudFragment.this);
                showAdapter(adapter, content);
            }
        });

        // Dialog contents are no slide-ups: they count as shown once their dialog is.
        eventsHandler.addListener(RouteDialogContent.TAG, new HudStateListener() {
            @Override
            public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                super.onShowContent(content, data);
                // showCreateRouteDialog stores currentDialog itself, while the location and simple
                // dialogs below are stored here from their return values.
                showCreateRouteDialog((RouteDialogContent) content);
                notifyShowed(content);
            }
        });

        eventsHandler.addListener(LocationDialogContent.TAG, new HudStateListener() {
            @Override
            public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                super.onShowContent(content, data);
                currentDialog = showStartLocationDialog((LocationDialogContent) content);
                notifyShowed(content);
            }
        });

        eventsHandler.addListener(SimpleDialogContent.TAG, new HudStateListener() {
            @Override
            public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                super.onShowContent(content, data);
                currentDialog = showSimpleDialog((SimpleDialogContent) content);
                notifyShowed(content);
            }
        });

        eventsHandler.addListener(FavouriteDialogContent.TAG, new HudStateListener() {
            @Override
            public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                super.onShowContent(content, data);
                AddFavouriteDialogFragment dialog = AddFavouriteDialogFragment.newInstance(getActivity(), (FavouriteDialogContent) content);
                dialog.setAddFavouriteDialogListener(RegularHudFragment.this);
                dialog.setDetachDialogListener(RegularHudFragment.this);
                // The favourite dialog is kept as bottomSheetDialog, not as currentDialog.
                bottomSheetDialog = dialog;
                // Shown with its own show(), not through showDialog like the other dialogs.
                dialog.show();
                notifyShowed(content);
            }
        });
    }

    /**
     * Does nothing when getContentManager returns null.
     */
    private void notifyShowed(ContentManager.Content content) {
        if (getContentManager() != null) {
            getContentManager().notifyContentShowed(content);
        }
    }

    /**
     * The link is stored before setAdapter, so it is already there if onDisplayAdapter is called
     * from within setAdapter.
     */
    private void showAdapter(SlideUpAdapter adapter, ContentManager.Content content) {
        adapterContents.put(adapter, content);
        hudInfoManager.setAdapter(adapter);
    }

    @Override
    public void onDisplayAdapter(SlideUpAdapter adapter) {
        // An adapter not given through showAdapter has no content here, so for it only the tag and
        // the info type change.
        slideUpData.setCurrentAdapterTag(adapter.getTag());
        notifyHudInfoTypeChanged();
        ContentManager.Content content = adapterContents.get(adapter);
        if (content != null) {
            notifyShowed(content);
        }
    }

    @Override
    public void onCloseAdapter(SlideUpAdapter adapter) {
        // remove both reads and drops the link, so closing the same adapter a second time sends
        // nothing to the content manager. When a link existed, the manager hears the content
        // hidden and then the base class hides it.
        ContentManager.Content content = adapterContents.remove(adapter);
        notifyHudInfoTypeChanged();
        if (content != null && getContentManager() != null) {
            getContentManager().notifyContentHidden(content);
            hideContent(content);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first pops a child fragment, such as the pictures opened by onImageClicked; only
        // when none is on the stack does the slide-up get it. True means back was used here.
        return getChildFragmentManager().popBackStackImmediate() || hudInfoManager.onBackPressed();
    }

    // endregion

    // region === Tutorials ===================================================================

    /**
     * Help hands back the tutorial chosen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HelpActivity.HELP_ID && resultCode == Activity.RESULT_OK) {
            // Help returns the tutorial's code in HELP_ACTION; showTutorial opens it at once,
            // whether or not it was shown before.
            showTutorial(data.getIntExtra(HelpActivity.HELP_ACTION, 0));
        }
    }

    /**
     * While none is shown, the first tutorial not shown yet (the welcome of a first start marks
     * them all so).
     */
    private void showNextTutorial() {
        // showTutorial sets shownTutorial, so the loop ends after the first tutorial it opens.
        // With the first two marked shown, i = 2 opens code 3 and the loop stops; the next
        // tutorial waits for that one's tap.
        for (int i = 0; i < TUTORIAL_SHOWN.length && shownTutorial == 0; i++) {
            if (!PreferencesUtils.getBoolean(getSharedPreferences(), TUTORIAL_SHOWN[i])) {
                showTutorial(i + 1);
            }
        }
    }

    /**
     * The tutorial of Help's code over the HUD, inflated from its stub; a tap closes it and marks
     * it shown.
     */
    private void showTutorial(int code) {
        // Codes count from 1, so code - 1 indexes both this array and TUTORIAL_SHOWN, and the two
        // must keep the same order.
        ViewStubProxy stub = new ViewStubProxy[]{binding.stubTutorialSlideUp, binding.stubTutorialSlideAcross,
                binding.stubTutorialControl, binding.stubTutorialMenu, binding.stubTutorialHud, binding.stubTutorialSpeedo}[code - 1];
        // A stub inflates only once; a tutorial shown again reuses its inflated root and is made
        // visible.
        View tutorial = stub.isInflated() ? stub.getRoot() : stub.getViewStub().inflate();
        tutorial.setVisibility(View.VISIBLE);
        shownTutorial = code;
        tutorial.setOnClickListener(v -> {
            v.setVisibility(View.GONE);
            shownTutorial = 0;
            // apply() updates the in-memory preferences at once and writes them to disk later;
            // then the next unshown tutorial, if any, opens.
            getSharedPreferences().edit().putBoolean(TUTORIAL_SHOWN[code - 1].key(), true).apply();
            showNextTutorial();
        });
    }

    // endregion

    // region === The map and its buttons =====================================================

    @Override
    public void onSingleTapOnMap(Point point) {
        ValsarenControl control = getValsarenControl();
        // Unlike onMoreInfoClick, the items at the point are passed on with no check for null or
        // empty.
        setSDKPoiItemsArray(control.getPoiItemsAtScreenPosition(point));
    }

    @Override
    public void onLongTapOnMap(Point point) {
        longTapDialog(getValsarenControl().getPoiItemsAtScreenPosition(point), point);
    }

    @Override
    public void onMoreInfoClick(Point point) {
        ValsarenControl.PoiItemsArray items = getValsarenControl().getPoiItemsAtScreenPosition(point);
        // Nothing happens when there is no place at the point.
        if (items != null && items.getSize() > 0) {
            setSDKPoiItemsArray(items);
        }
    }

    /**
     * The sheet's button asks for a route to the place, or for it as a stop of the route.
     */
    @Override
    public void onDestroyDialog(PoiItem poiItem, Boolean isAdded) {
        onDetachDialog();
        // A place that was added goes to startRouteTo; otherwise the balloon is removed unless the
        // current info type is Poi.
        if (isAdded) {
            startRouteTo(poiItem);
        } else if (getCurrentInfoType() != HudInfoType.Poi) {
            removeBalloon();
        }
    }

    @Override
    public void onZoomInPressed() {
        // Zooming runs while a button is held: pressing starts it and releasing stops it.
        startZoomingIn();
    }

    @Override
    public void onZoomInUnpressed() {
        stopZooming();
    }

    @Override
    public void onZoomOutPressed() {
        startZoomingOut();
    }

    @Override
    public void onZoomOutUnpressed() {
        stopZooming();
    }

    @Override
    public void onSearchClicked() {
        showSearchDialog();
    }

    /**
     * Start takes the route shown, as the overview's countdown would, and follows the position on it.
     */
    @Override
    public void onStartRouteClick() {
        onAutoApplyingRoute();
        setSnappedToGps(true);
    }

    @Override
    public void onCompassClick() {
        resetMapRotation();
    }

    @Override
    public void onReturnToGpsClick() {
        setSnappedToGps(true);
    }

    @Override
    public void OnSpeedometerClick() {
        startActivity(new Intent(getActivity(), FullScreenHudActivity.class));
    }

    @Override
    public void onCancelRouteClicked() {
        cancelRoute();
    }

    @Override
    public void onSearchBarClicked() {
        showSearchDialog();
    }

    @Override
    public void onSearchBarCloseButtonClicked() {
        // Closing the search bar drops the results, their markers and the bar's text, then resets
        // the search.
        deleteSearchResults();
        resetSearch();
    }

    /**
     * The search bar's menu and the menu button both open the drawer's main menu; the cast takes
     * the host to be MainActivity.
     */
    @Override
    public void onSearchBarMenuClicked() {
        ((MainActivity) getActivity()).getNavigationDrawerView().open(NavigationDrawerView.MAIN_MENU);
    }

    @Override
    public void onMenuButtonClick() {
        ((MainActivity) getActivity()).getNavigationDrawerView().open(NavigationDrawerView.MAIN_MENU);
    }

    /**
     * The control center opens as another page of the same drawer.
     */
    @Override
    public void onControlCenterButtonClick() {
        ((MainActivity) getActivity()).getNavigationDrawerView().open(NavigationDrawerView.CONTROL_CENTER);
    }

    /**
     * The panel gives way to the button, and the share-my-ride screen opens.
     */
    @Override
    public void onShareMyRideButtonClick() {
        shareMyRideHudSynchronizer.closePanel();
        ShareMyRideActivity.start(getActivity());
    }

    @Override
    public void onPanelClick(ShareMyRidePanel panel) {
        onShareMyRideButtonClick();
    }

    @Override
    public void onCloseClick(ShareMyRidePanel panel) {
        shareMyRideHudSynchronizer.closePanel();
    }

    /**
     * A plan that changes through no route on its way keeps the share-my-ride button.
     */
    @Override
    protected void onHasRouteChangedEvent(boolean hasRoute, @NotNull RoutingResult.Cause cause) {
        super.onHasRouteChangedEvent(hasRoute, cause);
        // With cause RoutePlanChanged and hasRoute false nothing is passed on. Any other cause, or
        // hasRoute true, updates the synchronizer.
        if (shareMyRideHudSynchronizer != null && (cause != RoutingResult.Cause.RoutePlanChanged || hasRoute)) {
            shareMyRideHudSynchronizer.setHasRoute(hasRoute);
        }
    }

    @Override
    public void onSnappedToGpsChanged(ValsarenControl sender, boolean isFollowingGps) {
        super.onSnappedToGpsChanged(sender, isFollowingGps);
        if (shareMyRideHudSynchronizer != null) {
            shareMyRideHudSynchronizer.setSnappedToGps(isFollowingGps);
        }
    }

    /**
     * "Tap to install maps" opens the store on the country shown, as the in-car HUD's country panel does.
     */
    @Override
    public void onErrorMessageClick(BottomBar bottomBar) {
        // The ISO3 code from the HUD's country data picks the country the store opens on.
        startActivity(InAppStoreOptions.builder()
                .setCountryIso3Code(getHudController().getCountryData().getGlobalIso3Code())
                .build()
                .toIntent(getActivity()));
    }

    /**
     * Opens the search results again, from the first.
     */
    @Override
    public void onSearchResultsClick() {
        // Nothing happens when no results are kept.
        if (searchResults != null && !searchResults.isEmpty()) {
            setPoiItemsArray(searchResults, 0, true);
        }
    }

    @Override
    public void setHudVisibility(int visibility) {
        if (binding != null) {
            // Takes a View visibility value and applies it to the whole elements layout at once.
            binding.elementsLayout.setVisibility(visibility);
        }
    }

    /**
     * The overview takes the screen: the top bar and the map buttons give way to it.
     */
    @Override
    public void setRouteOverviewViewsVisibility(int visibility) {
        if (binding != null) {
            binding.switchProxyTopBar.setVisibility(visibility);
            binding.leftButtonsContainer.setVisibility(visibility);
            binding.buttonsLayout.setVisibility(visibility);
        }
    }

    @Override
    public void zoomAfterRotation() {
        // After a rotation only the markers' positions are updated; no zoom happens here.
        changeMarkersPositionAfterRotation();
    }

    @Override
    public void changeMarkersPositionAfterRotation() {
        if (getMapElementsManager() != null) {
            getMapElementsManager().notifyUpdateMapLocation();
        }
    }

    @Override
    public int getState() {
        // No state is kept here: getState returns -1 and setState does nothing.
        return -1;
    }

    @Override
    public void setState() {
    }

    // endregion

    // region === Route ======================================================================

    @Override
    public void onCancelClick() {
        // The calculation timer's pending actions are released and the timer is stopped before the
        // route is cancelled.
        getCalculationTimerHelper().releaseActions();
        getCalculationTimerHelper().cancelTimer();
        cancelRoute();
    }

    @Override
    public void onStartDemoRouteClick(boolean isActivate) {
        // Each click toggles the demo route through the navigation manager.
        getNavigationManager().toggleDemoRoute();
    }

    /**
     * Alternatives are calculated for routes without stops.
     */
    @Override
    public void onAlternativeClick() {
        Route route = getRoutingHelper().getRoute();
        // A route with any stop does nothing, and the info element stays open.
        if (route != null && route.plan().waypoints.length == 0) {
            closeCurrentInfoElement();
            remakeRoute(route.plan());
        }
    }

    @Override
    public void onClearClick() {
        clearRoute();
    }

    @Override
    public void onNearbyPoiClick(List<PoiItem> poiList, int index, PoiNearbyType type) {
        setPoiItemsArray(poiList, index, true);
    }

    @Override
    public void onAlertDialogCancelClick(int mode) {
        closeCurrentInfoElement();
        // Mode 0, the restore offer, also clears the current route and the route kept in
        // RouteStorage.
        if (mode == 0) {
            getRoutingHelper().clearRoute();
            new RouteStorage(getActivity().getApplicationContext()).clear();
        }
    }

    /**
     * Mode 0 restores the route of the last run, mode 1 takes the faster route offered.
     */
    @Override
    public void onAlertDialogConfirmClick(int mode, @Nullable RoutePlan restoredPlan, @Nullable RouteSelector routeSelector) {
        closeCurrentInfoElement();
        if (mode == 0 && restoredPlan != null) {
            remakeRoute(restoredPlan);
        } else if (mode == 1 && routeSelector != null) {
            // Selects the selector's first route, then applies it.
            routeSelector.select(0);
            routeSelector.apply();
        }
    }

    /**
     * The long walk is calculated all the same.
     */
    @Override
    public void onWalkingPositiveClick() {
        // The content is looked up before the info element closes, while it is still shown.
        WalkingModeContent content = (WalkingModeContent) getContentBy(WalkingModeContent.TAG);
        closeCurrentInfoElement();
        if (content != null) {
            getRoutingHelper().createRoute(content.routePlan);
        }
    }

    @Override
    public void onWalkingNegativeClick() {
        closeCurrentInfoElement();
    }

    @Override
    protected void showCreateRouteDialog(RouteDialogContent content) {
        Route route = getRoutingHelper().getRoute();
        // The dialog is told whether the current route already has stops; with no route it is told
        // false.
        RegularCreateRouteDialogFragment dialog = RegularCreateRouteDialogFragment.newInstance(content,
                route != null && route.plan().waypoints.length > 0);
        dialog.setListener(this);
        dialog.setDetachDialogListener(this);
        currentDialog = dialog;
        showDialog(dialog);
    }

    @Override
    protected LocationDialog showStartLocationDialog(LocationDialogContent content) {
        RegularStartLocationDialogFragment dialog = RegularStartLocationDialogFragment.newInstance(content);
        dialog.setListener(this);
        dialog.setDetachDialogListener(this);
        showDialog(dialog);
        return dialog;
    }

    @Override
    public SimpleDialogFragment showSimpleDialog(SimpleDialogContent content) {
        RegularSetAsDialogFragment dialog = RegularSetAsDialogFragment.newInstance(content);
        dialog.setSetAsDialogListener(this);
        dialog.setDetachDialogListener(this);
        showDialog(dialog);
        return dialog;
    }

    @Override
    public void showResetShareMyRideDialog(ResetShareMyRideDialogFragment.OnResetShareMyRideClickedListener listener) {
        ResetShareMyRideDialogFragment dialog = RegularResetShareMyRideDialogFragment.newInstance(getSharedPreferences());
        dialog.setListener(listener);
        showDialog(dialog);
    }

    @Override
    public void selectRoute() {
        // Only a route overview on screen takes the balloon click; the selected id is set to -1
        // whatever the adapter.
        SlideUpAdapter adapter = hudInfoManager.getAdapterManager().getCurrentAdapter();
        if (adapter instanceof RouteOverviewSlideUpAdapter) {
            ((RouteOverviewSlideUpAdapter) adapter).onRouteBalloonClick(getSelectedRouteId());
        }
        setSelectedRouteId(-1);
    }

    // endregion

    // region === Places ======================================================================

    @Override
    public void selectMarker() {
        // Marker values count from 1: a marker with value 3 opens searchResults at index 2 when
        // there are at least three results. The marker is cleared either way.
        if (getSelectedMarker() != null && searchResults != null
                && searchResults.size() > getSelectedMarker().getValue() - 1) {
            setPoiItemsArray(searchResults, getSelectedMarker().getValue() - 1, true);
        }
        setSelectedMarker(null);
    }

    @Override
    public void deleteSearchResults() {
        // Clears the markers, the kept results, the search state and then the bar's text; the bar
        // is skipped when there is no view.
        PoiMarkersHolder.getInstance().clear();
        searchResults = null;
        SearchUtils.getInstance().setCurrentSearchState(null);
        if (binding != null) {
            binding.hudSearchBar.setQuery("");
        }
    }

    @Override
    public void setSearchBarText(PoiItem poiItem) {
        if (binding != null) {
            // The name the user gave wins when it is set; otherwise the place's own name is shown.
            binding.hudSearchBar.setQuery(TextUtils.isEmpty(poiItem.userGivenName) ? poiItem.name : poiItem.userGivenName);
        }
    }

    @Override
    public void onSearchQueryChanged(String newText) {
        if (binding != null) {
            binding.hudSearchBar.setQuery(newText);
        }
    }

    @Override
    protected void onPoiSearchCompleted(List<PoiItem> poiItemList) {
        // A null or empty result only shows a toast; otherwise the POI info opens at the first
        // result.
        if (poiItemList == null || poiItemList.isEmpty()) {
            Toast.makeText(getActivity(), R.string.Search_Common_NoResults, Toast.LENGTH_SHORT).show();
        } else {
            setPoiItemsArray(poiItemList, 0, true);
        }
    }

    /**
     * The place of the POI info shown, if one is.
     */
    @Override
    public ValsarenControl.MapCoord getCurrentPoiCoord() {
        PoiInfoContent content = (PoiInfoContent) mContents.get(PoiInfoContent.TAG);
        // The shown POI content is found by tag in mContents, and its current index picks the
        // place; with none shown the result is null.
        return content != null ? content.getPoiItemList().get(content.getCurrentPoiItemIndex()).location : null;
    }

    @Override
    public void setFavoriteMode(boolean isFavourite) {
    }

    /**
     * The camera alert shows while the map follows the position, for an alert that the user has not
     * closed.
     */
    @Override
    public void openCameraAlert() {
        if (getHudModeInfo().getSnappedToGps() && safetyCameraContent != null && !safetyCameraContent.isClosed()) {
            super.openCameraAlert();
        }
    }

    @Override
    protected boolean isCameraShown() {
        // The camera counts as shown only while it is the current info type.
        return getCurrentInfoType() == HudInfoType.SafetyCameraInfo;
    }

    @Override
    public void showMapReportThanksDialog() {
        // Built in code rather than from a layout, with a white background and 32 pixels of
        // padding on each side.
        if (thanksPanel == null) {
            TextView thanks = new TextView(getActivity());
            thanks.setText(R.string.MapReport_Thanks);
            thanks.setPadding(32, 32, 32, 32);
            thanks.setBackgroundResource(R.color.white);
            thanksPanel = thanks;
        }
        // Added at HIGH priority to the bottom container; onMapReportThanksDialogShown then lets
        // the base class react.
        binding.bottomContainer.addViewToContainer(thanksPanel,
                com.rentanex.android.navmiiviews.views.containers.PriorityViewContainer.ContainerPriority.HIGH);
        onMapReportThanksDialogShown();
    }

    @Override
    protected void closeMapReportThanksDialog() {
        // Nothing is removed when there is no view or when no thanks has been made yet.
        if (binding != null && thanksPanel != null) {
            binding.bottomContainer.removeViewFromContainer(thanksPanel);
        }
    }

    @Override
    public void onCurrentPoiItemChanged(PoiItem poiItem, int index) {
        // The slide-up's index follows the new place first, then the balloon and the map tracking
        // follow.
        hudInfoManager.setCurrentPoiItemIndex(index);
        showBalloon(poiItem);
        trackPoiItemOnMap(poiItem);
    }

    @Override
    public void onRouteFromHereClick(PoiItem poiItem) {
        closeCurrentInfoElement();
        setCustomStartLocation(poiItem);
    }

    /**
     * Adding a stop and Go both close the info and then call startRouteTo with the place.
     */
    @Override
    public void OnAddWaypointClick(PoiItem poiItem) {
        closeCurrentInfoElement();
        startRouteTo(poiItem);
    }

    @Override
    public void onGoClick(PoiItem poiItem) {
        closeCurrentInfoElement();
        startRouteTo(poiItem);
    }


    @Override
    public void onSetHomeClick(PoiItem poiItem) {
        // A place that is already home only shows a toast; any other place goes to the set-as
        // dialog with home's category id.
        if (PoiCategoryHelper.isHome(poiItem)) {
            Toast.makeText(getActivity(), R.string.Alert_LocationAlreadySetAsHome, Toast.LENGTH_SHORT).show();
        } else {
            showSetAsDialog(poiItem, PoiCategoryHelper.home().id);
        }
    }

    @Override
    public void onSetWorkClick(PoiItem poiItem) {
        // Same rule as home, with work's category id.
        if (PoiCategoryHelper.isWork(poiItem)) {
            Toast.makeText(getActivity(), R.string.Alert_LocationAlreadySetAsWork, Toast.LENGTH_SHORT).show();
        } else {
            showSetAsDialog(poiItem, PoiCategoryHelper.work().id);
        }
    }

    /**
     * A map error is reported at the place.
     */
    @Override
    public void onReportMapErrorClick(PoiItem poiItem) {
        closeCurrentInfoElement();
        // A place with no address gets an empty ValsarenControl.Address, so the report always has
        // one.
        openSpecificMapReport(new MapReportListContent(poiItem.address != null ? poiItem.address : new ValsarenControl.Address(),
                poiItem.location, getMapReportList()), MapReportType.MAP_ERROR);
    }

    @Override
    public void onWhatsNearbyItemClick(List<PoiItem> poiItemList, int index, PoiNearbyType type) {
        setPoiItemsArray(poiItemList, index, true);
    }

    /**
     * Submitting and refusing a report both only close the info element.
     */
    @Override
    public void onSubmitReport(PoiItem poiItem) {
        closeCurrentInfoElement();
    }

    @Override
    public void onRefuseReport(PoiItem poiItem) {
        closeCurrentInfoElement();
    }

    @Override
    public void onOpenTripAdvisor(String url) {
        openUri(Uri.parse(url));
    }

    @Override
    public void onOpenSpecialOffer(PoiItem poiItem) {
    }

    @Override
    public void onDescriptionExpanded(PoiItem poiItem) {
    }

    /**
     * The place's pictures over the HUD, from the one clicked; back closes them.
     */
    @Override
    public void onImageClicked(PoiItem poiItem, int index) {
        // Added to the child back stack, so onBackPressed pops the pictures before the slide-up
        // sees back.
        getChildFragmentManager().beginTransaction()
                .add(binding.mainLayout.getId(), ImagesFragment.newInstance(poiItem.getImageUrls(), index))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onCopyClick(int textRes, String place) {
        // The place's text is copied under the label of textRes, then a toast confirms it.
        ViewUtils.copyToBuffer(getActivity(), getString(textRes), place);
        Toast.makeText(getActivity(), R.string.InCar_ShareMyRide_CopiedToClipboard, Toast.LENGTH_SHORT).show();
    }

    /**
     * The long-press sheet's favourite button, answered as the in-car HUD does: a favourite is
     * removed, another place is named in the favourite dialog. The sheet's place does not carry
     * its favourite flag, so the stored favourites tell.
     */
    @Override
    public void onAddFavouriteClick(PoiItem poiItem, Point point) {
        OnFavouriteCheckChanged(poiItem, !FavouritesHelper.isFavourites(poiItem, mLocalizer));
    }

    /**
     * Checking asks for the favourite's name first; unchecking removes the favourite.
     */
    @Override
    public void OnFavouriteCheckChanged(PoiItem poiItem, boolean checked) {
        if (checked) {
            // The dialog goes through showContent, so its listener in onInitContentHandlers builds
            // it and reports it shown.
            showContent(new FavouriteDialogContent(poiItem));
        } else {
            addPoiItemInFavourites(poiItem, false);
        }
    }


    @Override
    public void onZoomingToPoi(PoiInfoContent poiInfoContent, HashSet<PoiItem> zoomSet, int slideAnchor, boolean showGpsPosition,
                               boolean makeZoom, boolean useRecordTypeForZoom, boolean isSlideOpen) {
        // Inside this branch makeZoom is true, so passing true keeps the caller's choice.
        if (makeZoom) {
            zoomToPoiItem(poiInfoContent, zoomSet, slideAnchor, showGpsPosition, true, useRecordTypeForZoom, isSlideOpen);
        }
    }

    @Override
    public void onCategoryShowCheckChanged(int categoryId, boolean isChecked) {
        // Written directly to the SDK's settings, which decide whether that category shows on the
        // map.
        ValsarenControl.getSettings().setPoiCategoryDisplayedOnMap(categoryId, isChecked);
    }

    @Override
    public void onTouchOutside() {
    }

    @Override
    public void onCall(PoiItem poiItem) {
        // The first number is dialled; with no numbers nothing happens.
        List<String> phones = poiItem.getPhoneNumbers();
        if (phones != null && !phones.isEmpty()) {
            onCall(poiItem, phones.get(0));
        }
    }

    @Override
    public void onCall(PoiItem poiItem, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        openUri(Uri.parse("tel:" + phone), Intent.ACTION_DIAL);
    }

    @Override
    public void onOpenUrl(PoiItem poiItem, String url) {
        openUri(Uri.parse(url));
    }

    @Override
    public void onGoClick(PoiItem poiItem, boolean showRouteOverview) {
        onGoClick(poiItem);
    }

    /**
     * The contacts app's new contact, with the place's name and first number.
     */
    @Override
    public void onSaveContactClick(PoiItem poiItem) {
        // ACTION_INSERT on the contacts URI opens the new-contact screen filled with the extras.
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
                .putExtra(ContactsContract.Intents.Insert.NAME, poiItem.name);
        // The number is added only when the place has one; the name is always set.
        if (!poiItem.getPhoneNumbers().isEmpty()) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, poiItem.getPhoneNumbers().get(0));
        }
        startActivitySafely(intent);
    }

    @Override
    public void onSaveToFavClick(PoiItem poiItem) {
        // Unlike onAddFavouriteClick, this uses the item's own favourite flag to choose between
        // add and remove.
        OnFavouriteCheckChanged(poiItem, !poiItem.favourite);
    }

    @Override
    public void onEmailClick(String email) {
        // ACTION_SENDTO with a mailto URI is answered only by email apps.
        openUri(Uri.parse("mailto:" + email), Intent.ACTION_SENDTO);
    }

    @Override
    public void onUrlClicked(URL url) {
        openUri(Uri.parse(url.toString()));
    }

    /**
     * A promoted product opens its page in the store, as the fullscreen HUD's pages open theirs.
     */
    @Override
    public void onProductClicked(String productId) {
        startActivity(InAppStoreOptions.builder()
                .setPageType(InAppStorePageType.PRODUCT)
                .setItemId(productId)
                .build()
                .toIntent(getActivity()));
    }

    @Override
    public void onTouchOutsidePromotion(boolean isTouchDown) {
    }

    private void openUri(Uri uri) {
        // Plain links open with ACTION_VIEW.
        openUri(uri, Intent.ACTION_VIEW);
    }

    private void openUri(Uri uri, String action) {
        startActivitySafely(new Intent(action, uri));
    }

    /**
     * Intents for other apps (links, dialling, mail, contacts) come through here. With no app to
     * take one, ActivityNotFoundException becomes an error toast instead of a crash.
     */
    private void startActivitySafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.Global_Notifications_Error, Toast.LENGTH_SHORT).show();
        }
    }

    // endregion
}
