/*
 * Runs the in-car heads-up display. It inflates the bound layout and fills a pool of left-panel
 * adapters. Each content that the shared content manager shows becomes a left-panel adapter, a
 * dialog fragment or a menu fragment opened through the menu controller. The handlers registered
 * in onInitContentHandlers react as content is shown or hidden, and the adapter-manager callbacks
 * report panels opening and closing, which in turn drive map padding, the bottom OK panel and
 * content-manager notifications. A bottom priority container arbitrates between the share-my-ride
 * panel, the safety camera alert and the map-report thanks panel, and while resumed the fragment
 * binds a dashcam service over Messenger whose messages become collision, lane-leaving and
 * speed-limit warnings.
 */
package com.valsaren.android.in_car.hud;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rentanex.android.navmiiviews.controllers.main_menu.InCarMenuController;
import com.rentanex.android.navmiiviews.fragments.in_car.InCarBaseMenuFragment;
import com.rentanex.android.navmiiviews.views.containers.PriorityViewBottomContainer;
import com.rentanex.android.navmiiviews.views.containers.PriorityViewContainer;
import com.rentanex.android.navmiiviews.views.in_car.main_menu.InCarMenuContainerView;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.common.UiModeManager;
import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.base.common.poi.PoiNearbyType;
import com.valsaren.android.base.common.poi.categories.PoiCategoryHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.ui_manager.UiManager;
import com.valsaren.android.base.common.utils.CountDownTimerHelper;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.hud.HudFragment;
import com.valsaren.android.base.hud.contents_v2.ContentHolder;
import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.hud.contents_v2.elements.FavouriteDialogContent;
import com.valsaren.android.base.hud.contents_v2.elements.LocationDialogContent;
import com.valsaren.android.base.hud.contents_v2.elements.PoiInfoContent;
import com.valsaren.android.base.hud.contents_v2.elements.RestoreRouteContent;
import com.valsaren.android.base.hud.contents_v2.elements.RouteCalculationContent;
import com.valsaren.android.base.hud.contents_v2.elements.RouteDialogContent;
import com.valsaren.android.base.hud.contents_v2.elements.RouteFreeTollRoadsContent;
import com.valsaren.android.base.hud.contents_v2.elements.RouteOverviewContent;
import com.valsaren.android.base.hud.contents_v2.elements.SimpleDialogContent;
import com.valsaren.android.base.hud.controllers.HudController;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.hud.controllers.HudInfoType;
import com.valsaren.android.base.hud.controllers.HudModeInfo;
import com.valsaren.android.base.hud.dialogs.LocationDialog;
import com.valsaren.android.base.hud.safety_cam.SafetyCameraAlertViewInCar;
import com.valsaren.android.base.hud.toll_roads.OnTollRoadsClickedListener;
import com.valsaren.android.base.inappstore.controllers.InAppStoreOptions;
import com.valsaren.android.base.map.ResizeableSides;
import com.valsaren.android.base.map.elements.StartLocationPin;
import com.valsaren.android.base.map.elements.poi_marker.PoiMarkersHolder;
import com.valsaren.android.base.map.elements.route_balloon.RouteBalloonsHolder;
import com.valsaren.android.base.map.map_state.MapStateController;
import com.valsaren.android.base.map.route.routing.Route;
import com.valsaren.android.base.map.route.routing.RoutePlan;
import com.valsaren.android.base.map.route.routing.RouteSelector;
import com.valsaren.android.base.map.route.routing.RouteStorage;
import com.valsaren.android.base.map.route.routing.models.RoutingResult;
import com.valsaren.android.base.map_reports.MapReportListContent;
import com.valsaren.android.base.map_reports.MapReportSpecificContent;
import com.valsaren.android.base.map_reports.MapReportType;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.base.search.utils.SearchKind;
import com.valsaren.android.base.search.utils.SearchState;
import com.valsaren.android.base.search.utils.SearchUtils;
import com.valsaren.android.base.share_my_ride.ResetShareMyRideDialogFragment;
import com.valsaren.android.base.share_my_ride.ShareMyRideHudSynchronizer;
import com.valsaren.android.databinding.FragmentInCarHudBinding;
import com.valsaren.android.in_car.common.ui_manager.InCarHudInfoManager;
import com.valsaren.android.in_car.hud.changing_route.OfferChangingRoute;
import com.valsaren.android.in_car.hud.changing_route.OfferChangingRouteAdapter;
import com.valsaren.android.in_car.hud.common.CountryInfoPanel;
import com.valsaren.android.in_car.hud.common.SimpleDialogFragment;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoAdapter;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoAdapterManager;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoAdaptersPool;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoListAdapter;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoPanel;
import com.valsaren.android.in_car.hud.dialogs.InCarCreateRouteDialogFragment;
import com.valsaren.android.in_car.hud.dialogs.InCarStartLocationDialogFragment;
import com.valsaren.android.in_car.hud.dialogs.TollRoadsDialogFragment;
import com.valsaren.android.in_car.hud.motorway.MotorwayAdapter;
import com.valsaren.android.in_car.hud.navigation_info.RegularLeftView;
import com.valsaren.android.in_car.hud.navigation_info.RegularLeftViewAdapter;
import com.valsaren.android.in_car.hud.poi_info.AddFavouriteDialogFragment;
import com.valsaren.android.in_car.hud.poi_info.InCarPoiInfoFragment;
import com.valsaren.android.in_car.hud.poi_info.SetAsDialogFragment;
import com.valsaren.android.in_car.hud.poi_info.left_panel.GlobalPoiInfoLeftAdapter;
import com.valsaren.android.in_car.hud.poi_info.left_panel.PoiInfoLeftAdapter;
import com.valsaren.android.in_car.hud.restore_route.RestoreRouteLeftPanel;
import com.valsaren.android.in_car.hud.restore_route.RestoreRouteLeftPanelAdapter;
import com.valsaren.android.in_car.hud.route_calculating.RouteCalculatingAdapter;
import com.valsaren.android.in_car.hud.route_calculating.RouteCalculatingView;
import com.valsaren.android.in_car.hud.route_overview.InCarRouteDirectionsFragment;
import com.valsaren.android.in_car.hud.route_overview.InCarRouteOverviewFragment;
import com.valsaren.android.in_car.hud.route_overview.RouteOverviewDetailsView;
import com.valsaren.android.in_car.hud.route_overview.RouteOverviewLeftAdapter;
import com.valsaren.android.in_car.hud.time_changed.TimeChangedLeftPanel;
import com.valsaren.android.in_car.hud.time_changed.TimeChangedLeftPanelAdapter;
import com.valsaren.android.in_car.map_reports.InCarMapReportListFragment;
import com.valsaren.android.in_car.map_reports.specific.InCarMapReportSpecificFragment;
import com.valsaren.android.in_car.menu.new_menu.InCarMenuMainPageFragment;
import com.valsaren.android.in_car.search.common.OnSearchContactSelected;
import com.valsaren.android.in_car.search.common.models.SearchType;
import com.valsaren.android.in_car.search.specific.SpecificSearchFragment;
import com.valsaren.android.in_car.share_my_ride.InCarResetShareMyRideDialogFragment;
import com.valsaren.android.in_car.share_my_ride.InCarShareMyRideFragment;
import com.valsaren.android.in_car.share_my_ride.ShareMyRidePanel;
import com.valsaren.android.regular.hud.buttons.CompassHudButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenSettings;

import org.jetbrains.annotations.NotNull;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * One instance serves as the callback for every adapter, view, dialog and menu fragment it
 * creates, which is why so many listener interfaces are implemented here rather than in separate
 * objects.
 */
public class InCarHudFragment extends HudFragment implements
        CompassHudButton.OnCompassClickListener,
        RegularLeftView.OnLeftRegularBarClickListener,
        HudInfoAdapterManager.HudInfoAdapterManagerListener,
        PoiInfoLeftAdapter.PoiInfoListener,
        RouteOverviewLeftAdapter.RouteOverviewListener,
        RouteCalculatingView.OnRouteCalculationClickListener,
        OfferChangingRoute.OnChangingRouteButtonClicked,
        SafetyCameraAlertViewInCar.OnSafetyCameraClickedListener,
        View.OnTouchListener,
        View.OnClickListener,
        CountryInfoPanel.CountryInfoPanelListener,
        HudInfoPanel.OnHudInfoPanelSizeChangingListener,
        InCarRouteOverviewFragment.OnRouteOverviewFullInformationListener,
        HudInfoListAdapter.OnCurrentPageChangedListener,
        CountDownTimerHelper.OnCountDownTimerActiveListener,
        RestoreRouteLeftPanel.OnRestoreClickedListener,
        OnTollRoadsClickedListener,
        RouteOverviewDetailsView.OnRouteDetailsListener,
        PoiInfoLeftAdapter.SearchStackManager,
        ShareMyRidePanel.OnShareMyRidePanelClickListener,
        InCarMenuController.MenuActionListener,
        PoiInfoLeftAdapter.OnZoomListener {
    private static final String LOG_TAG = "InCarHudFragment";
    /**
     * Passed as replyTo when registering with the dashcam service, so the service's replies arrive
     * in IncomingHandler; the handler only holds the fragment through a weak reference, so queued
     * messages do not keep the fragment reachable.
     */
    private final Messenger clientMessenger = new Messenger(new IncomingHandler(this));
    /**
     * Pixel sizes read from dimension resources in onCreateView; they stay zero until then.
     */
    private int hugePaddingValue = 0;
    private int smallPaddingValue = 0;
    private int hyperLargePaddingValue = 0;
    /**
     * Assigned in onCreateView; setHudData, setHudModeInfo, the OK panel updates and the warning
     * methods all dereference it, so they must not run before the view exists.
     */
    private FragmentInCarHudBinding binding;
    /**
     * Created in onCreate from the shared preferences; it decides when the share-my-ride panel
     * appears, fed by route and snapped-to-GPS changes from onHasRouteChangedEvent and
     * onSnappedToGpsChanged.
     */
    private ShareMyRideHudSynchronizer shareMyRideHudSynchronizer;
    /**
     * Set by onShareMyRideOpenClick and kept so that later route changes and contact selection can
     * reach the open fragment.
     */
    private InCarShareMyRideFragment shareMyRideFragment;
    /**
     * Inflated lazily by initThanksDialog on the first showMapReportThanksDialog call and reused
     * afterwards.
     */
    private View thanksDialog;
    /**
     * Reset to null at the start of onCreateView, so a new panel is built for the current activity
     * the next time it is needed.
     */
    private ShareMyRidePanel shareMyRidePanel;
    /**
     * Replaced with a new adapter each time a PoiInfoContent is shown; selectMarker reads it to
     * decide whether a tapped marker belongs to the current POI list.
     */
    private PoiInfoLeftAdapter poiInfoLeftAdapter;
    /**
     * Non-null only between a restore-route content being shown and the user answering yes or no;
     * both answer handlers return early while it is null, so a repeated answer is ignored.
     */
    RestoreRouteLeftPanelAdapter restoreRouteLeftPanelAdapter;
    /**
     * Created on the first bind and reused for later binds; unbindDashcamService does nothing
     * while it is null.
     */
    private ServiceConnection serviceConnection;
    /**
     * Remote messenger of the dashcam service; null until connected, after a disconnect and after
     * a failed send, and sendMessage silently drops messages while it is null.
     */
    private Messenger service;
    /**
     * Latest full POI information fragment, notified from onCurrentPoiUpdated when the current POI
     * changes.
     */
    private InCarPoiInfoFragment poiFullInfoFragment;
    private static final int HUD_BOTTOM_CONTENT = 0;
    private static final int POI_BOTTOM_CONTENT = 1;
    /**
     * Priority container at the bottom of the HUD: the safety camera alert and thanks panel are
     * added with HIGH priority, the share-my-ride panel with MEDIUM.
     */
    private PriorityViewBottomContainer bottomContainer;
    /**
     * Rebuilt every time a RouteOverviewContent is shown.
     */
    RouteOverviewLeftAdapter routeOverviewLeftAdapter;
    /**
     * Survives view recreation: onCreateView only creates it once and afterwards rebinds it to the
     * new fragment manager and container view.
     */
    private InCarMenuController menuController;
    private RelativeLayout mainLayout;

    /**
     * If the activity is missing or the SDK is not initialised this returns before wiring
     * anything, leaving the adapter pool unattached and the share-my-ride synchronizer null, which
     * onCreateView later relies on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() == null || !((ValsarenApplication) getActivity().getApplication()).isSdkInitialized()) {
            return;
        }

        // The pool is attached here but only filled in onCreateView, so the info manager sees the
        // adapters once the view is built.
        hudInfoManager.setAdaptersPool(adaptersPool);

        // Syncs the HUD's route flag with whether the control object already holds a route, e.g.
        // after the fragment is recreated mid-navigation.
        updateHasRoute(getValsarenControl().isRouteCreated());

        shareMyRideHudSynchronizer = new ShareMyRideHudSynchronizer(getSharedPreferences());

        // Leftover subscriptions are cleared first so that subscribing again below does not
        // deliver each routing or navigation event twice.
        if (routingSubscription.hasSubscriptions() || navigationSubscription.hasSubscriptions()) {
            clearSubscribers();
        }
        subscribeOnNavigationEvents();
        subscribeOnRoutingEvents();
    }

    /**
     * While the activity is restarting, even super.onResume is skipped, so none of the resume work
     * below runs.
     */
    @Override
    public void onResume() {
        if (isRestarting()) {
            return;
        }
        super.onResume();

        // Started on every resume and unbound on every pause, so the dashcam link only exists
        // while the HUD is in the foreground.
        startDashcamService();

        // Relies on onCreateView having created the controller; onPause removes the listener
        // again.
        menuController.setMenuActionListener(this);

        // Walking mode is switched off whenever the in-car HUD resumes; the preference is only
        // written when it is currently true, avoiding needless edits.
        if (getSharedPreferences().getBoolean(SettingsKeys.WalkingMode.key(), false)) {
            getSharedPreferences().edit().putBoolean(SettingsKeys.WalkingMode.key(), false).apply();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Sends the unregister message before unbinding, so the service stops sending warnings to
        // this client.
        unbindDashcamService();

        // Detaching the listener keeps menu actions from reaching a paused fragment.
        if (menuController != null) {
            menuController.setMenuActionListener(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The controller outlives the view, so its container view is cleared here to drop the old
        // hierarchy; onCreateView sets the new one.
        if (menuController == null) {
            return;
        }
        menuController.setContainerView(null);
    }

    /**
     * Keeps the mode info and the HUD controller in agreement about whether a route exists; both
     * must be updated together.
     */
    public void updateHasRoute(boolean hasRoute) {
        getHudModeInfo().setHasRoute(hasRoute);
        getHudController().setRoute(hasRoute);
    }

    /**
     * Bridges the bound dashcam service to this fragment: on connect it registers the client
     * messenger, on disconnect it clears the service reference.
     */
    private class DashcamServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder boundService) {
            Log.d(LOG_TAG, "onServiceConnected()");
            // Wraps the returned binder so messages can be sent to the service.
            service = new Messenger(boundService);

            // register this client at the dashcam service
            Message msg = Message.obtain(null, 2);
            msg.arg1 = 1;
            // replyTo is what lets the service answer; without it the service has no way to reach
            // clientMessenger.
            msg.replyTo = clientMessenger;
            // The service field was set just above, so this message is actually sent rather than
            // dropped.
            sendMessage(msg);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.d(LOG_TAG, "onServiceDisconnected()");
            // Clearing the reference makes sendMessage a no-op until the service connects again.
            service = null;
        }
    }


    /**
     * Dispatches dashcam messages to the fragment by their what code; codes not listed below are
     * ignored.
     */
    private static class IncomingHandler extends Handler {
        private WeakReference<InCarHudFragment> mInCarHudFragment;

        public IncomingHandler(InCarHudFragment inCarHudFragment) {
            mInCarHudFragment = new WeakReference<>(inCarHudFragment);
        }

        @Override
        public void handleMessage(Message msg) {

            // The weak reference may already be cleared once the fragment is gone; the message is
            // then dropped with a warning.
            InCarHudFragment inCarHudFragment = mInCarHudFragment.get();

            if (inCarHudFragment == null) {
                Log.w(LOG_TAG, "InCarHudFragment is null");
                return;
            }

            switch (msg.what) {
                // collision warning
                case 19:
                    inCarHudFragment.onShowWarningCollision();
                    break;

                // leaving lane warning
                case 20:
                    // peekData returns null when no bundle was attached, unlike getData, which
                    // would create an empty one; that is how a missing payload is detected and
                    // logged.
                    Bundle bundle = msg.peekData();
                    if (bundle != null) {
                        // A direction of 1 calls onShowWarningLeavingLane with true and 2 with
                        // false; a missing key gives -1 and, like any other value, shows nothing.
                        switch (bundle.getInt("lane_leaving_direction", -1)) {
                        case 1:
                            inCarHudFragment.onShowWarningLeavingLane(true);
                            break;
                        case 2:
                            inCarHudFragment.onShowWarningLeavingLane(false);
                            break;
                        }
                    } else {
                        Log.wtf(LOG_TAG, "No data in MSG_LEAVING_LANE");
                    }
                    break;

                // captured speed limit
                case 18:
                    bundle = msg.peekData();
                    if (bundle != null) {
                        // A missing key reads as 0, and zero or negative limits are ignored, so
                        // only positive values reach the HUD.
                        int speedLimit = bundle.getInt("speed_limit", 0);
                        if (speedLimit > 0) {
                            inCarHudFragment.onSpeedLimitCaptured(speedLimit);
                        }
                    } else {
                        Log.wtf(LOG_TAG, "No data in MSG_SPEED_LIMIT");
                    }
                    break;

                // the service asks this client to disconnect
                case 23:
                    // Goes through unbindDashcamService, which first sends the unregister message
                    // and then unbinds.
                    inCarHudFragment.unbindDashcamService();
                    break;
            }
        }
    }


    /**
     * Tag-to-content map of the contents currently shown, maintained by the generic listener in
     * onInitContentHandlers; a second content with the same tag replaces the first entry.
     */
    private final Map<String, ContentManager.Content> mContents = new HashMap<>();

    /**
     * Manages the left info panel and its adapter transactions; it receives the pool in onCreate
     * and the panel and listener in onCreateView.
     */
    private InCarHudInfoManager hudInfoManager = new InCarHudInfoManager();
    private HudInfoAdaptersPool adaptersPool = new HudInfoAdaptersPool();
    HudInfoPanel.OnHudInfoPanelSizeChangingListener hudInfoPanelSizeChangingListener;

    /**
     * Returns null while the activity is restarting; otherwise builds the binding, wires adapters
     * and listeners, runs the base setup, then configures the share-my-ride synchronizer and the
     * menu controller.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isRestarting()) {
            return null;
        }
        shareMyRidePanel = null;
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_in_car_hud, container, false);
        View view = binding.getRoot();

        // The test button is hidden; its click handler toggles between the in-car and regular UI
        // modes.
        binding.testButton.setVisibility(View.GONE);

        // All four adapters read from the same HudData instance, so they always show the
        // controller's current navigation data.
        final RegularLeftViewAdapter regularLeftViewAdapter = new RegularLeftViewAdapter(getHudController().getHudData());
        final MotorwayAdapter motorwayAdapter = new MotorwayAdapter(getHudController().getHudData());
        final TimeChangedLeftPanelAdapter timeChangedAdapter = new TimeChangedLeftPanelAdapter(getHudController().getHudData());
        final OfferChangingRouteAdapter changingRouteAdapter = new OfferChangingRouteAdapter(getHudController().getHudData());

        // Every call to onCreateView adds these four new adapters to the pool.
        adaptersPool.add(regularLeftViewAdapter);
        adaptersPool.add(motorwayAdapter);
        adaptersPool.add(timeChangedAdapter);
        adaptersPool.add(changingRouteAdapter);

        // Regular-bar and changing-route clicks come back to this fragment, while motorway and
        // time-changed clicks go straight to the HUD controller.
        regularLeftViewAdapter.setRegularClickListener(this);
        motorwayAdapter.setMotorwayClickListener(getHudController());
        timeChangedAdapter.setOnTimeChangedCloseListener(getHudController());
        changingRouteAdapter.setChangingRouteClickListener(this);

        // Country data drives the country info panel, whose download button calls
        // onDownloadCountryClick.
        binding.setCountryData(getHudController().getCountryData());

        hugePaddingValue = getResources().getDimensionPixelSize(R.dimen.spacing_xxxxxxlarge);
        smallPaddingValue = getResources().getDimensionPixelSize(R.dimen.spacing_xxxxlarge);
        hyperLargePaddingValue = getResources().getDimensionPixelSize(R.dimen.spacing_hyperlarge);
        bottomContainer = binding.bottomContainer;
        mainLayout = binding.main;

        binding.regularTopNextRoad.setHudData(getHudController().getHudData());
        binding.addressInfo.setHudData(getHudController().getHudData());
        // Zoom buttons use a touch listener rather than a click listener so that zooming runs
        // while the button is held: onTouch starts on ACTION_DOWN and stops on ACTION_UP or
        // ACTION_CANCEL.
        binding.zoomOut.setOnTouchListener(this);
        binding.zoomIn.setOnTouchListener(this);
        binding.snappedToGpsButton.setOnClickListener(this);
        binding.compassButton.setOnCompassClickListener(this);
        binding.menuButton.setOnClickListener(this);
        binding.mapReportButton.setOnClickListener(this);
        binding.testButton.setOnClickListener(this);
        binding.countryInfoPanel.setCountryInfoPanelListener(this);
        binding.okPanel.setOnClickListener(this);

        hudInfoManager.setAdapterManagerListener(this);
        hudInfoManager.setInfoPanel(binding.leftPanel);
        binding.leftPanel.setOnHudInfoPanelSizeChangedListener(this);

        // Initial map padding is the same small spacing on all four sides; panel callbacks later
        // adjust it through notifyOnMapPaddingSizeChanged.
        getMapHelper().setPadding(smallPaddingValue, smallPaddingValue, smallPaddingValue, smallPaddingValue);

        // shifts the left buttons up so that they don't overlap the bottom buttons
        View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
            // Last translation applied to the left buttons, so the animation is only restarted
            // when the offset really changes.
            float mDY = 0;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // getTop and getHeight ignore translation, so the comparison uses the container's
                // laid-out bottom and the animated shift does not feed back into the calculation.
                View buttonsContainer = binding.leftButtonsContainer;
                float proxyY = binding.switchProxyBottomButtons.getY();
                float targetY = buttonsContainer.getTop() + buttonsContainer.getHeight();
                // Example: container top 100 and height 300 give targetY 400; a proxy at y 350
                // gives an offset of -50, moving the buttons 50 px up. A proxy later at 500 lies
                // below 400, so the buttons return to 0.
                if (proxyY <= targetY) {
                    proxyY = proxyY - targetY;
                    if (proxyY != mDY) {
                        mDY = proxyY;
                        buttonsContainer
                                .animate()
                                .translationY(proxyY);
                    }
                } else if (0 != mDY) {
                    // Reset only once when the overlap ends, because mDY is non-zero only while a
                    // shift is applied.
                    mDY = 0;
                    buttonsContainer.animate()
                            .translationY(0)
                            .start();
                }
            }
        };
        // Listening on both the proxy and the bottom container means a layout change in either one
        // recomputes the shift.
        binding.switchProxyBottomButtons.addOnLayoutChangeListener(layoutListener);
        binding.bottomContainer.addOnLayoutChangeListener(layoutListener);
        binding.shareMyRideButton.setOnClickListener(this);

        // The base setup runs after the binding, adapters and listeners above are ready, and
        // before the synchronizer receives its start values below.
        super.onCreateView(inflater, container, savedInstanceState);

        // The synchronizer does not touch the bottom container directly; these callbacks translate
        // its show, hide and visibility checks into container operations on the share-my-ride
        // panel.
        shareMyRideHudSynchronizer.setPanelVisibilityChanger(new ShareMyRideHudSynchronizer.ViewVisibilityChanger() {
            @Override
            public void hideView(View view, ShareMyRideHudSynchronizer.ViewStateRestorer restorer) {
                // The restorer only runs after the container has finished removing the panel, so
                // the view state is restored once the removal is complete.
                bottomContainer.removeViewFromContainer(shareMyRidePanel, () -> restorer.restoreState(view));
            }

            @Override
            public void showView(View view) {
                openShareMyRidePanel();
            }

            @Override
            public boolean isDisplayed(View view) {

                // The panel may not exist yet after onCreateView reset it, so it is built on
                // demand before the container lookup.
                if (shareMyRidePanel == null) {
                    initShareMyRidePanel();
                }

                // Displayed means the panel is the container's current view; a panel queued in the
                // container but not on top is removed, so a false answer also leaves nothing
                // waiting to appear.
                if (bottomContainer.getCurrentView() == shareMyRidePanel) {
                    return true;
                } else {
                    if (bottomContainer.contains(shareMyRidePanel)) {
                        bottomContainer.removeViewFromContainer(shareMyRidePanel);
                    }
                }
                return false;
            }

            @Override
            public boolean withAnimation() {
                return false;
            }
        });

        // Seeds the synchronizer with the button, the container and the current route and
        // snapped-to-GPS state before any change events arrive.
        shareMyRideHudSynchronizer.setStartValues(
                binding.shareMyRideButton,
                binding.bottomContainer,
                getHudController().hasRoute(),
                getHudController().getHudModeInfo().getSnappedToGps()
        );

        // The menu container lives in the activity's layout, not in this fragment's view, so it is
        // looked up through the activity.
        InCarMenuContainerView menuContainerView = (InCarMenuContainerView) getActivity().findViewById(R.id.main_menu_test_holder);

        // The controller is created only once; later view creations point the existing controller
        // at the new fragment manager and container.
        if (menuController == null) {
            menuController = new InCarMenuController(getFragmentManager(), menuContainerView);
        } else {
            menuController.setFragmentManager(getFragmentManager());
            menuController.setContainerView(menuContainerView);
        }

        return view;
    }

    /**
     * Switching to the regular UI closes the in-car menu and drops its cached pages; other modes
     * leave the menu as it is.
     */
    @Override
    public void onChangeUiMode(UIMode uiMode) {
        super.onChangeUiMode(uiMode);

        if (uiMode == UIMode.Regular && menuController != null) {
            menuController.closeMenu();
            menuController.clearCacheMenu();
        }
    }

    @Override
    public UIMode getHudType() {
        return UIMode.InCar;
    }

    /**
     * Returns the live map kept by the generic content listener, not a copy.
     */
    @NotNull
    @Override
    public Map<String, ContentManager.Content> getContents() {
        return mContents;
    }

    /**
     * Registers one generic listener that tracks every shown content, then one listener per
     * content tag that turns that content into a left-panel adapter, a dialog or a menu fragment.
     */
    @Override
    protected void onInitContentHandlers(ContentManager.EventsHandler eventsHandler) {

        // Registered without a tag; it keeps mContents in step with the show and hide events it
        // receives.
        eventsHandler
                .addListener(new ContentManager.StateListenerAdapter() {
                    @Override
                    public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                        mContents.put(content.getTag(), content);
                    }

                    @Override
                    public void onHideContent(ContentManager.Content content) {
                        mContents.remove(content.getTag());
                    }
                });

        // Each time POI content is shown, GPS following stops and a fresh global POI adapter is
        // built with this fragment as page, POI, zoom and search-stack listener.
        eventsHandler
                .addListener(PoiInfoContent.TAG, new HudStateListener() {
                    @Override
                    public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                        PoiInfoContent poiInfoContent = (PoiInfoContent) content;
                        setSnappedToGps(false);
                        poiInfoLeftAdapter = new GlobalPoiInfoLeftAdapter(getHudController().getHudData(), poiInfoContent,
                                getValsarenControl(), getMapHelper(), (PoiInfoLeftAdapter.SearchStackManager) InCarHudFragment.this);
                        poiInfoLeftAdapter.setOnCurrentPageChangedListener(InCarHudFragment.this);
                        poiInfoLeftAdapter.setPoiInfoListener(InCarHudFragment.this);
                        poiInfoLeftAdapter.setZoomListener(InCarHudFragment.this);

                        // Search results zoom by record type and update the stored search results;
                        // the inherited selectItem flag is consumed once, turning off zoom and
                        // GPS-position display for the next shown search result only.
                        if (poiInfoContent.isSearchResult()) {
                            poiInfoLeftAdapter.setUseRecordTypeForZoom(true);
                            searchResults = poiInfoContent.getPoiItemList();
                            if (selectItem) {
                                poiInfoLeftAdapter.setMakeZoom(false);
                                poiInfoLeftAdapter.setShowGpsPosition(false);
                                selectItem = false;
                            }
                        }
                        // The adapter either joins a pending transaction or is set directly; see
                        // showAdapter.
                        showAdapter(poiInfoLeftAdapter, data);
                        if (poiInfoContent.isSearchResult()) {
                            searchResults = poiInfoContent.getPoiItemList();
                        }
                        // The current item's marker is hidden only for search results and only
                        // when the index is within the marker count; e.g. with 3 markers, index 2
                        // is hidden and index 3 is skipped.
                        int currentPoiItemIndex = poiInfoContent.getCurrentPoiItemIndex();
                        if (PoiMarkersHolder.getInstance().getMarkersCount() > currentPoiItemIndex
                                && currentPoiItemIndex >= 0 && poiInfoContent.isSearchResult()) {
                            PoiMarkersHolder.getInstance().hideOneMarker(currentPoiItemIndex);
                        }
                        // super is called last here, after the adapter has been handed to the
                        // panel.
                        super.onShowContent(content, data);
                    }

                    // Once shown, search-result markers are placed on the map and the OK panel is
                    // set up for the first item of the POI list, which must therefore be
                    // non-empty.
                    @Override
                    public void onContentShowed(ContentManager.Content content, ContentManager.ReshowData data) {
                        super.onContentShowed(content, data);
                        PoiInfoContent poiInfoContent = (PoiInfoContent) content;
                        if (poiInfoContent.isSearchResult()) {
                            PoiMarkersHolder.getInstance().showMarkers(poiInfoContent.getPoiItemList(), getMapElementsManager(), InCarHudFragment.this);
                        }
                        binding.okPanel.setTitleStyle(0);
                        PoiItem poiItem = poiInfoContent.getPoiItemList().get(0);
                        // A waypoint gets a red Delete button, which the OK click turns into
                        // removing the waypoint; any other POI offers Route Here without a route
                        // and Add Waypoint with one.
                        if (poiItem.getPrimaryCategory() == PoiCategoryHelper.waypoint()) {
                            binding.okPanel.setIcon(R.drawable.in_car_close_left_icon);
                            binding.okPanel.setTitle(getString(R.string.Delete));
                            binding.okPanel.setBackground(R.drawable.in_car_hud_ok_button_background_red);
                            binding.okPanel.setBold(false);
                        } else {
                            binding.okPanel.setBackground(-1);
                            if (!getHudController().hasRoute()) {
                                binding.okPanel.setIcon(R.drawable.in_car_make_route_mini);
                                binding.okPanel.setTitle(getString(R.string.RouteHereDialog_RouteHere));
                            } else {
                                binding.okPanel.setIcon(R.drawable.in_car_add_waypoint_mini);
                                binding.okPanel.setTitle(getString(R.string.RouteHereDialog_AddWaypoint));
                            }
                        }
                    }

                    // On hide the stored search results are refreshed, the marker hidden for the
                    // current item is shown again, and the balloon is removed.
                    @Override
                    public void onContentHidden(ContentManager.Content content) {
                        super.onContentHidden(content);
                        PoiInfoContent poiInfoContent = (PoiInfoContent) content;
                        if (poiInfoContent.isSearchResult()) {
                            searchResults = poiInfoContent.getPoiItemList();
                        }
                        PoiMarkersHolder.getInstance().showHiddenMarker();
                        removeBalloon();
                    }

                });

        // The subscription belongs to this listener instance and is cleared when the overview is
        // hidden, so map-state events only refit the route while the overview is visible.
        eventsHandler
                .addListener(RouteOverviewContent.TAG, new HudStateListener() {
                    CompositeSubscription subscription = new CompositeSubscription();

                    @Override
                    public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                        super.onShowContent(content, data);
                        setSnappedToGps(false);

                        // debounce(600 ms) passes on only the last map-state event after a 600 ms
                        // quiet period; when that value is false, the route is zoomed to fit with
                        // extra spacing. The work happens in doOnNext, so the subscriber's onNext
                        // stays empty.
                        try {
                            subscription.add(MapStateController.getInstance().updatingMapStateEvent()
                                    .debounce(600, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(aBoolean -> {
                                        if (!aBoolean) {
                                            zoomOutRoute((int) getResources().getDimension(R.dimen.spacing_xxlarge));
                                        }
                                    })
                                    .subscribe(new Subscriber<Boolean>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            LOG.D("RouteOverviewSubscription", "error");
                                            e.printStackTrace();
                                        }

                                        @Override
                                        public void onNext(Boolean aBoolean) {

                                        }
                                    }));
                        } catch (NullPointerException e) {
                            // A NullPointerException while building the subscription is printed
                            // and skipped, and the overview still opens without auto-fitting.
                            e.printStackTrace();
                        }

                        // Map rotation is reset so the overview is shown unrotated.
                        resetMapRotation();

                        RouteOverviewContent routeOverviewContent = (RouteOverviewContent) content;
                        // The stored optimisation string must match an enum constant name; valueOf
                        // throws IllegalArgumentException otherwise.
                        String avoidOption = PreferencesUtils.getString(getSharedPreferences(), SettingsKeys.RouteOptimization);
                        ValsarenSettings.RouteOptimization optimizationValue = ValsarenSettings.RouteOptimization.valueOf(avoidOption);

                        routeOverviewLeftAdapter = new RouteOverviewLeftAdapter(routeOverviewContent, getHudController(), optimizationValue);
                        routeOverviewLeftAdapter.setRouteOverviewListener(InCarHudFragment.this);
                        routeOverviewLeftAdapter.setOnRouteDetailsListener(InCarHudFragment.this);

                        // Route balloon taps come back through selectRoute, which forwards the
                        // selected route id to the current overview adapter.
                        RouteBalloonsHolder.getInstance().setOnRouteBalloonClickListener(InCarHudFragment.this);

                        showAdapter(routeOverviewLeftAdapter, data);
                    }

                    @Override
                    public void onContentHidden(ContentManager.Content content) {
                        super.onContentHidden(content);
                        subscription.clear();
                    }
                });

        // Shows the calculation progress panel; GPS following stops and, when the route's plan has
        // an explicit start location, a start pin is drawn there.
        eventsHandler
                .addListener(RouteCalculationContent.TAG, new HudStateListener() {

                    @Override
                    public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                        super.onShowContent(content, data);
                        setSnappedToGps(false);

                        RouteCalculationContent routeCalculationContent = (RouteCalculationContent) content;

                        RouteCalculatingAdapter routeCalculatingAdapter = new RouteCalculatingAdapter(routeCalculationContent, getMapHelper());
                        routeCalculatingAdapter.setOnRouteCalculationClickListener(InCarHudFragment.this);

                        Route route = getRoutingHelper().getRoute();
                        if (route != null) {
                            PoiItem poiItem = route.plan().startLocation;
                            if (poiItem != null) {
                                StartLocationPin.showPin(poiItem, getMapElementsManager());
                            }
                        }

                        showAdapter(routeCalculatingAdapter, data);
                    }
                });

        // Builds the restore panel only when the content asks for a restore and holds a plan; the
        // flag is cleared afterwards, so showing the same content again does not rebuild the
        // panel.
        eventsHandler
                .addListener(RestoreRouteContent.TAG, new HudStateListener() {
                    @Override
                    public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                        super.onShowContent(content, data);
                        RestoreRouteContent restoreRouteContent = (RestoreRouteContent) content;

                        if (!restoreRouteContent.isNeedToRestore()) {
                            return;
                        }

                        // The HUD took the plan out of the storage when it offered it.
                        RoutePlan plan = restoreRouteContent.getRestoredPlan();
                        if (plan == null) {
                            return;
                        }

                        List<ValsarenControl.MapCoord> mapCoordList = new ArrayList<>();

                        // A plan without a start location starts at the current position, so that
                        // position is put first; e.g. a null start gives the current position
                        // followed by the plan.toList() coordinates.
                        if (plan.startLocation == null) {
                            mapCoordList.add(getValsarenControl().getCurrentPosition());
                        }
                        mapCoordList.addAll(plan.toList());

                        // The adapter keeps the content, so onRestoreClickedYes can read the
                        // restored plan from it later.
                        restoreRouteLeftPanelAdapter = new RestoreRouteLeftPanelAdapter(restoreRouteContent, getMapHelper(), mapCoordList);
                        restoreRouteLeftPanelAdapter.setOnTimeChangedCloseListener(InCarHudFragment.this);

                        showAdapter(restoreRouteLeftPanelAdapter, data);

                        restoreRouteContent.setNeedToRestore(false);
                    }
                });

        // Offers the toll-roads dialog unless the user already cancelled that offer.
        eventsHandler
                .addListener(RouteFreeTollRoadsContent.TAG, new HudStateListener() {
                    @Override
                    public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                        super.onShowContent(content, data);
                        if (!isCanceledRouteFreeTollRoads()) {
                            TollRoadsDialogFragment tollRoadsDialogFragment = TollRoadsDialogFragment.newInstance(mSharedPreferences);
                            tollRoadsDialogFragment.setOnTollRoadsClickedListener(InCarHudFragment.this);
                            showDialog(tollRoadsDialogFragment);
                        }
                    }
                });

        // Map report list and specific report contents open as menu fragments sliding from the
        // left; onMapReportListClosed and onMapReportSpecificClosed report them hidden when they
        // close.
        eventsHandler
                .addListener(MapReportListContent.TAG, new HudStateListener() {
                    @Override
                    public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                        super.onShowContent(content, data);
                        InCarMapReportListFragment inCarMapReportList = InCarMapReportListFragment.newInstance((MapReportListContent) content);
                        inCarMapReportList.setMapReportListener(InCarHudFragment.this);
                        openMenuFragmentFromLeftSide(inCarMapReportList);
                    }
                });

        eventsHandler
                .addListener(MapReportSpecificContent.TAG, new HudStateListener() {
                    @Override
                    public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                        super.onShowContent(content, data);
                        InCarMapReportSpecificFragment inCarMapReportSpecific =
                                InCarMapReportSpecificFragment.newInstance((MapReportSpecificContent) content);
                        inCarMapReportSpecific.setMapReportListener(InCarHudFragment.this);
                        openMenuFragmentFromLeftSide(inCarMapReportSpecific);
                    }
                });

        // Dialog contents never become left-panel adapters, so onDisplayAdapter will not report
        // them; this listener commits the pending adapter transaction when the dialog is the last
        // reshown content and notifies the content manager itself.
        eventsHandler
                .addListener(RouteDialogContent.TAG, new HudStateListener() {
                    @Override
                    public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                        super.onShowContent(content, data);
                        // showCreateRouteDialog records currentDialog on its own, unlike the other
                        // dialog handlers, which assign the returned fragment.
                        showCreateRouteDialog((RouteDialogContent) content);
                        if (getContentManager() != null) {

                            boolean isLast = false;
                            if (data != null) {
                                isLast = data.isLastContent();
                            }
                            // Without this commit, adapters added to the transaction during a
                            // reshow would stay pending when the last content is a dialog rather
                            // than an adapter.
                            if (isLast) {
                                hudInfoManager.getAdapterManager()
                                        .transaction()
                                        .commit();
                            }
                            getContentManager().notifyContentShowed(content);
                        }
                    }
                });

        // Same pattern as the route dialog: shows the start location dialog, commits any pending
        // adapter transaction on the last content, and reports the content as shown.
        eventsHandler
                .addListener(LocationDialogContent.TAG, new HudStateListener() {
                    @Override
                    public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                        super.onShowContent(content, data);
                        currentDialog = showStartLocationDialog((LocationDialogContent) content);
                        if (getContentManager() != null) {

                            boolean isLast = false;
                            if (data != null) {
                                isLast = data.isLastContent();
                            }
                            if (isLast) {
                                hudInfoManager.getAdapterManager()
                                        .transaction()
                                        .commit();
                            }
                            getContentManager().notifyContentShowed(content);
                        }
                    }
                });

        // Same pattern for simple dialogs, shown as a set-as dialog by showSimpleDialog.
        eventsHandler
                .addListener(SimpleDialogContent.TAG, new HudStateListener() {
                    @Override
                    public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                        super.onShowContent(content, data);
                        currentDialog = showSimpleDialog((SimpleDialogContent) content);
                        if (getContentManager() != null) {

                            boolean isLast = false;
                            if (data != null) {
                                isLast = data.isLastContent();
                            }
                            if (isLast) {
                                hudInfoManager.getAdapterManager()
                                        .transaction()
                                        .commit();
                            }
                            getContentManager().notifyContentShowed(content);
                        }
                    }
                });

        // Same pattern for the add-to-favourites dialog.
        eventsHandler.addListener(FavouriteDialogContent.TAG, new HudStateListener() {
            @Override
            public void onShowContent(ContentManager.Content content, ContentManager.ReshowData data) {
                super.onShowContent(content, data);
                currentDialog = showAddFavouriteDialog((FavouriteDialogContent) content);
                if (getContentManager() != null) {

                    boolean isLast = false;
                    if (data != null) {
                        isLast = data.isLastContent();
                    }
                    if (isLast) {
                        hudInfoManager.getAdapterManager()
                                .transaction()
                                .commit();
                    }
                    getContentManager().notifyContentShowed(content);
                }
            }
        });
    }

    /**
     * During a content reshow, adapters are batched into the adapter manager's transaction, which
     * is committed only when the data marks this as the last content; otherwise the adapter
     * replaces the panel's adapter at once.
     */
    final void showAdapter(HudInfoAdapter adapter, ContentManager.ReshowData data) {
        if (getContentManager() != null && data != null) {
            HudInfoAdapterManager.Transaction transaction =
                    hudInfoManager.getAdapterManager()
                            .transaction()
                            .add(adapter);
            boolean isLast = data.isLastContent();
            if (isLast) {
                transaction.commit();
            }
        } else {
            hudInfoManager.setAdapter(adapter);
        }
    }

    /**
     * Closes the left panel only when the route calculation panel is the one showing, so another
     * panel opened meanwhile is left alone.
     */
    @Override
    public void onCloseCalculation() {
        super.onCloseCalculation();
        if (getCurrentInfoType() == HudInfoType.RouteCalculation) {
            closeCurrentInfoElement();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onHudControllerChanged(HudController hudController, HudController oldHudController) {
        super.onHudControllerChanged(hudController, oldHudController);
    }

    @NotNull
    @Override
    public UiManager getHudInfoManager() {
        return hudInfoManager;
    }

    /**
     * Markers are repositioned from the map's new location after a rotation; nothing happens
     * without an elements manager.
     */
    @Override
    public void changeMarkersPositionAfterRotation() {
        if (getMapElementsManager() != null) {
            getMapElementsManager().notifyUpdateMapLocation();
        }
    }

    /**
     * Binds the data into the layout; requires the binding from onCreateView.
     */
    @Override
    protected void setHudData(HudData hudData) {
        binding.setHudData(hudData);
    }

    @Override
    protected void setHudModeInfo(HudModeInfo hudModeInfo) {
        binding.setHudModeInfo(hudModeInfo);
    }

    @Override
    public void onCancelRouteClicked() {
        cancelRoute();
    }

    public static InCarHudFragment newInstance() {
        return new InCarHudFragment();
    }

    /**
     * Both subscriptions are unsubscribed for good; in RxJava 1, anything added to an unsubscribed
     * CompositeSubscription is unsubscribed immediately.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getRoutingSubscriptions().unsubscribe();
        getNavigationSubscriptions().unsubscribe();

        if (isRestarting()) {
            return;
        }
    }

    /**
     * Search results and the menu are cleared before the base class switches the UI type.
     */
    @Override
    public void changeUiType(UIMode oldMode) {
        if (menuController != null) {
            menuController.clearSearchResults();
            menuController.closeMenu();
        }
        super.changeUiType(oldMode);
    }

    /**
     * Opens the main menu page with the default, non-left-side animation.
     */
    public void openMenu() {
        InCarMenuMainPageFragment menuFragment = InCarMenuMainPageFragment.newInstance();

        openMenuFragment(menuFragment);
    }

    /**
     * The controller keeps the last animation direction, so every open sets it first.
     */
    public void openMenuFragment(InCarBaseMenuFragment inCarBaseMenuFragment) {
        menuController.setAnimationFromLeftSide(false);
        menuController.openFragment(inCarBaseMenuFragment);
    }

    public void openMenuFragmentFromLeftSide(InCarBaseMenuFragment inCarBaseMenuFragment) {
        menuController.setAnimationFromLeftSide(true);
        menuController.openFragment(inCarBaseMenuFragment);
    }

    /**
     * showDialog also adds to the back stack, so whenever a menu page or dialog is stacked, back
     * goes to the menu controller; otherwise the info manager handles it.
     */
    @Override
    public boolean onBackPressed() {
        if (menuController != null && getFragmentManager().getBackStackEntryCount() > 0) {
            return menuController.onBackPressed();
        }

        return hudInfoManager.onBackPressed();
    }



    @Override
    public void onCompassClick() {
        resetMapRotation();
    }

    /**
     * Tapping the regular navigation bar opens the route overview and stops the map following GPS.
     */
    @Override
    public void onLeftRegularBarClick() {
        openRouteOverviewInfo();
        if (getValsarenControl() != null) {
            getValsarenControl().setSnapToGps(false);
        }
    }

    /**
     * Confirm and cancel both restore the top bar; cancel also skips the route, and any exception
     * from that call is ignored.
     */
    @Override
    public void onConfirmClicked() {
        getHudController().onSwapTopBarUpdate();
    }

    @Override
    public void onCancelClicked() {
        getHudController().onSwapTopBarUpdate();
        try {
            getValsarenControl().skipRoute();
        } catch (Exception e) {

        }
    }

    /**
     * Closing a panel restores the adapter's closed-state map padding, reports content-holding
     * adapters as hidden, and refreshes the top bar when the time-changed panel closes.
     */
    @Override
    public void onAdapterClosed(HudInfoAdapter adapter) {
        LOG.I("LeftPanel", adapter.getTag() + " is closed");

        notifyOnMapPaddingSizeChanged(adapter.generateClosedMapPadding(getActivity()));

        if (getContentManager() != null) {
            if (adapter instanceof ContentHolder) {
                ContentHolder holder = (ContentHolder) adapter;
                ContentManager.Content content = holder.getContent();
                getContentManager().notifyContentHidden(content);
            }
        }

        if (TextUtils.equals(adapter.getTag(), TimeChangedLeftPanel.TAG)) {
            getHudController().onSwapTopBarUpdate();
        }
    }

    /**
     * Opening a panel updates the info type and map padding and reports content-holding adapters
     * as shown; the route overview also changes map behaviour and the OK panel.
     */
    @Override
    public void onDisplayAdapter(HudInfoAdapter adapter) {
        notifyHudInfoTypeChanged();
        LOG.I("LeftPanel", adapter.getTag() + " is opened");

        notifyOnMapPaddingSizeChanged(adapter.generateDisplayedMapPadding(getActivity()));

        if (getContentManager() != null) {
            if (adapter instanceof ContentHolder) {
                ContentHolder holder = (ContentHolder) adapter;
                ContentManager.Content content = holder.getContent();
                getContentManager().notifyContentShowed(content);
            }
        }
        // While the overview is shown the map stops following GPS, rerouting is off and the route
        // is drawn; the OK click on the overview turns following and rerouting back on.
        if (TextUtils.equals(adapter.getTag(), RouteOverviewLeftAdapter.TAG)) {
            setSnappedToGps(false);
            getValsarenControl().enableRerouting(false);
            getValsarenControl().setDrawRouteEnabled(true);
        }


        // The OK panel becomes a Start button in the overview's title style, which onClick handles
        // for RouteOverviewLeftAdapter.
        if (TextUtils.equals(adapter.getTag(), RouteOverviewLeftAdapter.TAG)) {
            binding.okPanel.setBackground(-1);
            binding.okPanel.setTitleStyle(1);
            binding.okPanel.setIcon(R.drawable.in_car_route_start);
            binding.okPanel.setTitle(getString(R.string.RouteOverview_Start));
        }
    }

    /**
     * Opens full POI details from the left side and keeps the fragment so onCurrentPoiUpdated can
     * refresh it.
     */
    @Override
    public void onPoiInfoInformationClick(PoiItem poiItem) {
        InCarPoiInfoFragment fragment = InCarPoiInfoFragment.newInstance(poiItem, getValsarenControl());
        fragment.setPoiInfoListener(this);
        this.poiFullInfoFragment = fragment;

        openMenuFragmentFromLeftSide(fragment);
    }

    @Override
    public void onSetMyPositionClick(ValsarenControl.MapCoord poiItemCoord) {
        if (getValsarenControl() != null) {
            getValsarenControl().setCurrentPosition(poiItemCoord);
        }
    }

    /**
     * The info panel is closed before the start location is set.
     */
    @Override
    public void onRouteFromHereClick(PoiItem poiItem) {
        getHudInfoManager().closeInfoElement();
        setCustomStartLocation(poiItem);
    }

    /**
     * An item already marked favourite goes straight to addPoiItemInFavourites with false;
     * otherwise the SDK POIs at the tapped screen point are stored before the add-favourite dialog
     * is shown.
     */
    @Override
    public void onAddFavouriteClick(PoiItem poiItem, Point point) {
        if (poiItem.favourite) {
            addPoiItemInFavourites(poiItem, false);
        } else {
            ValsarenControl valsarenControl = getValsarenControl();
            if (valsarenControl != null) {
                setSDKPoiItemsArray(valsarenControl.getPoiItemsAtScreenPosition(point));
            }
            showContent(new FavouriteDialogContent(poiItem));
        }
    }

    /**
     * Same as the overload with a point, except that no SDK POIs are collected from the screen.
     */
    @Override
    public void onAddFavouriteClick(PoiItem poiItem) {
        if (poiItem.favourite) {
            addPoiItemInFavourites(poiItem, false);
        } else {
            showContent(new FavouriteDialogContent(poiItem));
        }
    }

    /**
     * When the current POI changes, the visible POI adapter is reset and the full-info fragment,
     * if one was opened, refreshes its view.
     */
    @Override
    protected void onCurrentPoiUpdated() {
        super.onCurrentPoiUpdated();
        HudInfoAdapter current = hudInfoManager.getCurrentAdapter();
        if (current instanceof PoiInfoLeftAdapter) {
            PoiInfoLeftAdapter poiInfoLeftAdapter = (PoiInfoLeftAdapter) current;
            poiInfoLeftAdapter.reset();
        }

        if (poiFullInfoFragment != null) {
            poiFullInfoFragment.onPoiUpdated();
        }
    }

    /**
     * Home and work share one pattern: a toast when the item already has that category, otherwise
     * a set-as dialog with the category's id.
     */
    @Override
    public void onSetAsHomeClick(PoiItem poiItem) {
        if (PoiCategoryHelper.isHome(poiItem)) {
            Toast.makeText(getActivity(), R.string.Alert_LocationAlreadySetAsHome, Toast.LENGTH_SHORT)
                    .show();
        } else {
            showSetAsDialog(poiItem, PoiCategoryHelper.home().id);
        }
    }

    @Override
    public void onSetAsWorkClick(PoiItem poiItem) {
        if (PoiCategoryHelper.isWork(poiItem)) {
            Toast.makeText(getActivity(), R.string.Alert_LocationAlreadySetAsWork, Toast.LENGTH_SHORT)
                    .show();
        } else {
            showSetAsDialog(poiItem, PoiCategoryHelper.work().id);
        }
    }

    /**
     * Shows the nearby list starting at the tapped position and records a whats-nearby search
     * state; the list must be non-empty because item 0 supplies the label.
     */
    @Override
    public void onWhatsNearbyItemClick(List<PoiItem> list, int position, PoiNearbyType poiNearbyType) {
        setPoiItemsArray(list, position, true);


        // The label is the plural name of the first item's primary category, or empty when it has
        // none.
        String nearPOIString = "";
        if (list.get(0).getPrimaryCategory() != null) {
            nearPOIString = list.get(0).getPrimaryCategory().getSdkCategory().pluralName;
        }
        SearchState searchState = new SearchState(SearchKind.WhatsNearby, nearPOIString);
        SearchUtils.getInstance().setCurrentSearchState(searchState);
    }

    public void initShareMyRidePanel() {
        shareMyRidePanel = new ShareMyRidePanel(getActivity());
        shareMyRidePanel.setOnShareMyRidePanelClickListener(this);
    }

    /**
     * The panel is built on demand and queued at MEDIUM priority, below the HIGH priority camera
     * alert and thanks panel.
     */
    public void openShareMyRidePanel() {
        if (shareMyRidePanel == null) {
            initShareMyRidePanel();
        }
        bottomContainer.addViewToContainer(shareMyRidePanel, PriorityViewContainer.ContainerPriority.MEDIUM);
    }

    /**
     * True when a camera content exists and its view is in the bottom container, even if a
     * higher-priority view is currently on top.
     */
    @Override
    protected boolean isCameraShown() {
        return safetyCameraContent != null
                && bottomContainer.contains(safetyCameraView);
    }

    /**
     * The alert only opens while the map follows GPS and the camera content is open and not closed
     * by the user; the view is built on first use.
     */
    @Override
    public void openCameraAlert() {
        if (getHudModeInfo().getSnappedToGps()
                && safetyCameraContent != null
                && !safetyCameraContent.isClosed()) {
            if (safetyCameraView == null) {
                initSafetyCamera();
            }

            bottomContainer.addViewToContainer(safetyCameraView, PriorityViewContainer.ContainerPriority.HIGH);

            // The click listener is set again on each open because closeCameraAlert clears it.
            safetyCameraView.setOnSafetyCameraClickedListener(this);
            showContent(safetyCameraContent);
            super.openCameraAlert();
        }
    }

    public void initSafetyCamera() {
        safetyCameraView = new SafetyCameraAlertViewInCar(getActivity());
        safetyCameraView.setHudData(getHudController().getHudData());
        safetyCameraView.setHudModeInfo(getHudModeInfo());
    }

    /**
     * Removes the alert view and tells the controller the alert is gone; does nothing before the
     * view was first created.
     */
    @Override
    public void closeCameraAlert() {
        if (safetyCameraView != null) {
            safetyCameraView.setOnSafetyCameraClickedListener(null);

            bottomContainer.removeViewFromContainer(safetyCameraView);
            getHudController().setIsSafetyCameraAlertShown(false);
        }
    }

    /**
     * Marking the content closed stops openCameraAlert from showing the same camera again.
     */
    @Override
    public void onCloseCameraClicked() {
        safetyCameraContent.setClosed(true);
        closeCameraAlert();
    }

    /**
     * Only global POI adapters are handled: the page index is stored in the info manager and the
     * content, the balloon and map tracking move to that item, and for search results its marker
     * is hidden.
     */
    @Override
    public void onCurrentPageChanged(HudInfoListAdapter adapter, int currentPage) {

        if (adapter instanceof GlobalPoiInfoLeftAdapter) {
            hudInfoManager.setCurrentPoiItemIndex(currentPage);
            GlobalPoiInfoLeftAdapter globalPoiInfoLeftAdapter = (GlobalPoiInfoLeftAdapter) adapter;
            PoiInfoContent poiInfoContent = globalPoiInfoLeftAdapter.getContent();
            poiInfoContent.setCurrentPoiItemIndex(currentPage);
            PoiItem poiItem = globalPoiInfoLeftAdapter.getPoiItemByIndex(currentPage);
            showBalloon(poiItem);
            trackPoiItemOnMap(poiItem);
            if (globalPoiInfoLeftAdapter.isSearchResult()) {
                PoiMarkersHolder.getInstance().hideOneMarker(currentPage);
            }
        }
    }

    /**
     * Pages are changed only on global POI adapters; other adapters are ignored.
     */
    public void changeCurrentPage(HudInfoListAdapter adapter, int position) {
        if (adapter instanceof GlobalPoiInfoLeftAdapter) {
            adapter.showData(position);
        }
    }

    /**
     * Returns true for the zoom buttons so later events such as ACTION_UP keep arriving; any other
     * view gets false and keeps its normal handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean consumed = true;
        switch (view.getId()) {
            case R.id.zoom_out:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startZoomingOut();
                    // The event is consumed, so the pressed state is set by hand to keep the
                    // button's visual feedback.
                    view.setPressed(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopZooming();
                    view.setPressed(false);
                }
                break;
            case R.id.zoom_in:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startZoomingIn();
                    view.setPressed(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopZooming();
                    view.setPressed(false);
                }
                break;
            default:
                consumed = false;
                break;
        }
        return consumed;
    }

    /**
     * Routes HUD button clicks; the OK panel's action depends on which left-panel adapter is
     * current.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.map_report_button:
                openMapReportList();
                break;
            case R.id.share_my_ride_button:
                onShareMyRideOpenClick();
                break;
            case R.id.snapped_to_gps_button:
                setSnappedToGps(true);
                break;
            case R.id.menu_button:
                openMenu();
                break;
            case R.id.test_button:
                changeUiType(UiModeManager.getInstance().getUiMode() == UIMode.InCar ? UIMode.Regular : UIMode.InCar);
                break;
            case R.id.ok_panel:
                // For a POI adapter the OK panel removes a waypoint or routes to the item,
                // matching the label set in onContentShowed; with no current item nothing happens.
                HudInfoAdapter adapter = hudInfoManager.getCurrentAdapter();
                if (adapter instanceof PoiInfoLeftAdapter) {
                    PoiItem poiItem = ((PoiInfoLeftAdapter) adapter).getCurrentPoiItem();
                    if (poiItem != null) {
                        if (poiItem.getPrimaryCategory() == PoiCategoryHelper.waypoint()) {
                            getRoutingHelper().editRoute()
                                    .removeWaypoint(poiItem)
                                    .apply();
                        } else {
                            startRouteTo(poiItem);
                        }
                    }
                } else if (adapter instanceof RouteOverviewLeftAdapter) {
                    // Starting from the overview turns GPS following and rerouting back on,
                    // undoing onDisplayAdapter, and shows the search bar again.
                    if (getValsarenControl() != null) {
                        getValsarenControl().setSnapToGps(true);
                        getValsarenControl().enableRerouting(true);
                    }
                    getHudModeInfo().setSearchBarVisible(true);
                }
                break;
        }
    }

    /**
     * Opens the in-app store for the country given by its ISO3 code.
     */
    @Override
    public void onDownloadCountryClick(String isoCode) {
        Intent intent = InAppStoreOptions.builder()
                .setCountryIso3Code(isoCode)
                .build()
                .toIntent(getActivity());
        startActivity(intent);
    }

    /**
     * Resizing is ignored while the drawer is sliding; otherwise the map's left padding is
     * smoothly resized to the panel's size and state.
     */
    @Override
    public void onHudInfoPanelSizeChanging(int size, int state, boolean isDrawerSliding) {

        if (isDrawerSliding) {
            return;
        }

        ResizeableSides.Transaction t = new ResizeableSides.Transaction();
        t.smoothLeft(state, size);

        notifyOnMapPaddingSizeChanged(t);
    }

    /**
     * The synchronizer is not told about a route lost only through a plan change: RoutePlanChanged
     * with hasRoute false is skipped, while RoutePlanChanged with true and every other cause are
     * passed on.
     */
    @Override
    protected void onHasRouteChangedEvent(boolean hasRoute, @NotNull RoutingResult.Cause cause) {
        super.onHasRouteChangedEvent(hasRoute, cause);
        if (cause != RoutingResult.Cause.RoutePlanChanged
                || hasRoute) {
            shareMyRideHudSynchronizer.setHasRoute(hasRoute);
        }
        // An open share-my-ride fragment refreshes its views for the new route state.
        if (shareMyRideFragment != null) {
            shareMyRideFragment.updateViewsState();
        }
    }

    @Override
    public void onShareMyRideCloseClick() {
        shareMyRideHudSynchronizer.closePanel();
    }

    /**
     * The bottom panel is closed before the full share-my-ride fragment opens from the left.
     */
    @Override
    public void onShareMyRideOpenClick() {
        shareMyRideHudSynchronizer.closePanel();
        shareMyRideFragment = InCarShareMyRideFragment.newInstance(getHudController().getHudData());
        openMenuFragmentFromLeftSide(shareMyRideFragment);
    }

    /**
     * Opens a contact search only while a share-my-ride fragment exists; the chosen contacts are
     * then shared via SMS if that fragment is still set.
     */
    @Override
    public void onShareMyRideShowContactSelection() {
        super.onShareMyRideShowContactSelection();
        if (shareMyRideFragment != null) {
            SpecificSearchFragment fragment = SpecificSearchFragment.newInstance(
                    SearchType.CONTACTS,
                    false,
                    true,
                    true,
                    true);
            OnSearchContactSelected listener = new OnSearchContactSelected() {
                @Override
                public void onSearchContactSelected(String s, List<String> list) {
                    if (shareMyRideFragment != null) {
                        shareMyRideFragment.shareViaSms(list);
                    }
                }

            };
            fragment.setOnSearchContactSelectedListener(listener);
            menuController.openFragment(fragment);
        }
    }

    /**
     * Uses the in-car variant of the reset dialog and shows it through showDialog, so back can
     * dismiss it.
     */
    @Override
    public void showResetShareMyRideDialog(ResetShareMyRideDialogFragment.OnResetShareMyRideClickedListener listener) {
        ResetShareMyRideDialogFragment fd = InCarResetShareMyRideDialogFragment.newInstance(mSharedPreferences);
        fd.setListener(listener);
        showDialog(fd);
    }

    /**
     * The synchronizer also tracks GPS following, as a start value and on every change.
     */
    @Override
    public void onSnappedToGpsChanged(ValsarenControl valsarenControl, boolean snappedToGps) {
        super.onSnappedToGpsChanged(valsarenControl, snappedToGps);
        shareMyRideHudSynchronizer.setSnappedToGps(snappedToGps);
    }

    /**
     * Reports the closed list content as hidden so the content manager can move on; without a
     * content manager only the base handling runs.
     */
    @Override
    public void onMapReportListClosed(MapReportListContent content) {
        super.onMapReportListClosed(content);
        ContentManager cm = getContentManager();
        if (cm == null) {
            return;
        }
        getContentManager().notifyContentHidden(content);
    }

    @Override
    public void onMapReportSpecificClosed(MapReportSpecificContent content) {
        super.onMapReportSpecificClosed(content);
        ContentManager cm = getContentManager();
        if (cm == null) {
            return;
        }
        getContentManager().notifyContentHidden(content);
    }

    @Override
    public void zoomAfterRotation() {
        //in car don't use this function
    }

    /**
     * The container is passed only for layout parameters; the view is not attached here but added
     * through addViewToContainer.
     */
    public void initThanksDialog() {
        thanksDialog = LayoutInflater
                .from(getActivity())
                .inflate(R.layout.map_reports_thanks_panel, bottomContainer, false);

    }

    /**
     * The thanks panel takes HIGH priority in the bottom container, and the base class is told it
     * was shown.
     */
    @Override
    public void showMapReportThanksDialog() {
        if (thanksDialog == null) {
            initThanksDialog();
        }
        bottomContainer.addViewToContainer(thanksDialog, PriorityViewContainer.ContainerPriority.HIGH);

        bottomContainer.requestLayout();
        onMapReportThanksDialogShown();
    }

    @Override
    protected void closeMapReportThanksDialog() {
        bottomContainer.removeViewFromContainer(thanksDialog);
    }

    /**
     * Marker values are 1-based; e.g. a marker value of 3 becomes index 2. In POI mode, with as
     * many adapter items as markers, the page changes; otherwise the stored search results reopen
     * at that index if it is in range.
     */
    @Override
    public void selectMarker() {
        //If we are in Poi mode - show corresponding Poi item
        if (getCurrentInfoType() == HudInfoType.Poi && poiInfoLeftAdapter.getPoiItems().size() == PoiMarkersHolder.getInstance().getMarkersCount()) {
            int index = getSelectedMarker().getValue() - 1;
            changeCurrentPage(poiInfoLeftAdapter, index);
        } else {
            //If we are not in POI mode - open the selected item from the search results
            if (searchResults != null && searchResults.size() > getSelectedMarker().getValue() - 1) {
                int index = getSelectedMarker().getValue() - 1;
                setPoiItemsArray(searchResults, index, true);
            }
        }
        // The selection is cleared in every case, so the same tap is not handled again.
        setSelectedMarker(null);

    }

    /**
     * The in-car HUD offers these six report types, in this order.
     */
    @Override
    public List<MapReportType> getMapReportList() {
        return Arrays.asList(
                MapReportType.TRAFFIC,
                MapReportType.POLICE,
                MapReportType.ACCIDENT,
                MapReportType.SAFETY_CAMERA,
                MapReportType.HAZARD,
                MapReportType.ROAD_WORKS
        );
    }

    /**
     * Clears the map markers, the menu's cached search and the current search state together.
     */
    @Override
    public void deleteSearchResults() {
        PoiMarkersHolder.getInstance().clear();
        clearSearchResults();
        SearchUtils.getInstance().setCurrentSearchState(null);
    }

    /**
     * Search can be restored only when the menu controller exists and still has a menu to restore.
     */
    public boolean possibleToRestoreSearch() {
        return menuController != null && menuController.possibleToRestoreMenu();
    }

    public void clearSearchResults() {
        if (menuController != null) {
            menuController.clearSearchResults();
        }
    }

    public void restoreSearch() {
        if (menuController != null) {
            menuController.restoreMenu();
        }
    }

    /**
     * A null or empty result shows a no-results toast; otherwise the results are shown starting
     * from the first item.
     */
    @Override
    public void onPoiSearchCompleted(List<PoiItem> pois) {

        if (pois == null || pois.size() == 0) {
            Toast.makeText(getActivity(), R.string.Search_Common_NoResults, Toast.LENGTH_SHORT).show();
        } else {
            setPoiItemsArray(pois, 0, true);
        }
    }

    /**
     * Non-PoiItem entries are dropped, and the unchanged position is used as an index into the
     * filtered list; an IllegalArgumentException from showing the items is only printed.
     */
    @Override
    public void onSearchPoiSelected(List<Object> poiItems, int position) {
        try {
            ArrayList<PoiItem> items = new ArrayList<>();
            for (Object poiItem : poiItems) {
                if (poiItem instanceof PoiItem) {
                    items.add((PoiItem) poiItem);
                }
            }
            setPoiItemsArray(items, position, true);
        } catch (IllegalArgumentException error) {
            error.printStackTrace();

        }
    }

    /**
     * These three search-stack callbacks all go through the menu controller's saved search.
     */
    @Override
    public boolean hasSearchInStack() {
        return possibleToRestoreSearch();
    }

    @Override
    public void showSearch() {
        restoreSearch();
    }

    @Override
    public void popSearchStack() {
        clearSearchResults();
    }

    @Override
    public void onFinishZoom(final boolean isZoomToPoi) {
        super.onFinishZoom(isZoomToPoi);
    }

    /**
     * Forwards the POI adapter's zoom request unchanged to the base zoom logic.
     */
    @Override
    public void onZoomingToPoiItem(final PoiInfoContent poiInfoContent, final HashSet<PoiItem> poiItems,
                                   final int index, final boolean isAnimation, final boolean isShowBalloon,
                                   final boolean needTrackList, boolean isFromGA) {
        zoomToPoiItem(poiInfoContent, poiItems, index, isAnimation, isShowBalloon, needTrackList, isFromGA);
    }

    /**
     * This HUD reports no current POI coordinate; the method always returns null.
     */
    @Override
    public ValsarenControl.MapCoord getCurrentPoiCoord() {
        return null;
    }

    /**
     * The in-car layout keeps its own visibility, so these base hooks do nothing here.
     */
    @Override
    public void setHudVisibility(int mode) {
        //do nothing
    }

    @Override
    public void setRouteOverviewViewsVisibility(int visibility) {
        //Do nothing
    }

    /**
     * In-car simple dialogs use their own layout.
     */
    @Override
    public int getSimpleDialogLayout() {
        return R.layout.in_car_dialog_simple;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * The route index is not used; the overview fragment opens from the left with this fragment as
     * its listener.
     */
    @Override
    public void onRouteOverviewInformationClick(int routeIndex) {

        InCarRouteOverviewFragment routeOverviewFragment = InCarRouteOverviewFragment.newInstance();
        routeOverviewFragment.setOnRouteOverviewFullInformationListener(this);

        openMenuFragmentFromLeftSide(routeOverviewFragment);
    }

    @Override
    public void setFavoriteMode(boolean isFavorite) {
        //do nothing
    }

    @Override
    public void setState() {
        //do nothing
    }

    /**
     * Returns -1 as its fixed state, because setState does nothing in this HUD.
     */
    @Override
    public int getState() {
        return -1;
    }

    /**
     * The calculation countdown needs no extra HUD reaction here.
     */
    @Override
    public void onCountDownTimerStart() {
        //Do nothing
    }

    @Override
    public void onCountDownTimerFinish() {
        //Do nothing
    }

    @Override
    public void onDestroyDialog(PoiItem poiItem, Boolean isAdded) {
        // Do nothing
    }

    @Override
    public void onMoreInfoClick(Point point) {
        // Do nothing
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }



    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setSearchBarText(PoiItem poiItem) {
        // do nothing, it needs for regular hud
    }

    /**
     * These warning methods act only on the bound warning views, so they need the binding from
     * onCreateView.
     */
    public void onShowWarningCollision() {
        binding.warningCollision.openWarning();
    }

    /**
     * The side is set before the warning opens so it appears on the right side from the start.
     */
    public void onShowWarningLeavingLane(boolean isLeft) {
        binding.warningLeavingLane.setIsLeft(isLeft);
        binding.warningLeavingLane.openWarning();
    }

    public void onCloseWarningCollision() {
        binding.warningCollision.hide();
    }

    public void onCloseWarningLeavingLane() {
        binding.warningLeavingLane.hide();
    }

    /**
     * Sends only while connected; a RemoteException means the service is gone, so the reference is
     * cleared and later messages are dropped until it reconnects.
     */
    private void sendMessage(Message msg) {
        if (service != null) {
            try {
                service.send(msg);
            } catch (RemoteException e) {
                service = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * The service is started as well as bound, so it keeps running after onPause unbinds; with no
     * dashcam intent nothing happens.
     */
    private void startDashcamService(){
        Intent serviceIntent = MainActivity.getDashcamServiceIntent();
        if (serviceIntent != null) {
            getActivity().startService(serviceIntent);
            bindDashcamService(serviceIntent);
        }
    }

    /**
     * One connection object is reused across binds; a failed bind is only logged, and the service
     * reference stays null.
     */
    private void bindDashcamService(Intent serviceIntent){
        if (serviceIntent != null) {
            if (serviceConnection == null) {
                serviceConnection = new DashcamServiceConnection();
            }

            // BIND_AUTO_CREATE creates the service if it is not running.
            if (!getActivity().bindService(MainActivity.getDashcamServiceIntent(),
                    serviceConnection, Context.BIND_AUTO_CREATE)) {
                Log.e(LOG_TAG, "Failed to bind to dashcam service");
            }
        }
    }

    private void unbindDashcamService() {
        if (serviceConnection != null) {
            // unregister this client at the dashcam service
            Message msg = Message.obtain(null, 3);
            // The unregister message is sent while the binding still exists, before unbindService
            // cuts the link.
            msg.arg1 = 1;
            sendMessage(msg);

            // Every exception from unbinding is swallowed, including one from a missing activity.
            try {
                getActivity().unbindService(serviceConnection);
            } catch (Exception e) {
                // Unfortunately getActivity() may return null here, so we have to catch it.
            }
        }
    }

    /**
     * Without a control object the click is ignored; otherwise the pending timer actions are
     * released and the timer is cancelled before the route is cancelled, and the calculation panel
     * closes only if it is the current panel.
     */
    @Override
    public void onRouteCalculationCancelClick() {
        if (getValsarenControl() != null) {
            getCalculationTimerHelper().releaseActions();
            getCalculationTimerHelper().cancelTimer();
            cancelRoute();
            if (getCurrentInfoType() == HudInfoType.RouteCalculation) {
                closeCurrentInfoElement();
            }
        }
    }

    /**
     * Answers a restore or change-route offer with yes; the adapter stops listening first and is
     * cleared at the end, so only the first answer has any effect.
     */
    @Override
    public void onRestoreClickedYes(@Nullable RouteSelector routeSelector) {

        if (restoreRouteLeftPanelAdapter == null) {
            return;
        }

        restoreRouteLeftPanelAdapter.setOnTimeChangedCloseListener(null);
        // A restore panel is closed and the route is rebuilt from the plan stored in its content.
        if (getCurrentInfoType() == HudInfoType.RestoreRoute) {
            closeCurrentInfoElement();
            RoutePlan plan = ((RestoreRouteContent) restoreRouteLeftPanelAdapter.getContent()).getRestoredPlan();
            if (plan != null) {
                remakeRoute(plan);
            }
        }

        // When a route-change offer is current, the first route (index 0) of the selector is
        // chosen and applied.
        if (getCurrentInfoType() == HudInfoType.ChangeRoute) {
            if (routeSelector != null) {
                routeSelector.select(0);
                routeSelector.apply();
            }
        }

        restoreRouteLeftPanelAdapter = null;
    }

    /**
     * Declining clears the current route, closes the restore panel if it is showing and empties
     * the route storage.
     */
    @Override
    public void onRestoreClickedNo() {
        if (restoreRouteLeftPanelAdapter == null) {
            return;
        }

        restoreRouteLeftPanelAdapter.setOnTimeChangedCloseListener(null);
        getRoutingHelper().clearRoute();
        if (getCurrentInfoType() == HudInfoType.RestoreRoute) {
            closeCurrentInfoElement();
        }
        restoreRouteLeftPanelAdapter = null;
        RouteStorage storage = new RouteStorage(getActivity().getApplicationContext());
        storage.clear();
    }

    /**
     * Created at construction, so onCreate can check and fill them; onDestroy unsubscribes both.
     */
    private CompositeSubscription routingSubscription = new CompositeSubscription();
    private CompositeSubscription navigationSubscription = new CompositeSubscription();

    @Override
    public CompositeSubscription getRoutingSubscriptions() {
        return routingSubscription;
    }

    @Override
    public CompositeSubscription getNavigationSubscriptions() {
        return navigationSubscription;
    }

    /**
     * Closes the overview first; the route is rebuilt only when its plan has no waypoints.
     */
    @Override
    public void onAlternativeClick() {
        if (getCurrentInfoType() == HudInfoType.RouteOverview) {
            closeCurrentInfoElement();
        }
        Route route = getRoutingHelper().getRoute();
        if (route != null && route.plan().waypoints.length == 0) {
            remakeRoute(route.plan());
        }
    }

    @Override
    public void onClearRouteClick() {
        clearRoute();
    }

    @Override
    public void onStartDemoRoute() {
        getNavigationManager().toggleDemoRoute();
    }

    @Override
    public void onViewDirections(ValsarenControl.RouteInfo routeInfo) {
        InCarRouteDirectionsFragment fragment = InCarRouteDirectionsFragment.newInstance();
        openMenuFragmentFromLeftSide(fragment);
    }

    /**
     * Closing before opening means the overview is rebuilt with current data instead of left as it
     * was.
     */
    @Override
    public void onRouteOverview() {
        if (getCurrentInfoType() == HudInfoType.RouteOverview) {
            closeCurrentInfoElement();
        }
        openRouteOverviewInfo();
    }

    @Override
    public void onRouteCancel() {
        clearRoute();
    }

    @Override
    public void onRouteOverviewDemoRouteClick() {
        getNavigationManager().toggleDemoRoute();
    }

    /**
     * The overview closes only when more than one route exists.
     */
    @Override
    public void onRouteOverviewAlternativeRouteClick() {
        if (getValsarenControl().getRoutesCount() > 1) {
            closeCurrentInfoElement();
        }
    }

    @Override
    public void onRouteOverviewClearRouteClick() {
        clearRoute();
    }

    @Override
    public void onRouteOverviewPoiItemClick(List<PoiItem> list, int position, PoiNearbyType poiNearbyType) {
        onWhatsNearbyItemClick(list, position, poiNearbyType);
    }

    /**
     * Does nothing without a current adapter.
     */
    @Override
    public void selectRoute() {
        HudInfoAdapter currentAdapter = hudInfoManager.getCurrentAdapter();
        if (currentAdapter == null) {
            return;
        }

        // Only the route overview adapter can handle a balloon tap; any other adapter ignores it.
        if (TextUtils.equals(currentAdapter.getTag(), RouteOverviewLeftAdapter.TAG)){
            ((RouteOverviewLeftAdapter) currentAdapter).onRouteBalloonClick(getSelectedRouteId());
        }

        // The selected id is reset to -1 after every call, whether or not it was used.
        setSelectedRouteId(-1);
    }

    /**
     * The dialog reports back to this fragment for adding favourites and when it is detached.
     */
    protected AddFavouriteDialogFragment showAddFavouriteDialog(FavouriteDialogContent content) {
        AddFavouriteDialogFragment addFragment = AddFavouriteDialogFragment.newInstance(content);
        addFragment.setAddFavouriteDialogListener(this);
        addFragment.setDetachDialogListener(this);
        showDialog(addFragment);
        return addFragment;
    }

    /**
     * Dialogs are added as ordinary fragments over the activity's content root and pushed on the
     * back stack, so back removes them and onBackPressed routes through the menu controller while
     * one is open.
     */
    @Override
    protected void showDialog(DialogFragment dialog) {
        getFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, dialog, dialog.getTag())
                .addToBackStack(null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }

    /**
     * Simple dialog content is shown as a set-as dialog, with this fragment listening for its
     * result and for its detachment.
     */
    @Override
    public SimpleDialogFragment showSimpleDialog(SimpleDialogContent content) {
        SetAsDialogFragment fragment = SetAsDialogFragment.newInstance(content);
        fragment.setSetAsDialogListener(this);
        fragment.setDetachDialogListener(this);
        showDialog(fragment);
        return fragment;
    }

    /**
     * The dialog is told whether the current route already has waypoints; with no route that flag
     * is false.
     */
    @Override
    protected void showCreateRouteDialog(RouteDialogContent content) {
        Route route = getRoutingHelper().getRoute();
        InCarCreateRouteDialogFragment createRoute = InCarCreateRouteDialogFragment.newInstance(content, route != null && route.plan().waypoints.length > 0);
        currentDialog = createRoute;
        createRoute.setListener(this);
        createRoute.setDetachDialogListener(this);
        showDialog(createRoute);
    }

    /**
     * The start location dialog reports its choice and its detachment back to this fragment, and
     * its fragment is returned so the caller can store it as the current dialog.
     */
    @Override
    protected LocationDialog showStartLocationDialog(LocationDialogContent content) {
        LocationDialog locationDialog = InCarStartLocationDialogFragment.newInstance(content);
        locationDialog.setListener(this);
        locationDialog.setDetachDialogListener(this);
        showDialog(locationDialog);
        return locationDialog;
    }
}
