/*
 * Base HUD fragment that ties the map SDK, the routing helper and the on-screen content panels
 * together. onCreate and onResume register the HudController and this fragment as listeners on the
 * SDK control and the MapController; onPause and onDestroy remove them again. User actions such as
 * POI taps, route requests, dialogs and map reports become ContentManager contents through
 * showContent and hideContent. Preference changes are pushed into the engine settings, unit system
 * and safety camera manager. RxJava subscriptions on routing and navigation streams keep the
 * has-route state, the calculation panel and the saved route in step. Static selection fields and
 * the last snapped and has-route flags are shared between these paths.
 */
package com.valsaren.android.base.hud;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.CallSuper;
import android.support.annotation.StringRes;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.rentanex.android.navmiiviews.controllers.settings.MainSharedPreferences;
import com.rentanex.android.navmiiviews.controllers.utils.Localizer;
import com.rentanex.android.navmiiviews.fragments.base.ValsarenFragment;
import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.valsaren.android.DeveloperSettings;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.common.LifecycleUtils;
import com.valsaren.android.base.common.UiModeManager;
import com.valsaren.android.base.common.ads.AdvertManager;
import com.valsaren.android.base.common.analytics.Analytics;
import com.valsaren.android.base.common.analytics.actions.MakeRoute;
import com.valsaren.android.base.common.analytics.actions.ToggleFavourite;
import com.valsaren.android.base.common.animation.SwitchPropertyAnimation;
import com.valsaren.android.base.common.database.entity.TableForeignHolder;
import com.valsaren.android.base.common.database.entity.table.Favorite;
import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.base.common.poi.FavouritesHelper;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.PoiNearbyType;
import com.valsaren.android.base.common.poi.RecentsHelper;
import com.valsaren.android.base.common.poi.categories.PoiCategoryHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.poi.models.PoiItemCategory;
import com.valsaren.android.base.common.system_helpers.SoundManager;
import com.valsaren.android.base.common.tts.Speaker;
import com.valsaren.android.base.common.tts.SpeakerTextGenerator;
import com.valsaren.android.base.common.tts.SpeakerUtils;
import com.valsaren.android.base.common.tts.TTSHelper;
import com.valsaren.android.base.common.ui_manager.UiManager;
import com.valsaren.android.base.common.ui_manager.UiStorage;
import com.valsaren.android.base.common.units.AppUnitsSystem;
import com.valsaren.android.base.common.utils.CountDownTimerHelper;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.hud.contents_v2.ContentHolder;
import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.hud.contents_v2.SimpleEventsHandler;
import com.valsaren.android.base.hud.contents_v2.SimpleStackBehavior;
import com.valsaren.android.base.hud.contents_v2.elements.EniroPoiInfoContent;
import com.valsaren.android.base.hud.contents_v2.elements.LocationDialogContent;
import com.valsaren.android.base.hud.contents_v2.elements.PoiInfoContent;
import com.valsaren.android.base.hud.contents_v2.elements.RestoreRouteContent;
import com.valsaren.android.base.hud.contents_v2.elements.RouteCalculationContent;
import com.valsaren.android.base.hud.contents_v2.elements.RouteDialogContent;
import com.valsaren.android.base.hud.contents_v2.elements.RouteFreeTollRoadsContent;
import com.valsaren.android.base.hud.contents_v2.elements.RouteOverviewContent;
import com.valsaren.android.base.hud.contents_v2.elements.SimpleDialogContent;
import com.valsaren.android.base.hud.contents_v2.elements.WalkingModeContent;
import com.valsaren.android.base.hud.controllers.HudController;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.base.hud.controllers.HudInfoType;
import com.valsaren.android.base.hud.controllers.HudModeInfo;
import com.valsaren.android.base.hud.dialogs.CustomDialogFragment;
import com.valsaren.android.base.hud.dialogs.DetachDialogListener;
import com.valsaren.android.base.hud.dialogs.LocationDialog;
import com.valsaren.android.base.hud.dialogs.OnCreateRouteDialogListener;
import com.valsaren.android.base.hud.dialogs.StartLocationDialogListener;
import com.valsaren.android.base.hud.poi_info.FavouriteDialog;
import com.valsaren.android.base.hud.safety_cam.SafetyCameraAlertManager;
import com.valsaren.android.base.hud.safety_cam.SafetyCameraAlertViewInCar;
import com.valsaren.android.base.hud.toll_roads.OnTollRoadsClickedListener;
import com.valsaren.android.base.map.MapController;
import com.valsaren.android.base.map.MapElementsManager;
import com.valsaren.android.base.map.MapFragment;
import com.valsaren.android.base.map.MapHelper;
import com.valsaren.android.base.map.ResizeableSides;
import com.valsaren.android.base.map.country.country_finder.CountryFinderHolder;
import com.valsaren.android.base.map.elements.StartLocationPin;
import com.valsaren.android.base.map.elements.poi_balloon.PoiBalloon;
import com.valsaren.android.base.map.elements.poi_marker.PoiMarker;
import com.valsaren.android.base.map.elements.route_balloon.RouteBalloon;
import com.valsaren.android.base.map.elements.route_balloon.RouteBalloonsHolder;
import com.valsaren.android.base.map.route.AutoApplyRoute;
import com.valsaren.android.base.map.route.Backup;
import com.valsaren.android.base.map.route.navigation.INavigationManager;
import com.valsaren.android.base.map.route.navigation.NavigationManager;
import com.valsaren.android.base.map.route.routing.IRoutingHelper;
import com.valsaren.android.base.map.route.routing.Route;
import com.valsaren.android.base.map.route.routing.RoutePlan;
import com.valsaren.android.base.map.route.routing.RouteSelector;
import com.valsaren.android.base.map.route.routing.RouteStorage;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.base.map.route.routing.models.CalculationResult;
import com.valsaren.android.base.map.route.routing.models.ClearResult;
import com.valsaren.android.base.map.route.routing.models.CreatingResult;
import com.valsaren.android.base.map.route.routing.models.RoutingResult;
import com.valsaren.android.base.map.route.routing.models.SelectResult;
import com.valsaren.android.base.map.route.routing.utils.RouteStorageUtils;
import com.valsaren.android.base.map_reports.MapReportListContent;
import com.valsaren.android.base.map_reports.MapReportListener;
import com.valsaren.android.base.map_reports.MapReportSpecificContent;
import com.valsaren.android.base.map_reports.MapReportType;
import com.valsaren.android.base.preferences.converters.SettingsConverterFactory;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.base.share_my_ride.ResetShareMyRideDialogFragment;
import com.valsaren.android.base.share_my_ride.ShareMyRideController;
import com.valsaren.android.base.statistics.PoiItemTracker;
import com.valsaren.android.in_car.hud.common.SimpleDialogFragment;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.PoiFinder;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.private_search.PrivateSearchPoiFinder;
import com.valsaren.android.regular.common.day_night.DayNightManager;
import com.valsaren.android.regular.hud.dialogs.RegularHudDialog;
import com.valsaren.android.regular.hud.navigation_info.regular.RegularTopNavigationBarView;
import com.valsaren.android.regular.hud.promotions.PromotionsContent;
import com.valsaren.android.regular.hud.safety_cam.SafetyCameraContent;
import com.valsaren.android.regular.map_reports.OsmAuthActivity;
import com.valsaren.android.regular.map_reports.sent_reports.MapReportsListActivity;
import com.valsaren.android.regular.menu.MenuHelper;
import com.valsaren.android.regular.menu.MenuParent;
import com.valsaren.android.regular.search.adapters.SearchAdapter;
import com.valsaren.components.units.UnitsFormatterProvider;
import com.valsaren.components.units.ValueWithUnits;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.PromotionArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenSettings;
import navmiisdk.mapreports.MapReportsManager;
import navmiisdk.mapreports.OsmOAuthManager;
import navmiisdk.mapreports.reports.MapReport;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements many listener interfaces so that the fragment itself can be handed to the map
 * controller, dialogs, the safety camera manager, route balloons, AutoApplyRoute and
 * DayNightManager. Concrete HUD variants supply the layout, the content map, the subscription
 * containers and the dialog presentation through the abstract methods.
 */
public abstract class HudFragment extends ValsarenFragment implements MapController.OnPoiSelectedListener,
        MapController.OnSnappedToGpsChangedListener,
        OnCreateRouteDialogListener,
        RegularTopNavigationBarView.OnTopBarCancelRouteClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener,
        SimpleDialogFragment.SetAsDialogListener,
        FavouriteDialog.AddFavoriteDialogListener,
        ValsarenControl.NotificationManagerEventListener,
        StartLocationDialogListener,
        RouteBalloon.OnRouteBalloonClickListener,
        SafetyCameraAlertManager.onSafetyCameraAlertListener,
        ResetShareMyRideDialogFragment.OnResetShareMyRideClickedListener,
        SearchAdapter.SearchHeaderClickListener,
        MapReportListener,
        AutoApplyRoute.Callback,
        RegularHudDialog.RegularHudDialogClickListener,
        MapHelper.FinishZoomListener,
        MapController.OnControlInitializedListener,
        OnTollRoadsClickedListener,
        DetachDialogListener,
        PoiMarker.OnPoiMarkerClickListener,
        MapController.OnZoomChangedListener,
        DayNightManager.DayNightListener {
    /**
     * Zoom value passed with the merged route bounds to MapHelper.sdkZoomTo in zoomOutRoute.
     */
    public static final float DEFAULT_ZOOM_LEVEL_FOR_ROUTE = 0f;
    /**
     * In zoomToPoiItem the current GPS position joins the zoom group only when it lies within this
     * distance of the selected POI, measured with HudDataConverter.distanceBetween.
     */
    private static final int MIN_DISTANCE_TO_SHOW_GPS_POSITION = 8_000;
    /**
     * In zoomToPoiItem any additional point farther than this from the selected POI is dropped
     * before zooming, so distant results do not widen the view.
     */
    private static final int MIN_DISTANCE_TO_SHOW_POI_POSITION = 3_000;
    private static final String TAG = "HudFragment";

    /**
     * Request codes that onActivityResult uses to tell the sent-reports list result apart from the
     * OSM authentication result.
     */
    private static final int REQUEST_CODE_MAP_REPORT_LIST = 1;
    private static final int REQUEST_CODE_OSM_AUTH = 2;

    /**
     * Static, so it is shared by every HUD fragment instance. onSnappedToGpsChanged checks it for
     * null to decide whether search markers are turned back on after leaving GPS-follow mode.
     */
    protected static List<PoiItem> searchResults;
    /**
     * Static route index with -1 as the initial value. onRouteBalloonClick writes it only while
     * the route overview is the current info element.
     */
    private static int selectedRouteId = -1;
    /**
     * Static marker last reported by onPoiMarkerClick, readable from anywhere through the static
     * accessors.
     */
    private static PoiMarker selectedMarker;

    public static int getSelectedRouteId() {
        return HudFragment.selectedRouteId;
    }

    public static void setSelectedRouteId(int selectedRouteId) {
        HudFragment.selectedRouteId = selectedRouteId;
    }

    public static PoiMarker getSelectedMarker() {
        return selectedMarker;
    }

    public static void setSelectedMarker(PoiMarker selectedMarker) {
        HudFragment.selectedMarker = selectedMarker;
    }

    /**
     * Threshold in milliseconds for stopZooming: a zoom press released sooner than this counts as
     * a short click.
     */
    private static final int MAX_CLICK_ZOOM_DURATION = 300;

    /**
     * Bottom sheet opened by longTapDialog. onDetachDialog casts it to ContentHolder to report its
     * content hidden, and onDestroy dismisses it if it is still showing.
     */
    protected BottomSheetDialog bottomSheetDialog;
    /**
     * Dialog whose content is reported hidden to the ContentManager by onDetachDialog and which
     * onDestroy dismisses if it is still added.
     */
    protected CustomDialogFragment currentDialog;

    /**
     * Cached from the current controller by initHudControllerData and refreshed whenever
     * setHudController swaps the controller. updatePulseButtonType, onSnappedToGpsChanged and
     * onHasRouteChangedEvent dereference it.
     */
    private HudModeInfo mHudModeInfo;

    protected MainSharedPreferences mSharedPreferences;
    protected Localizer mLocalizer;

    //a reference to Hud controller to update the data needed for HUD
    private HudController mHudController;
    /**
     * Holds at most one dialog requested while the fragment was not resumed; restoreDialog shows
     * it on the next resume and then clears it.
     */
    private DialogFragment mDisplayedDialog;

    /**
     * Layout resource used by subclasses for the simple yes/no dialog.
     */
    public abstract int getSimpleDialogLayout();

    public final MainSharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    public final MapElementsManager getMapElementsManager() {
        return getHudController().getMapElementsManager();
    }

    /**
     * Reports new map padding to the host activity. It does nothing when the activity does not
     * implement HudFragmentListener or after onDetach has cleared the listener.
     */
    protected void notifyOnMapPaddingSizeChanged(ResizeableSides.Transaction transaction) {
        if (mHudFragmentListener != null) {
            mHudFragmentListener.onMapPaddingChanged(transaction);
        }
    }

    @NotNull
    public abstract UiManager getHudInfoManager();

    public abstract UIMode getHudType();

    /**
     * Container for the routing subscriptions created in subscribeOnRoutingEvents and emptied by
     * clearSubscribers.
     */
    public abstract CompositeSubscription getRoutingSubscriptions();

    /**
     * Container for the navigation subscriptions created in subscribeOnNavigationEvents and
     * emptied by clearSubscribers.
     */
    public abstract CompositeSubscription getNavigationSubscriptions();

    @Override
    public void onRouteBalloonClick(int routeId) {
        // Balloon clicks outside the route overview are ignored, so the stored index always refers
        // to a route shown in the overview.
        if (getCurrentInfoType() == HudInfoType.RouteOverview)
            selectedRouteId = routeId;
    }

    @Override
    public void onSetAsDialogYesClick(PoiItem poiItem, int categoryId) {
        /* Handle yes pressed */
        if (categoryId == PoiCategoryHelper.work().id) {
            // Favourite mode is switched on before the POI is stored as work or home. Any category
            // other than work or home throws, so callers may pass only those two ids.
            setFavoriteMode(true);
            setPoiItemAsWork(poiItem);
        } else if (categoryId == PoiCategoryHelper.home().id) {
            setFavoriteMode(true);
            setPoiItemAsHome(poiItem);
        } else
            throw new RuntimeException(String.format("CategoryId %s not found", categoryId));

    }

    /**
     * Builds the confirmation content for making a POI the home or work location. Both texts come
     * from the category, and any other category throws before anything is shown. The content is
     * shown through showContent, so nothing appears while no ContentManager is available.
     */
    protected void showSetAsDialog(PoiItem poiItem, int categoryId) {
        String questionString;
        String buttonString;
        if (categoryId == PoiCategoryHelper.work().id) {
            buttonString = getString(R.string.Button_SetAsWork);
            questionString = getString(R.string.Question_SetAsWork);
        } else if (categoryId == PoiCategoryHelper.home().id) {
            buttonString = getString(R.string.Button_SetAsHome);
            questionString = getString(R.string.Question_SetAsHome);
        } else
            throw new RuntimeException(String.format("CategoryId %s not found", categoryId));
        SimpleDialogContent dialogContent = new SimpleDialogContent(poiItem, categoryId, questionString, buttonString);
        showContent(dialogContent);//show dialogContent
    }

    /**
     * Called from onResume. It shows the queued dialog only once the fragment is resumed and
     * clears the queue so the dialog is not shown twice.
     */
    private void restoreDialog() {     //FIXME: find better solution for it
        if (mDisplayedDialog != null && isResumed()) {
            showDialog(mDisplayedDialog);
            mDisplayedDialog = null;
        }
    }

    /**
     * While the fragment is not resumed the dialog is queued, replacing any earlier queued one,
     * because showing a DialogFragment then is not possible. A null dialog is ignored once
     * resumed.
     */
    protected void showDialog(DialogFragment dialog) {
        if (!isResumed()) {
            mDisplayedDialog = dialog;
        } else {
            //if dialog not null then shows it
            if (dialog != null)
                dialog.show(getFragmentManager(), dialog.getTag());
        }
    }

    /**
     * The analytics event and the directions tracking are recorded before the location check, so a
     * POI without a location is tracked but gets no route. The dialog branches below decide
     * whether the user must choose a start point.
     */
    public void startRouteTo(PoiItem poiItem) {
        boolean isWalkingMode = PreferencesUtils.getBoolean(getSharedPreferences(), SettingsKeys.WalkingMode);
        MakeRoute analyticsAction = MakeRoute.create(poiItem, isWalkingMode);
        Analytics.getInstance().trackAction(analyticsAction);
        poiItemTracker.track(poiItem, PoiItemTracker.TrackingType.DIRECTIONS);

        boolean hasRoute = getHudController().getHudData().getHasRoute();
        // A manual start exists exactly when a StartLocationPin has been placed on the map.
        boolean isManualLocationSelected = StartLocationPin.getPinLocation() != null;
        if (poiItem.location == null) {
            return;
        }
        if (hasRoute) {
            // if has route - show dialog with 'from current position', 'remake route from pin', 'make multistop'
            showContent(new RouteDialogContent(poiItem));
        } else if (isManualLocationSelected) {
            // if no route, but has start pin - 'from pin', 'cancel'
            showContent(new LocationDialogContent(poiItem));
        } else {
            // if no route and no start pin - just set finish location and make route
            setFinishLocation(poiItem);
            remakeRoute(new RoutePlan.Builder(poiItem).build());
        }
    }

    /**
     * Tells the ContentManager that whichever dialog holder is set has disappeared, so its hidden
     * listeners run, and then drops the reference. The bottom sheet must implement ContentHolder
     * for the cast to succeed.
     */
    @Override
    public void onDetachDialog() {
        if (getContentManager() != null && currentDialog != null) {
            getContentManager().notifyContentHidden(currentDialog.getContent());
            currentDialog = null;
        }
        if (getContentManager() != null && bottomSheetDialog != null) {
            getContentManager().notifyContentHidden(((ContentHolder) bottomSheetDialog).getContent());
            bottomSheetDialog = null;
        }
    }

    @Override
    public void onRemakeRouteClick(PoiItem poiItem) {
        clearCustomStartLocation(); // may be not needed
        // remake route without pin
        if (poiItem.location == null) {
            return;
        }
        // Without a pin the new plan starts from the GPS position, and the destination is recorded
        // in recents through setFinishLocation.
        setFinishLocation(poiItem);
        remakeRoute(new RoutePlan.Builder(poiItem).build());
    }

    /**
     * Appends the POI as the last waypoint of the existing route. It is recorded in recents even
     * when there is no route to edit.
     */
    @Override
    public void onAddWaypointToRouteClick(PoiItem poiItem) {
        addPoiItemInRecents(poiItem);
        // Make multistop
        if (getRoutingHelper().getRoute() != null)
            getRoutingHelper().editRoute().addWaypointToEnd(poiItem).apply();
    }

    /**
     * Inserts the POI as the first waypoint so it is visited right after the start. Nothing is
     * edited without an existing route.
     */
    @Override
    public void onAddWaypointAfterStart(PoiItem poiItem) {
        addPoiItemInRecents(poiItem);
        // Make multistop
        if (getRoutingHelper().getRoute() != null)
            getRoutingHelper().editRoute().addWaypointToBegin(poiItem).apply();
    }

    /**
     * Uses the same addWaypointToEnd edit as onAddWaypointToRouteClick, after recording the POI in
     * recents.
     */
    @Override
    public void onAddWaypointBeforeFinish(PoiItem poiItem) {
        addPoiItemInRecents(poiItem);
        // Make multistop
        if (getRoutingHelper().getRoute() != null)
            getRoutingHelper().editRoute().addWaypointToEnd(poiItem).apply();
    }

    /**
     * Removes the start pin first so that the new plan is calculated from the current GPS
     * position.
     */
    @Override
    public void onGpsLocationSelected(PoiItem poiItem) {
        clearCustomStartLocation();
        setFinishLocation(poiItem);
        remakeRoute(new RoutePlan.Builder(poiItem).build());
    }

    /**
     * Routes from the pinned start to the chosen POI as a two-point plan. If the pin was removed
     * meanwhile the request is dropped. Unlike the GPS variant this path does not add the POI to
     * recents.
     */
    @Override
    public void onCustomLocationSelected(PoiItem poiItem) {
        PoiItem start = StartLocationPin.getPinLocation();
        if (start == null) {
            return;
        }
        PoiItem[] points = {start, poiItem};
        RoutePlan.Builder builder = new RoutePlan.Builder(false, points);
        remakeRoute(builder);
    }

    /**
     * Removing the pin makes later plans start from GPS again.
     */
    public final void clearCustomStartLocation() {
        StartLocationPin.removePin(getMapElementsManager());
    }

    /**
     * Shows the pin, records it in recents and, when a route exists, moves that route's start to
     * the pin location and applies the edit so it is recalculated.
     */
    public final void setCustomStartLocation(PoiItem customStartLocation) {
        StartLocationPin.showPin(customStartLocation, getMapElementsManager());
        addPoiItemInRecents(customStartLocation);

        if (getRoutingHelper().getRoute() != null)
            getRoutingHelper().editRoute().startLocation(StartLocationPin.getPinLocation()).apply();
    }

    /**
     * Only records the destination in recents. The route itself is started by remakeRoute.
     */
    public final void setFinishLocation(PoiItem finishLocation) {
        addPoiItemInRecents(finishLocation);
    }

    /**
     * Closes an open route overview, then measures from the start pin, or from GPS when no pin
     * exists, to the plan's finish; the plan must have a finish location. In walking mode a
     * distance of 10,000 or more opens the walking-mode alert instead of calculating. For example,
     * 12,000 in walking mode shows WalkingModeContent, while 9,999 calls createRoute.
     */
    public final void remakeRoute(RoutePlan routePlan) {
        if (getCurrentInfoType() == HudInfoType.RouteOverview) {
            // if route overview currently shown - close it
            closeCurrentInfoElement();
        }

        boolean isWalkingMode = PreferencesUtils.getBoolean(getSharedPreferences(), SettingsKeys.WalkingMode);
        PoiItem pin = StartLocationPin.getPinLocation();

        float distance;
        if (pin == null) {
            distance = HudDataConverter.distanceBetween(getHudController().getHudData().getGpsCoord(), routePlan.finishLocation.location);
        } else {
            distance = HudDataConverter.distanceBetween(pin.location, routePlan.finishLocation.location);
        }

        if (isWalkingMode && distance >= 10_000) {
            //if route with walking mode is too long to calculate - open alert
            openWalkingModeAlert(routePlan);
        } else {
            // calculate
            getRoutingHelper().createRoute(routePlan);
        }
    }

    /**
     * Convenience overload that builds the plan and delegates.
     */
    public final void remakeRoute(RoutePlan.Builder routePlanBuilder) {
        remakeRoute(routePlanBuilder.build());
    }

    /**
     * Passing the instance already set does nothing. Otherwise the subclass hook sees the old
     * controller (possibly null) and the new one, and the cached HudModeInfo is re-read from the
     * new controller.
     */
    public final void setHudController(HudController hudController) {
        if (mHudController == hudController) return;
        HudController oldController = mHudController;
        mHudController = hudController;
        onHudControllerChanged(oldController, mHudController);
        initHudControllerData(mHudController);
    }

    /**
     * Empty hook for subclasses that need to move state or listeners between controllers.
     */
    protected void onHudControllerChanged(HudController oldController, HudController newController) {

    }

    /**
     * The info storage belongs to the subclass's UiManager.
     */
    public UiStorage getHudInfoStorage() {
        return getHudInfoManager().getStorage();
    }

    public void setHudInfoStorage(UiStorage storage) {
        getHudInfoManager().setStorage(storage);
    }

    @NotNull
    public final HudController getHudController() {
        // The controller is created lazily on first access with the current activity, so callers
        // before onCreate still get one and its mode info is cached at the same time.
        if (mHudController == null) {
            mHudController = new HudController(getActivity());
            initHudControllerData(mHudController);
        }
        return mHudController;
    }

    private void initHudControllerData(HudController controller) {
        mHudModeInfo = controller.getHudModeInfo();
    }

    /**
     * Returns the value cached by initHudControllerData; it is set only once a controller has been
     * created or assigned.
     */
    @NotNull
    public HudModeInfo getHudModeInfo() {
        return mHudModeInfo;
    }

    protected abstract void setHudModeInfo(HudModeInfo hudModeInfo);

    protected abstract void setHudData(HudData hudData);

    /**
     * Mode info and data are pushed before the view check, so the subclass setters run even
     * without a view. The method reference binds the ValsarenControl returned now, and would throw
     * if it were null; the detail level itself is read on each call.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        setHudModeInfo(getHudController().getHudModeInfo());
        setHudData(getHudController().getHudData());

        if (getView() == null) {
            return;
        }
        // The zoom level view is optional in the layout, so every step is skipped when it is
        // absent.
        ZoomLevelView zoomLevelView = (ZoomLevelView) getView().findViewById(R.id.zoom_level);
        if (zoomLevelView != null) {
            zoomLevelView.setDetailLevelHolder(getValsarenControl()::getMapDetailLevel);
            // A click on the zoom label reloads the map colour scheme through the SDK private API,
            // but only while an SDK instance exists.
            zoomLevelView.setOnClickListener(view -> {
                if (getValsarenSdk() != null) {
                    getValsarenSdk().getPrivateApi().reloadColorScheme();
                }
            });
        }
    }

    /**
     * Chooses the pulse button variant from route and vehicle state. An active route gives 4,
     * walking mode 3, motorcycle or cycle 1, truck, delivery truck or RV 2, and car 0. Other
     * vehicle types leave the static value unchanged. For example, no route, walking off and
     * vehicle type Truck yields 2. mHudModeInfo must already be set.
     */
    private void updatePulseButtonType() {
        boolean isWalkingMode = PreferencesUtils.getBoolean(mSharedPreferences, SettingsKeys.WalkingMode);
        if (mHudModeInfo.getHasRoute()) {
            HudModeInfo.setPulseButtonType(4);
        } else {
            if (isWalkingMode) {
                HudModeInfo.setPulseButtonType(3);
            } else {
                int vehicleType = PreferencesUtils.getInt(mSharedPreferences, SettingsKeys.VehicleType);
                switch (ValsarenSettings.VehicleType.FromInt(vehicleType)) {
                    case Motorcycle:
                    case Cycle:
                        HudModeInfo.setPulseButtonType(1);
                        break;
                    case Truck:
                    case DeliveryTruck:
                    case RvLorry:
                        HudModeInfo.setPulseButtonType(2);
                        break;
                    case Car:
                        HudModeInfo.setPulseButtonType(0);
                        break;
                }
            }
        }
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        // The preferences wrapper is rebuilt when it is missing or belongs to a different context,
        // then the rest of setup is skipped when there is no activity or the SDK is not yet
        // initialized.
        super.onCreate(savedInstanceState);
        // Read by onActivityCreated: true means a fresh creation whose content must be rebuilt
        // rather than just re-attached.
        isCreatingFragment = true;
        if (mSharedPreferences == null || !mSharedPreferences.equalsContext(getActivity())) {
            mSharedPreferences = new MainSharedPreferences(
                    PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()),
                    SettingsConverterFactory.createInstance(getActivity().getApplicationContext()));
        }

        if (getActivity() == null) {
            return;
        }
        if (!((ValsarenApplication) getActivity().getApplication()).isSdkInitialized()) {
            return;
        }
        safetyCameraView = null;

        // With setRetainInstance(true) the same instance is kept across activity re-creation and
        // onCreate is not called again, so the controller and other fields survive rotation and
        // isCreatingFragment stays false then.
        setRetainInstance(true);
        mLocalizer = new Localizer(getActivity().getApplicationContext());
        if (mHudController == null) {
            mHudController = new HudController(getActivity());
            initHudControllerData(mHudController);
        }

        // The controller receives HUD, traffic, rotation, position, centre and start/stop events.
        // onDestroy removes these registrations again.
        getValsarenControl().addHudEventsListener(getHudController());
        getValsarenControl().addTrafficJamOnRouteEventListener(getHudController());
        getMapController().addOnRotationChangedListener(getHudController());
        getMapController().addOnPositionChangedListener(getHudController());
        getMapController().addOnMapCenterChangedListener(getHudController());
        getMapController().addOnMapStartedStoppedChangedListener(getHudController());
        getMapController().addOnZoomChangedListener(this);
        AppUnitsSystem.setOnUnitSystemChangedListener(mHudController);

        // FULL_USER allows all four orientations where supported (API 18 and later); older devices
        // fall back to USER.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }

        // Order matters: the stack behaviour and events handler are installed first, then
        // subclasses add their handlers, then the base handlers are added to mBaseEvents.
        if (getContentManager() != null) {
            onInitContentControllers(getContentManager());
            onInitContentHandlers(eventsHandler);
            onInitBaseContentHandlers(mBaseEvents);

        }

        AppUnitsSystem.setValsarenControl(getValsarenControl());
        // The country finder is created here, receives the map view in onCreateView and is handed
        // to the controller in onResume.
        mCountryFinderHolder = new CountryFinderHolder(getValsarenControl());

        MenuHelper.loadDefault();

        // Paired with unregisterListener in onDestroy so theme switches reach only live fragments.
        DayNightManager.getInstance().registerListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getContentManager() != null) {
            // A fresh instance needs its content views rebuilt into the new layout, while a
            // retained instance after rotation only recreates the views already attached.
            if (isCreatingFragment) {
                // our old content left in old place. So we need newly create it, to add to the layout
                getContentManager().hardReshowContent();
            } else {
                // rotating case, then views are already attached. just create views.
                getContentManager().softReshowContent();
            }
        }
        isCreatingFragment = false;
    }

    protected ContentManager.EventsHandler eventsHandler;

    /**
     * Installs a new SimpleEventsHandler and stack behaviour into the ContentManager. The handler
     * is kept in eventsHandler so onDestroy can detach it only if it is still the installed one.
     */
    protected void onInitContentControllers(ContentManager mContentManager) {
        eventsHandler = new SimpleEventsHandler();

        SimpleStackBehavior stackBehavior = new SimpleStackBehavior();
        mContentManager.swapStackBehavior(stackBehavior);
        mContentManager.swapEventsHandler(eventsHandler);
    }

    @Override
    public void onDayNightChanged(boolean night) {
        // Acts only in Regular UI mode. The HUD view group is rebuilt inside a switch animation by
        // calling onCreateView and onViewCreated again, so the subclass's onCreateView must return
        // the new HUD view.
        if (UiModeManager.getInstance().getUiMode() == UIMode.Regular && getActivity() != null) {
            if (getActivity() instanceof MainActivity) {
                MainActivity activity = (MainActivity) getActivity();
                ViewGroup hudViewGroup = activity.getHudViewGroup();

                if (hudViewGroup == null) {
                    return;
                }

                HudFragment fragment = this;
                new SwitchPropertyAnimation(hudViewGroup)
                        .start(() -> {
                            hudViewGroup.removeAllViews();
                            hudViewGroup.destroyDrawingCache();
                            hudViewGroup.addView(
                                    fragment.onCreateView(
                                            fragment.getActivity().getLayoutInflater(),
                                            hudViewGroup,
                                            null));
                            fragment.onViewCreated(hudViewGroup, null);
                        });

                activity.onDayNightChanged();
            }

            // Night mode reaches the controller even when the host is not MainActivity; updateAll
            // then redraws every HUD value.
            mHudController.setNightMode(night);

            mHudController.updateAll();
        }
    }

    //check the first start of app
    private void checkFirstStart() {
        // The flag is written before the callback runs, so onApplicationFirstStart runs once per
        // preference store.
        if (!PreferencesUtils.getBoolean(mSharedPreferences, SettingsKeys.NotFirstStart)) {
            mSharedPreferences.edit()
                    .putBoolean(SettingsKeys.NotFirstStart.key(), true)
                    .apply();
            onApplicationFirstStart();
        }
    }

    /**
     * Set in onAttach when the activity implements the interface and cleared in onDetach.
     * onCreateView and pronounceText call it without a null check, so the host must implement it.
     */
    private HudFragmentListener mHudFragmentListener;
    protected boolean isCreatingFragment = false;
    /**
     * Only stored and returned here; subclasses decide when a touch started outside.
     */
    private boolean downOutside = false;

    public void setDownOutside(boolean downOutside) {
        this.downOutside = downOutside;
    }

    public boolean isDownOutside() {
        return downOutside;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement HudFragmentListener is only logged, leaving the
            // listener null.
            mHudFragmentListener = (HudFragmentListener) activity;
        } catch (ClassCastException e) {
            Log.d(TAG, "Activity doesn't implement HudFragmentListener interface.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mHudFragmentListener = null;
    }

    @Override
    public void onResume() {
        // While the activity restarts, the whole resume, including super.onResume, is skipped.
        if (isRestarting()) {
            return;
        }
        super.onResume();

        if (getValsarenControl() == null) {
            return;
        }

        // A saved plan is loaded and cleared at once and the flag is reset afterwards, so a
        // restore is offered at most once per saved route.
        if (RouteStorageUtils.shouldTryToRestoreRoute()) {
            // restore saved route
            Backup<RoutePlan> backup = new RouteStorage(getActivity().getApplicationContext());
            RoutePlan routePlan = backup.load();
            backup.clear();
            if (routePlan != null && getValsarenControl() != null && routePlan.finishLocation != null) {
                ValsarenControl.MapCoord finishCoord = routePlan.finishLocation.location;
                if (finishCoord != null) {
                    // The engine must avoid toll roads again before the restored plan is offered,
                    // matching the plan's option.
                    if (routePlan.avoidTollRoads) {
                        ValsarenControl.getSettings().setAvoidTollRoads(true);
                    }
                    // A reverse lookup turns the finish coordinate into an address. The callback
                    // keeps the last address reported, which stays null if none is, and then calls
                    // restoreRoute.
                    getValsarenControl().startReverseLookup(new ValsarenControl.ReverseLookupCallback() {
                        ValsarenControl.Address finishAddress;

                        @Override
                        public void onReverseLookupItemAdded(ValsarenControl.Address address) {
                            finishAddress = address;
                        }

                        @Override
                        public void onReverseLookupFinished() {
                            restoreRoute(routePlan, finishAddress);
                        }
                    }, finishCoord);
                } else {
                    // A plan whose finish has no coordinate cannot be restored; it is only
                    // reported.
                    Crashlytics.logException(new Throwable("finishLocation has null coordinate, location: " + routePlan.finishLocation));
                }
            }
            RouteStorageUtils.setShouldTryToRestoreRoute(false);
        }

        getHudController().updateAll();

        if (getMapController() == null) {
            return;
        }

        // Listener registration is repeated on each resume; onPause removes only the snapped, POI
        // and notification listeners, and onDestroy removes the rest.
        getValsarenControl().addHudEventsListener(getHudController());
        getValsarenControl().addTrafficJamOnRouteEventListener(getHudController());

        getMapController().addOnRotationChangedListener(getHudController());
        getMapController().addOnPositionChangedListener(getHudController());
        getMapController().addOnMapCenterChangedListener(getHudController());
        getMapController().addOnMapStartedStoppedChangedListener(getHudController());
        getMapController().addOnZoomChangedListener(this);
        getMapController().addOnSnappedToGpsChangedListener(this);
        getMapController().addOnPoiSelectedListener(this);

        getValsarenControl().addNotificationManagerEventListener(this);

        getHudController().setCountryFinderHolder(mCountryFinderHolder);
        // Battery and clock-tick receivers are registered on the application context and
        // unregistered in onPause. Any exception during registration is ignored.
        try {
            getActivity().getApplicationContext().registerReceiver(mHudController.getBroadcastInfoReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            getActivity().getApplicationContext().registerReceiver(mHudController.getTimeChangedReceiver(), new IntentFilter(Intent.ACTION_TIME_TICK));
        } catch (Exception ignore) {
        }

        // settings
        updateSettings(mSharedPreferences);
        restoreDialog();

        // The snapped listener is removed while paused, so a mode change during that time is
        // replayed here.
        if (lastSnappedToGpsState != getValsarenControl().isMapViewSnappedToGps()) {
            onSnappedToGpsChanged(getValsarenControl(), getValsarenControl().isMapViewSnappedToGps());
        }
        // A route cleared while paused leaves balloons on the map; they are removed only when a
        // route existed before and none does now.
        if (lastHasRouteState != getValsarenControl().isRouteCreated() && !getValsarenControl().isRouteCreated()) {
            removeRouteBalloons();
        }
    }

    @Override
    public void onPause() {
        // Only the listeners added in onResume for snapping, POI selection and notifications are
        // removed here, plus the two broadcast receivers; controller listeners stay until
        // onDestroy.
        super.onPause();

        if (getValsarenControl() == null) {
            return;
        }

        if (getMapController() == null) {
            return;
        }

        getMapController().removeOnSnappedToGpsChangedListener(this);
        getMapController().removeOnPoiSelectedListener(this);

        getValsarenControl().removeNotificationManagerEventListener(this);

        try {
            getActivity().getApplicationContext().unregisterReceiver(mHudController.getBroadcastInfoReceiver());
            getActivity().getApplicationContext().unregisterReceiver(mHudController.getTimeChangedReceiver());
        } catch (Exception ignore) {
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Skipped while restarting. Otherwise it undoes onCreateView: the preference listener and
        // safety camera listener are removed and the finish-zoom listener cleared.
        super.onDestroyView();
        if (isRestarting()) {
            return;
        }
        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(this);

        getHudController().getSafetyCameraAlertManager().setOnSafetyCameraAlertListener(null);

        // Clears this fragment's own subscription container.
        mSubscriprions.clear();
        if (getMapHelper() != null) {
            getMapHelper().setFinishZoomListener(null);
        }
        getHudController().setMapElementsManager(getMapController().getMapElementsManager());
    }

    @Override
    @CallSuper
    public void onDestroy() {
        // Skipped while restarting, so a restarting fragment keeps its registrations. Otherwise
        // every long-lived registration made in onCreate and in the content handlers is removed.
        super.onDestroy();
        if (isRestarting()) {
            return;
        }

        AppUnitsSystem.removeOnUnitSystemChangedListener(mHudController);
        RouteBalloonsHolder.getInstance().setOnRouteBalloonClickListener(null);

        if (eventsHandler != null) {
            eventsHandler.removeAllListeners();
        }
        // The events handler is detached only if the ContentManager still uses the one this
        // fragment installed, so another fragment's handler is left alone.
        if (getContentManager() != null && getContentManager().getEventsHandler() == eventsHandler) {
            getContentManager().swapEventsHandler(null);
        }

        // Hands the fragment to the application's RefWatcher so it can be checked for leaks after
        // destruction.
        ValsarenApplication.getRefWatcher(getActivity()).watch(this);

        getValsarenControl().removeHudEventsListener(getHudController());
        getValsarenControl().removeTrafficJamOnRouteEventListener(getHudController());
        getMapController().removeOnRotationChangedListener(getHudController());
        getMapController().removeOnPositionChangedListener(getHudController());
        getMapController().removeOnMapCenterChangedListener(getHudController());
        getMapController().removeOnMapStartedStoppedChangedListener(getHudController());
        getHudController().onDestroy();
        getMapController().removeOnZoomChangedListener(this);
        AutoApplyRoute.getInstance().setCallback(null);

        // Dialogs still on screen are dismissed and both references dropped so they do not outlive
        // the fragment.
        if (currentDialog != null) {
            if (currentDialog.isAdded())
                currentDialog.dismiss();
            currentDialog = null;
        }
        if (bottomSheetDialog != null) {
            if (bottomSheetDialog.isShowing())
                bottomSheetDialog.dismiss();
            bottomSheetDialog = null;
        }

        DayNightManager.getInstance().unregisterListener(this);
    }

    /**
     * Empty hook for subclasses that react to the navigation drawer.
     */
    public void onDrawerStateChanged(int newState, boolean slideOffset) {
    }

    @Override
    @CallSuper
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null while restarting and otherwise as well: the base class only does setup and
        // subclasses return the HUD view.
        if (isRestarting()) {
            return null;
        }
        // The map view is available only now, and the country finder needs it before onResume
        // passes it to the controller.
        mCountryFinderHolder.setMapView(getMapView());
        // Registered here and unregistered in onDestroyView, so preference changes are handled
        // while a view exists.
        mSharedPreferences.registerOnSharedPreferenceChangeListener(this);

        checkFirstStart();

        updatePulseButtonType();

        // Resets the map padding on all four sides to zero before subclasses add their own panels.
        notifyOnMapPaddingSizeChanged(new ResizeableSides.Transaction().top(0).bottom(0).left(0).right(0));
        getHudController().getSafetyCameraAlertManager().setOnSafetyCameraAlertListener(this);

        // Lets the host bring back any search state after the view is rebuilt.
        mHudFragmentListener.restoreSearch();

        if (getMapHelper() != null) {
            getMapHelper().setFinishZoomListener(this);
        }
        getHudController().setMapElementsManager(getMapController().getMapElementsManager());
        return null;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // These first checks run independently of the else-if chain below. WalkingMode and
        // VehicleType also reach the route-rebuild branch, because no earlier branch of the chain
        // matches them.
        if (key.equals(SettingsKeys.WalkingMode.key()) || key.equals(SettingsKeys.VehicleType.key())) {
            updatePulseButtonType();
        }
        // The engine plans routes with the route option as it is set, the remade route below too.
        if (key.equals(SettingsKeys.AvoidTollRoads.key())) {
            ValsarenControl.getSettings().setAvoidTollRoads(PreferencesUtils.getBoolean(sharedPreferences, SettingsKeys.AvoidTollRoads));
        }

        // Unit changes need updateAll so every displayed distance or speed is formatted again.
        if (key.equals(SettingsKeys.UnitDistance.key())) {
            updateDistanceUnits(sharedPreferences);
            mHudController.updateAll();
        } else if (key.equals(SettingsKeys.UnitSpeed.key())) {
            updateSpeedUnits(sharedPreferences);
            mHudController.updateAll();
        } else if (key.equals(SettingsKeys.MapView.key())) {
            updateMapView(sharedPreferences);
        } else if (key.equals(SettingsKeys.TextToSpeechEnabled.key())) {
            updateTextToSpeechEnabled(sharedPreferences);
        } else if (key.equals(SettingsKeys.SpeedLimitAlertMode.key())) {
            updateSpeedLimitAlertMode(sharedPreferences);
        } else if (key.equals(SettingsKeys.Mute.key())) {
            updateVolume();
        } else if (key.equals(SettingsKeys.Volume.key())) {
            updateVolume();
        } else if (key.equals(SettingsKeys.SpeedCameraAlertDistance.key())) {
            updateSpeedCameraAlertDistance();
        } else if (key.equals(SettingsKeys.SpeedCameraAlertMode.key())) {
            updateSpeedCameraAlertMode(sharedPreferences);
        } else if (key.equals(SettingsKeys.SpeedCameraBeepSound.key())) {
            updateSpeedCameraIsBeep(sharedPreferences);
        } else if (key.equals(SettingsKeys.SoundBeeperMode.key())) {
            updateSoundBeeperMode(sharedPreferences);
        } else if (key.equals(SettingsKeys.SpokenRouteUpdates.key())) {
            updateSpokenRouteUpdates(sharedPreferences);
        } else if (key.equals(SettingsKeys.TTSLocale.key())) {
            updateTTSLocale(sharedPreferences);
        } else if (key.equals(SettingsKeys.OfflineTracking.key())) {
            boolean enable = PreferencesUtils.getBoolean(mSharedPreferences, SettingsKeys.OfflineTracking);
            getValsarenSdk().getPrivateApi().setOfflineTrackingEnabled(enable);
        } else if (key.equals(SettingsKeys.ShowAdvert.key())) {
            boolean showAd = PreferencesUtils.getBoolean(mSharedPreferences, SettingsKeys.ShowAdvert);
            AdvertManager.getInstance().setSettingsShowAdvert(showAd);
        } else if (key.equals(SettingsKeys.UseNmea.key())) {
            boolean useNmea = PreferencesUtils.getBoolean(mSharedPreferences, SettingsKeys.UseNmea);
            getValsarenSdk().getPrivateApi().setNmeaEnabled(useNmea);
        } else if (key.equals(SettingsKeys.GpsFilter.key())) {
            boolean gpsFilter = PreferencesUtils.getBoolean(mSharedPreferences, SettingsKeys.GpsFilter);
            getValsarenSdk().getPrivateApi().setGpsFilterEnabled(gpsFilter);
        } else if (key.equals(SettingsKeys.SnappingDebug.key())) {
            boolean snappingDebug = PreferencesUtils.getBoolean(mSharedPreferences, SettingsKeys.SnappingDebug);
            getValsarenSdk().getPrivateApi().setSnappingDebugEnabled(snappingDebug);
        } else if (key.equals(SettingsKeys.ZoomLevelVisibility.key())) {
            updateZoomLevelVisibility(sharedPreferences);
        } else if (key.equals(SettingsKeys.UseExternalAssets.key())) {
            Toast.makeText(getActivity(), R.string.Options_DeveloperSettings_RestartTheAppToApplyChanges, Toast.LENGTH_SHORT).show();
        } else if (key.equals(SettingsKeys.DrawDebugInfo.key())) {
            // Reads the value without using it; the key is only absorbed here.
            PreferencesUtils.getBoolean(mSharedPreferences, SettingsKeys.DrawDebugInfo);
        } else if (key.equals(SettingsKeys.UseTrafficInRouting.key()) ||
                key.equals(SettingsKeys.VehicleType.key()) ||
                key.equals(SettingsKeys.RouteOptimization.key()) ||
                key.equals(SettingsKeys.AvoidTollRoads.key()) ||
                key.equals(SettingsKeys.AvoidMotorways.key()) ||
                key.equals(SettingsKeys.WalkingMode.key()) ||
                key.equals(SettingsKeys.VehicleHeight.key()) ||
                key.equals(SettingsKeys.VehicleLength.key()) ||
                key.equals(SettingsKeys.VehicleWidth.key()) ||
                key.equals(SettingsKeys.VehicleWeight.key()) ||
                key.equals(SettingsKeys.VehicleWeightPerAxle.key()) ||
                key.equals(SettingsKeys.VehicleNumberOfAxles.key()) ||
                key.equals(SettingsKeys.VehicleTurningRadius.key()) ||
                key.equals(SettingsKeys.VehicleMaxSpeed.key()) ||
                key.equals(SettingsKeys.VehicleCargoType.key())) {
            // changing settings values during navigation will cause rebuild route
            if (getRoutingHelper().getRoute() != null) {
                // The route is rebuilt from its current plan only while goClicked is false.
                if (!goClicked) {
                    goClicked = false;
                    remakeRoute(getRoutingHelper().getRoute().plan());
                }
            }
        }

        // Walking mode also changes the navigation drawer entries. The host must be a MainActivity
        // for this cast.
        if (key.equals(SettingsKeys.WalkingMode.key())) {
            ((MainActivity) getActivity()).updateNavigationDrawer();
        }
    }

    /**
     * Copies the stored beeper mode into the safety camera manager.
     */
    private void updateSoundBeeperMode(SharedPreferences sharedPreferences) {
        getHudController().getSafetyCameraAlertManager().setSoundBeeperMode(PreferencesUtils.getInt(sharedPreferences, SettingsKeys.SoundBeeperMode));
    }

    /**
     * Maps the stored string to a manager constant by comparing it with the three value strings
     * from resources. An unmatched value leaves the current mode unchanged.
     */
    private void updateSpeedCameraAlertMode(SharedPreferences sharedPreferences) {
        String alertMode = PreferencesUtils.getString(sharedPreferences, SettingsKeys.SpeedCameraAlertMode);
        if (alertMode.equals(getString(R.string.setting_value_speed_camera_alert_mode_array_values_always))) {
            getHudController().getSafetyCameraAlertManager().setAlertMode(SafetyCameraAlertManager.ALWAYS_SHOW_MODE);
        } else if (alertMode.equals(getString(R.string.setting_value_speed_camera_alert_mode_array_values_never)))
            getHudController().getSafetyCameraAlertManager().setAlertMode(SafetyCameraAlertManager.NEVER_SHOW_MODE);
        else if (alertMode.equals(getString(R.string.setting_value_speed_camera_alert_mode_array_values_when_speeding_only)))
            getHudController().getSafetyCameraAlertManager().setAlertMode(SafetyCameraAlertManager.WHEN_SPEEDING_ONLY_SHOW_MODE);
    }

    private void updateSpeedCameraIsBeep(SharedPreferences sharedPreferences) {
        boolean isBeep = PreferencesUtils.getBoolean(sharedPreferences, SettingsKeys.SpeedCameraBeepSound);
        getHudController().getSafetyCameraAlertManager().setSpeedCameraIsBeep(isBeep);
    }

    private void updateTTSLocale(SharedPreferences sharedPreferences) {
        SpeakerUtils.updateTTSLocale(sharedPreferences, getValsarenControl(), getSpeaker());
    }

    /**
     * The alert distance is taken from the engine settings, not from the preference value.
     */
    private void updateSpeedCameraAlertDistance() {
        getHudController().getSafetyCameraAlertManager().setAlertDistance(ValsarenControl.getSettings().getSpeedCameraAlertDistance());
    }

    /**
     * Mute and volume are read from the engine settings. The speaker volume is updated even when
     * no sound manager is available.
     */
    private void updateVolume() {
        SoundManager soundManager = getSoundManager();
        if (soundManager != null) {
            soundManager.setMute(ValsarenControl.getSettings().getMutedEnabled());
            soundManager.setVolume(ValsarenControl.getSettings().getVolume());
        }
        SpeakerUtils.updateVolume(getSpeaker());
    }

    private void updateTextToSpeechEnabled(SharedPreferences sharedPreferences) {
        SpeakerUtils.updateGuidanceOutput(sharedPreferences, getValsarenControl(), getSpeaker());
    }

    /**
     * Cached value of SpokenRouteUpdates, refreshed on resume and whenever that key changes.
     */
    private boolean mSpokenRouteInfoEnabled = false;

    private void updateSpokenRouteUpdates(SharedPreferences sharedPreferences) {
        mSpokenRouteInfoEnabled = PreferencesUtils.getBoolean(sharedPreferences, SettingsKeys.SpokenRouteUpdates);
    }

    private void updateSpeedLimitAlertMode(SharedPreferences sharedPreferences) {
        int speedAlertMode = PreferencesUtils.getInt(sharedPreferences, SettingsKeys.SpeedLimitAlertMode);
        getHudController().setSpeedLimitAlertMode(speedAlertMode);
    }

    /**
     * Switches between the 3D and 2D map view from the stored value, only when a control exists.
     */
    private void updateMapView(SharedPreferences sharedPreferences) {
        boolean is3D = PreferencesUtils.getBoolean(sharedPreferences, SettingsKeys.MapView);
        if (getValsarenControl() != null) {
            getValsarenControl().setMapViewMode3D(is3D);
        }
    }

    /**
     * Same switch as updateMapView, but with an explicit flag for subclasses.
     */
    protected void setMapView(boolean is3D) {
        if (getValsarenControl() != null) {
            getValsarenControl().setMapViewMode3D(is3D);
        }
    }

    /**
     * Applies the listed settings together on resume. The map view, text-to-speech and TTS locale
     * keys are not part of it and change only through onSharedPreferenceChanged.
     */
    private void updateSettings(SharedPreferences sharedPreferences) {
        updateDistanceUnits(sharedPreferences);
        updateSpeedUnits(sharedPreferences);
        updateVolume();
        updateSpeedLimitAlertMode(sharedPreferences);
        updateSpokenRouteUpdates(sharedPreferences);
        updateSpeedCameraAlertDistance();
        updateSoundBeeperMode(sharedPreferences);
        updateSpeedCameraAlertMode(sharedPreferences);
        updateSpeedCameraIsBeep(sharedPreferences);
        updateZoomLevelVisibility(sharedPreferences);
        DeveloperSettings.setControlCenterTimerEnabled(PreferencesUtils.getBoolean(sharedPreferences, SettingsKeys.ControlCenterTimer));
    }

    private void updateZoomLevelVisibility(SharedPreferences sharedPreferences) {
        boolean visible = PreferencesUtils.getBoolean(sharedPreferences, SettingsKeys.ZoomLevelVisibility);
        // Visible maps to View.VISIBLE and hidden to View.GONE, so a hidden label takes no layout
        // space.
        getHudController().getHudModeInfo().setZoomLevelViewVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void onApplicationFirstStart() {
        // Sets the default volume and the stored map view mode, then persists the engine settings.
        // A failed save is ignored.
        ValsarenSettings settings = ValsarenControl.getSettings();
        settings.setVolume(SettingsKeys.Volume.floatDefault());
        if (getValsarenControl() != null) {
            getValsarenControl().setMapViewMode3D(PreferencesUtils.getBoolean(getSharedPreferences(), SettingsKeys.MapView));
        }
        try {
            settings.save();
        } catch (Exception ignore) {
        }
    }

    private void updateDistanceUnits(SharedPreferences sharedPreferences) {
        int value = PreferencesUtils.getInt(sharedPreferences, SettingsKeys.UnitDistance);
        // unset value is replaced with the default one
        if (value == -1) {
            sharedPreferences.edit().putInt(SettingsKeys.UnitDistance.key(), 0).apply();
            value = 0;
        }
        AppUnitsSystem.setDistanceUnitSystem(value);
    }

    private void updateSpeedUnits(SharedPreferences sharedPreferences) {
        int value = PreferencesUtils.getInt(sharedPreferences, SettingsKeys.UnitSpeed);
        // unset value is replaced with the default one
        if (value == -1) {
            sharedPreferences.edit().putInt(SettingsKeys.UnitSpeed.key(), 0).apply();
            value = 0;
        }
        AppUnitsSystem.setSpeedUnitSystem(value);
    }

    /**
     * Zooms out route on map using calculated route bounds and setting it with HUD paddings, computed inside method
     */
    public void zoomOutRoute(int POIInfoHeight) {
        MapHelper mapHelper = getMapHelper();
        Route route = getRoutingHelper().getRoute();
        if (route == null) {
            return;
        }
        route.plan();
        if (mapHelper == null) {
            return;
        }

        // One slot per calculated route. With no routes the method stops before any zoom.
        ValsarenControl.MapRectangle[] routesBounds;
        routesBounds = new ValsarenControl.MapRectangle[getValsarenControl().getRoutesCount()];
        if (routesBounds.length <= 0) return;

        // Bounds are fetched per route. The first failure stops the loop and leaves later slots
        // null, and those are skipped when merging.
        for (int i = 0; i < getValsarenControl().getRoutesCount(); i++) {
            try {
                routesBounds[i] = getValsarenControl().getAlternativeRouteBounds(i);
            } catch (Exception e) {
                break;
            }
        }

        // Merges all route boxes into one. For example, route latitudes 50–51 and 49.5–50.8 give
        // 49.5–51, and longitudes are merged the same way.
        double maxLatitude = routesBounds[0].maxLat;
        double maxLongitude = routesBounds[0].maxLon;
        double minLatitude = routesBounds[0].minLat;
        double minLongitude = routesBounds[0].minLon;

        for (int j = 1; j < routesBounds.length; j++) {
            if (routesBounds[j] != null) {
                if (routesBounds[j].maxLat > maxLatitude) {
                    maxLatitude = routesBounds[j].maxLat;
                }

                if (routesBounds[j].maxLon > maxLongitude) {
                    maxLongitude = routesBounds[j].maxLon;
                }

                if (routesBounds[j].minLat < minLatitude) {
                    minLatitude = routesBounds[j].minLat;
                }

                if (routesBounds[j].minLon < minLongitude) {
                    minLongitude = routesBounds[j].minLon;
                }
            }
        }
        // The rectangle takes its arguments as min longitude, min latitude, max longitude, max
        // latitude.
        final ValsarenControl.MapRectangle biggerRouteBounds = new ValsarenControl.MapRectangle(minLongitude, minLatitude, maxLongitude, maxLatitude);
        // The caller's POI panel height becomes the bottom padding so the route stays above the
        // panel.
        int bottomPadding = POIInfoHeight;
        setDefaultRoutePaddings(bottomPadding);
        mapHelper.sdkZoomTo(biggerRouteBounds, DEFAULT_ZOOM_LEVEL_FOR_ROUTE);
    }

    public void zoomToPoiItem(PoiInfoContent content, HashSet<PoiItem> additionalPoints, int zoomMode, boolean centerToCurrentPos, boolean dontCloseOnGps, boolean usePredefinedZoom, boolean returnToPreviousZoom) {
        // While the map view has not been measured (0×0) the content is stored in zoomContent and
        // the zoom is skipped.
        if (getMapView() != null && getMapView().getWidth() == 0 && getMapView().getHeight() == 0) {
            zoomContent = content;
            return;
        }

        ArrayList<PoiItem> sdkPoints = new ArrayList<>(additionalPoints);
        final PoiItem selectedPoi = content.getPoiItemList().get(content.getCurrentPoiItemIndex());
        MapHelper mapHelper = getMapHelper();
        if (mapHelper != null) {
            // For content that is not a search result, or when dontCloseOnGps is false, the map
            // zooms to the selected POI alone, and only in 2D.
            if (!content.isSearchResult() || !dontCloseOnGps) {
                if (!getValsarenControl().isMapCurrentlyIn3D()) {
                    if (selectedPoi == null) {
                        return;
                    }
                    mapHelper.sdkZoomTo(selectedPoi.location, false, selectedPoi.recordType);
                }

            } else {
                // Zoom mode 1 remembers the current zoom for a later returnToPreviousZoom and
                // centres on the POI.
                if (zoomMode == 1) {
                    lastMapZoom = getValsarenControl().getMapZoom();
                    mapHelper.sdkZoomTo((content.getPoiItemList().get(content.getCurrentPoiItemIndex())).location, true);
                    return;
                }
                // Removes extra points that are too far from the selected POI. The index steps
                // back after each removal so the element shifted into that slot is checked too.
                // For example, points at 1,000 and 5,000 keep only the first.
                for (int i = 0; i < sdkPoints.size(); i++) {
                    if (HudDataConverter.distanceBetween((sdkPoints.get(i)).location, selectedPoi.location) > MIN_DISTANCE_TO_SHOW_POI_POSITION) {
                        sdkPoints.remove(i);
                        sdkPoints.trimToSize();
                        i--;
                    }
                }
                // The GPS position is added only when it is within 8,000 of the POI and the caller
                // asked for it.
                if (HudDataConverter.distanceBetween(getValsarenControl().getCurrentPosition(), selectedPoi.location) <= MIN_DISTANCE_TO_SHOW_GPS_POSITION && centerToCurrentPos) {
                    PoiItem currentGps = new PoiItem();
                    currentGps.location = getValsarenControl().getCurrentPosition();
                    sdkPoints.add(currentGps);
                }
                MapHelper.LocationGroup locations = mapHelper.createLocationGroup(PoiItemHelper.getLocationList(sdkPoints));
                // An address whose text is empty once the literal "Address[ ]" is removed counts
                // as no address, so the predefined record-type zoom is used only for a real
                // address.
                if (selectedPoi.address != null && selectedPoi.address.toString() != null && !TextUtils.isEmpty(selectedPoi.address.toString().replace("Address[ ]", "")) && usePredefinedZoom) {
                    mapHelper.sdkZoomTo(locations, selectedPoi.recordType);
                } else {
                    // lastMapZoom of 0 means no zoom was recorded, which falls back to the POI
                    // zoom.
                    if (returnToPreviousZoom && lastMapZoom != 0) {
                        mapHelper.sdkZoomTo(locations, lastMapZoom);
                    } else {
                        mapHelper.sdkZoomTo(locations, ValsarenControl.RecordType.POI);
                    }
                }
            }
        }
    }

    /**
     * Set only by zoom mode 1; 0 means nothing has been recorded.
     */
    private float lastMapZoom;
    /**
     * Pending zoom target kept until the map view has a size; closeCurrentInfoElement discards it.
     */
    protected PoiInfoContent zoomContent;

    /**
     * Sets map padding for route views: balloon height for the first two sides, spacing_xxxlarge
     * for the third and the caller's bottom value last.
     */
    private void setDefaultRoutePaddings(int bottom) {
        MapHelper mapHelper = getMapHelper();
        if (mapHelper != null) {
            int paddingRoute = getResources().getDimensionPixelSize(R.dimen.balloon_height);
            mapHelper.setPadding(paddingRoute, paddingRoute, getResources().getDimensionPixelSize(R.dimen.spacing_xxxlarge), bottom);
        }
    }

    protected boolean lastSnappedToGpsState = false;

    // SnappedToGps
    public void setSnappedToGps(boolean isSnappedToGps) {
        if (getMapController() == null) {
            return;
        }

        getMapController().setSnappedToGps(isSnappedToGps);
        onSnappedToGpsChanged(getValsarenControl(), isSnappedToGps);
    }

    /**
     * Is needed for differentiating short clicks and zooming.
     */
    private long startZoomTime;
    /**
     * Keeps the first start time while a press repeats start calls, until stopZooming resets it.
     */
    private boolean isZoomStarted = false;

    protected void startZoomingIn() {
        if (getMapController() == null) {
            return;
        }

        if (!isZoomStarted) {
            startZoomTime = Calendar.getInstance().getTimeInMillis();
            isZoomStarted = true;
        }
        getMapController().startZoomingIn();
    }

    protected void startZoomingOut() {
        if (getMapController() == null) {
            return;
        }

        if (!isZoomStarted) {
            startZoomTime = Calendar.getInstance().getTimeInMillis();
            isZoomStarted = true;
        }
        getMapController().startZoomingOut();
    }

    protected void stopZooming() {
        // A press released within 300 ms counts as a short click. For example, 250 ms gives true
        // and 400 ms gives false. The flag is reset so the next press records a fresh start time.
        boolean isShortClick = Calendar.getInstance().getTimeInMillis() - startZoomTime < MAX_CLICK_ZOOM_DURATION;
        isZoomStarted = false;
        if (getMapController() != null) {
            getMapController().stopZooming(isShortClick);
        }
        if (mHudController != null) {
            mHudController.onZoomingStopped();
        }
    }

    public void resetMapRotation() {
        if (getMapController() == null) {
            return;
        }

        // Rotation 0 points the map north-up.
        getMapController().setMapRotation(0.0f);
    }

    protected void onRestoreShareMyRideState() {
        int resetShareMyRideState = PreferencesUtils.getInt(getSharedPreferences(), SettingsKeys.ResetShareMyRideState);
        // The stored choice decides how sharing continues on a new plan: -1 asks the user, 0
        // continues tracking with the new plan and 1 stops tracking. Any other value does nothing.
        switch (resetShareMyRideState) {
            case -1:
                showResetShareMyRideDialog(this);
                break;
            case 0:
                onResetShareMyRideNegativeClicked();
                break;
            case 1:
                onResetShareMyRidePositiveClicked();
                break;
        }
    }

    public abstract void showResetShareMyRideDialog(ResetShareMyRideDialogFragment.OnResetShareMyRideClickedListener listener);

    @Override
    public void onResetShareMyRidePositiveClicked() {
        // Stops live ride sharing; the result is ignored.
        ShareMyRideController.getInstance()
                .stopTracking()
                .subscribe(ShareMyRideController.ignoreObserver());
    }

    public void onShareMyRideShowContactSelection() {
    }

    @Override
    public void onResetShareMyRideNegativeClicked() {
        // Restarts sharing with the current plan and arrival time, only when a route exists.
        if (getRoutingHelper().getRoute() != null) {
            ShareMyRideController.getInstance()
                    .startTracking(getRoutingHelper().getRoute().plan(), getHudController().getHudData().getArrivalTimeValue())
                    .subscribe(ShareMyRideController.ignoreObserver());
        }
    }

    /**
     * Last has-route value set by onHasRouteChangedEvent. onResume and the status bar colour logic
     * read it.
     */
    private boolean lastHasRouteState = false;
    /**
     * Cleared in onDestroyView.
     */
    private CompositeSubscription mSubscriprions = new CompositeSubscription();

    /**
     * Triggered by Valsaren SDK when GPS position following mode is changed
     */
    @Override
    public void onSnappedToGpsChanged(ValsarenControl sender, boolean isFollowingGps) {
        // Recorded so onResume can detect a change that happened while the listener was removed.
        lastSnappedToGpsState = isFollowingGps;
        LOG.D("SnappedToGps", "SnappedToGps is " + isFollowingGps);
        if (isFollowingGps) {    // Hides search on going to gps
            deleteSearchResults();
            getHudController().setIsSearch(false);
            // Returning to GPS restores the stored 3D or 2D preference if the map currently
            // differs.
            if (mSharedPreferences != null) {
                boolean is3D = PreferencesUtils.getBoolean(mSharedPreferences, SettingsKeys.MapView);
                if (sender.isMapCurrentlyIn3D() != is3D) {
                    sender.setMapViewMode3D(is3D);
                }
            }
            // With a route and GPS following, the status bar turns black. The host must be a
            // MainActivity.
            if (lastHasRouteState)
                ((MainActivity) getActivity()).setStatusBarColor(Color.BLACK);
            openCameraAlert();
        } else {
            // Leaving GPS mode shows search markers again only when search results exist and the
            // route overview has not disabled this.
            if (searchResults != null && enableChangeMarkersVisibilityInGps)
                getHudController().setIsSearch(true);
            resetStatusBarColor();
            closeCameraAlert();
        }
        mHudModeInfo.setSnappedToGps(isFollowingGps);
        // Following GPS closes the POI panels, the map report list and the route overview, since
        // these belong to a browsed map position.
        if (isFollowingGps) {
            if (getCurrentInfoType() == HudInfoType.Poi ||
                    getCurrentInfoType() == HudInfoType.EniroPoiSlideUp ||
                    getCurrentInfoType() == HudInfoType.MapReportList ||
                    getCurrentInfoType() == HudInfoType.RouteOverview )
                closeCurrentInfoElement();
        }
    }

    /**
     * Black is kept only while both following GPS and having a route; otherwise the activity
     * restores its normal colour.
     */
    protected void resetStatusBarColor() {
        if (lastSnappedToGpsState && lastHasRouteState)
            ((MainActivity) getActivity()).setStatusBarColor(Color.BLACK);
        else
            ((MainActivity)getActivity()).resetStatusBarColor();
    }

    public void setSDKPoiItemsArray(ValsarenControl.PoiItemsArray poiItemsArray) {
        // Taps are handled only when no info element is open; otherwise they act as a back press.
        if (poiItemsArray != null && getCurrentInfoType() == HudInfoType.Default) {
            boolean nearToGpsRoute = false;
            List<ValsarenControl.MapCoord> mapCoords = new ArrayList<>();
            // Collects the coordinates of the current plan's waypoints for the proximity test
            // below.
            if (getRoutingHelper().getRoute() != null) {
                RoutePlan plan = getRoutingHelper().getRoute().plan();
                PoiItem[] waypoints = plan.waypoints;
                for (PoiItem waypoint : waypoints) {
                    mapCoords.add(waypoint.location);
                }
            }
            List<PoiItem> nearGpsPoiItemList = new ArrayList<>();
            List<PoiItem> poiItemList = new ArrayList<>();
            for (int i = 0; i < poiItemsArray.getSize(); i++) {
                PoiItem clickedPoiItem = PoiItemHelper.valueOf(poiItemsArray.get(i));
                for (ValsarenControl.MapCoord routeNode : mapCoords) {
                    // A POI closer to a waypoint than 20 times the current zoom counts as near the
                    // route, with zoom 5 used when there is no control. For example, at zoom 10
                    // the threshold is 200.
                    if (routeNode.getDistanceTo(clickedPoiItem.location) < 20 * (getValsarenControl() != null ? getValsarenControl().getMapZoom() : 5.0f)) {
                        nearToGpsRoute = true;
                        nearGpsPoiItemList.clear();
                        nearGpsPoiItemList.add(clickedPoiItem);
                        break;
                    }
                }
                // An exact waypoint coordinate match also marks the tap as near and stops scanning
                // the rest of the POIs.
                if (mapCoords.contains(clickedPoiItem.location)) {
                    nearToGpsRoute = true;
                    nearGpsPoiItemList.clear();
                    nearGpsPoiItemList.add(clickedPoiItem);
                    break;
                }
                poiItemList.add(clickedPoiItem);
            }
            // Near the route, all waypoints are shown as a POI list; otherwise only the POIs
            // collected before any match.
            if (nearToGpsRoute) {
                setPoiItemsWaypointArray(mapCoords);
            } else {
                setPoiItemsArray(poiItemList, 0, false);
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * Wraps each coordinate in a POI item tagged with the waypoint category and shows them as a
     * list starting at the first.
     */
    public final void setPoiItemsWaypointArray(List<ValsarenControl.MapCoord> mapCoords) {
        List<PoiItem> poiItemList = new ArrayList<>();
        for (int i = 0; i < mapCoords.size(); i++) {
            PoiItem poiItem = PoiItemHelper.valueOf(mapCoords.get(i));
            poiItem.addCategory(PoiCategoryHelper.waypoint());
            poiItemList.add(poiItem);
        }
        setPoiItemsArray(poiItemList, 0, false);
    }

    public final void setPoiItemsArray(PoiItem poiItem, boolean isSearchResult) {
        // A POI without a location is ignored. The search text is its name, or "lat, lon" when the
        // name is empty.
        if (poiItem.location == null) return;
        List<PoiItem> poiItemList = new ArrayList<>();
        poiItemList.add(poiItem);
        setSearchQuery(TextUtils.isEmpty(poiItem.name) ? poiItem.location.lat + ", " + poiItem.location.lon : poiItem.name);
        setPoiItemsArray(poiItemList, 0, false, isSearchResult);
    }

    public final void setPoiItemsArray(List<PoiItem> poiItemList, int currentPoi, boolean isSearchResult) {
        setPoiItemsArray(poiItemList, currentPoi, isSearchResult, false);
    }

    public final void setPoiItemsArray(List<PoiItem> poiItemList, int currentPoi, boolean isSearchResult, boolean isFromAnotherApp) {
        // Clamps the index: negative becomes 0 and a value above the list size becomes size minus
        // one, so 5 with 3 items becomes 2. A null list skips clamping.
        if (poiItemList != null) {
            if (currentPoi < 0) {
                currentPoi = 0;
            } else if (currentPoi > poiItemList.size()) {
                currentPoi = poiItemList.size() - 1;
            }

        }
        PoiInfoContent content = new EniroPoiInfoContent(poiItemList, currentPoi);
        content.setSearchResult(isSearchResult);
        content.setFromAnotherApp(isFromAnotherApp);
        showContent(content);
    }

    public final void openRouteOverviewInfo() {
        openRouteOverviewInfo(null);
    }

    /**
     * Does nothing without a route or when the overview is already shown, so repeated calls do not
     * stack overviews.
     */
    public final void openRouteOverviewInfo(@Nullable RouteSelector selector) {
        if (getRoutingHelper().getRoute() == null)
            return;
        if (getCurrentInfoType() != HudInfoType.RouteOverview) {
            RouteOverviewContent routeOverviewContent = new RouteOverviewContent(selector);
            showContent(routeOverviewContent);
        }
    }

    public void openRouteFreeTollRoads() {
        openRouteFreeTollRoads(null);
    }

    public void openRouteFreeTollRoads(@Nullable RouteSelector selector) {
        showContent(new RouteFreeTollRoadsContent(selector));
    }

    /**
     * True only when the remember-choice preference is on and at least one calculated route has
     * toll roads.
     */
    private boolean canRouteOverview(ValsarenControl control) {
        int routesCount = control.getRoutesCount();
        boolean hasTollRoad = false;
        boolean isRememberTollRoadChoice = false;

        if (routesCount >= 1) {
            for (int i = 0; i < control.getRoutesCount(); i++) {
                ValsarenControl.RouteInfo routeInfo = control.getRouteInfo(i);
                if (routeInfo.hasTollRoads) {
                    hasTollRoad = true;
                    break;
                }
            }
            isRememberTollRoadChoice = PreferencesUtils.getBoolean(mSharedPreferences, SettingsKeys.RememberTollRoadChoice);
        }
        return (isRememberTollRoadChoice && hasTollRoad);
    }

    /**
     * Set by closeRouteFreeTollRoads and readable through the accessors.
     */
    boolean isCanceledRouteFreeTollRoads = false;

    public void setCanceledRouteFreeTollRoads(boolean isCanceledRouteFreeTollRoads) {
        this.isCanceledRouteFreeTollRoads = isCanceledRouteFreeTollRoads;
    }

    public boolean isCanceledRouteFreeTollRoads() {
        return isCanceledRouteFreeTollRoads;
    }

    /**
     * Marks the toll-free offer as cancelled, then hides its content if it is present.
     */
    public void closeRouteFreeTollRoads() {
        isCanceledRouteFreeTollRoads = true;
        ContentManager.Content content = getContentBy(RouteFreeTollRoadsContent.TAG);
        if (content != null) {
            hideContent(content);
        }
    }

    public void openWalkingModeAlert(RoutePlan routePlan) {
        showContent(new WalkingModeContent(routePlan));
    }

    /**
     * Same content class as openChangeRoute, with 0 instead of 1 as the second constructor
     * argument and an address in place of a selector.
     */
    public void openRestoreRoute(@NotNull RoutePlan routePlan, ValsarenControl.Address address) {
        RestoreRouteContent restoreRouteContent = new RestoreRouteContent(routePlan, 0);
        restoreRouteContent.setAddress(address);
        showContent(restoreRouteContent);
    }

    public void openChangeRoute(@NotNull RoutePlan routePlan, @Nullable RouteSelector selector) {
        RestoreRouteContent changeRouteContent = new RestoreRouteContent(routePlan, 1);
        changeRouteContent.setRouteSelector(selector);
        showContent(changeRouteContent);
    }

    public void openRouteCalculation() {
        showContent(new RouteCalculationContent());
    }

    /**
     * Closes the current element only when it is the restore panel, so other panels are left open.
     */
    protected void closeRestoreRouteContent() {
        if (getCurrentInfoType() == HudInfoType.RestoreRoute) {
            closeCurrentInfoElement();
        }
    }

    private void restoreRoute(@NotNull RoutePlan routePlan, ValsarenControl.Address address) {
        // -1 stays when there is no finish, which fails the check below.
        float distanceFromGPSToRoute = -1;
        if (routePlan.finishLocation != null) {
            distanceFromGPSToRoute = HudDataConverter.distanceBetween(routePlan.finishLocation.location, getValsarenControl().getCurrentPosition());
        }
        // A restore is offered only for a non-empty plan whose finish is more than 200 from the
        // current position. For example, 150 offers nothing and 5,000 opens the restore panel.
        boolean canRestore = !routePlan.toList().isEmpty() && distanceFromGPSToRoute > 200;
        if (canRestore) {
            openRestoreRoute(routePlan, address);
        }
    }

    public void deleteRouteFromHereLocation() {
        StartLocationPin.removePin(getMapElementsManager());
    }

    /**
     * Update Route Balloon
     *
     * @param mrCoord   location
     * @param routeInfo route info
     * @param routeId   route id
     */
    public void updateRouteBalloon(ValsarenControl.MapCoord mrCoord, @NotNull ValsarenControl.RouteInfo routeInfo, int routeId) {
        // Builds a one-element list so a single route's balloon goes through the same display call
        // as the full set.
        final List<RouteBalloon> balloonList = new ArrayList<>();
        balloonList.add(new RouteBalloon(routeInfo, routeId, mrCoord));
        RouteBalloonsHolder.getInstance().showBalloons(balloonList, getMapElementsManager());
    }

    /**
     * Update Applied route balloon time
     *
     * @param mrCoord   location
     * @param timeIndex time index
     * @param timeInSec time in seconds
     */
    public void updateAppliedRouteBalloonByTime(ValsarenControl.MapCoord mrCoord, int timeIndex, int timeInSec) {
        final RouteBalloon appliedRouteBalloon = new RouteBalloon(timeIndex, timeInSec, mrCoord);
        RouteBalloonsHolder.getInstance().showAppliedBalloon(appliedRouteBalloon, getMapElementsManager());
    }

    /**
     * Builds list of route infos and shows it on map as route balloons.
     */
    public void showRouteBalloons(List<ValsarenControl.RouteInfo> routeInfos) {
        // The list position is used as the route id, so clicking balloon i reports index i to
        // onRouteBalloonClick.
        List<RouteBalloon> routeBalloons = new ArrayList<>();
        for (int i = 0; i < routeInfos.size(); i++) {
            routeBalloons.add(i, new RouteBalloon(routeInfos.get(i), i));
        }
        RouteBalloonsHolder.getInstance().showBalloons(routeBalloons, getMapElementsManager());
    }

    /**
     * Removes route balloons from map.
     */
    public void removeRouteBalloons() {
        RouteBalloonsHolder.getInstance().clear();
    }

    @Override
    public void onAutoApplyingRoute() {
        ContentManager.Content content = getContentBy(RouteOverviewContent.TAG);
        if (content != null) {
            hideContent(content);
        }
    }

    /**
     * Shows poi balloon on map.
     */
    public void showBalloon(PoiItem poiItem) {
        // Nothing is shown without a map elements manager. After showing, the controller
        // recalculates the distance from GPS to the balloon.
        MapElementsManager mapElementsManager = getMapElementsManager();
        if (mapElementsManager == null) {
            return;
        }
        PoiBalloon.show(mapElementsManager, poiItem);
        getHudController().updateDistanceFromGPSToBalloon();
    }

    /**
     * Removes balloon from map.
     */
    public void removeBalloon() {
        PoiBalloon.hide();
    }

    protected abstract void closeMapReportThanksDialog();

    /**
     * Called whenever a property of the currently selected POI is changed.
     */
    @CallSuper
    protected void onCurrentPoiUpdated() {
        PoiBalloon.SimpleBalloonMapElement balloon = PoiBalloon.getBalloon();
        if (balloon != null) {
            balloon.notifyDataUpdated();
        }
    }

    /**
     * Created once on first use with the arguments 2000 and 1000 and then reused.
     */
    public CountDownTimerHelper getCalculationTimerHelper() {
        if (mTimerHelper == null) {
            mTimerHelper = new CountDownTimerHelper(2000, 1000);
        }
        return mTimerHelper;
    }

    private CountDownTimerHelper mTimerHelper = null;

    /*Cancel route calculation*/
    protected void cancelRoute() {
        // Removes the pin and the route, cancels any running calculation, closes the overview or
        // calculation panel and forgets the saved route.
        clearCustomStartLocation();
        getRoutingHelper().clearRoute();
        getValsarenControl().cancelRouteCalculation();
        if (getCurrentInfoType() == HudInfoType.RouteOverview ||
                getCurrentInfoType() == HudInfoType.RouteCalculation) {
            closeCurrentInfoElement();
        }

        new RouteStorage(getActivity().getApplicationContext()).clear();

        ContentManager.Content content = getContentBy(RouteCalculationContent.TAG);
        // Listeners are notified before the content is hidden so calculation cleanup runs even if
        // it is not the current element.
        if (content != null && getContentManager() != null) {
            getContentManager().notifyContentHidden(content);
            hideContent(content);
        }
    }

    /**
     * Clears the route in the helper and in the SDK, and deletes the saved plan so onResume does
     * not offer it again.
     */
    public void clearRoute() {
        if (getCurrentInfoType() == HudInfoType.RouteOverview) {
            closeCurrentInfoElement();
        }
        clearCustomStartLocation();
        getRoutingHelper().clearRoute();
        if (getValsarenControl() != null) {
            getValsarenControl().clearRoute();
        }
        new RouteStorage(getActivity().getApplicationContext()).clear();
    }

    protected void addPoiItemInFavourites(PoiItem poiItem, boolean isAdd) {
        // The analytics event is recorded for both adding and removing; the balloon is refreshed
        // afterwards.
        Analytics.getInstance().trackAction(ToggleFavourite.create(poiItem, isAdd));

        if (isAdd) {
            FavouritesHelper.addFavourites(poiItem, mLocalizer);
            LOG.I("Database", String.format("Poi \"%s\" added in favourites", poiItem.name));
        } else {
            FavouritesHelper.removePoiItemFromFavourites(poiItem);
        }

        onCurrentPoiUpdated();
    }

    /**
     * Stores the POI in recents with localized texts and logs it.
     */
    protected void addPoiItemInRecents(PoiItem poiItem) {
        RecentsHelper.addRecent(poiItem, mLocalizer);
        LOG.I("Database", String.format("Poi \"%s\" added in recents", poiItem.name));
    }

    protected void setPoiItemAsWork(PoiItem poiItem) {
        // A POI already set as work only gets a toast. Otherwise it is stored as the special
        // favourite and the balloon is refreshed.
        if (PoiCategoryHelper.isWork(poiItem)) {
            Toast.makeText(getActivity(), R.string.Alert_LocationAlreadySetAsWork, Toast.LENGTH_SHORT).show();
        } else {
            FavouritesHelper.addSpecialFavourite(poiItem, PoiCategoryHelper.work(), mLocalizer);
            LOG.I("Database", String.format("Poi \"%s\" set as work", poiItem.name));
            onCurrentPoiUpdated();
        }
    }

    protected void setPoiItemAsHome(PoiItem poiItem) {
        // Same rule as setPoiItemAsWork, for the home category.
        if (PoiCategoryHelper.isHome(poiItem)) {
            Toast.makeText(getActivity(), R.string.Alert_LocationAlreadySetAsHome, Toast.LENGTH_SHORT).show();
        } else {
            FavouritesHelper.addSpecialFavourite(poiItem, PoiCategoryHelper.home(), mLocalizer);
            LOG.I("Database", String.format("Poi \"%s\" set as home", poiItem.name));
            onCurrentPoiUpdated();
        }
    }

    public final void closeCurrentInfoElement() {
        // Closing also discards a pending zoom target, so a later map measurement does not zoom to
        // a closed POI.
        getHudInfoManager().closeInfoElement();
        zoomContent = null;
    }

    /**
     * Copies the UiManager's current type into the controller.
     */
    protected void notifyHudInfoTypeChanged() {
        getHudController().setInfoType(getHudInfoManager().getHudInfoType());
    }

    @NotNull
    public final HudInfoType getCurrentInfoType() {
        return getHudInfoManager().getHudInfoType();
    }

    public void onSpeedLimitCaptured(int speedLimit) {
        // Forwards a captured speed limit to the controller.
        getHudController().setCapturedSpeedlimit(speedLimit);
    }

    @Override
    public void onMapErrorTypeSelected(ValsarenControl.MapCoord mapCoord) {
    }

    @Override
    public void onMapReportConfirmed(MapReportSpecificContent mapReportContent) {
        // Without a reports manager nothing is sent.
        if (getMapReportsManager() == null) {
            return;
        }

        try {
            MapReport mapReport = mapReportContent.mapReportType.createMapReport(mapReportContent);
            if (mapReport == null) {
                return;
            }

            OsmOAuthManager osmAuth = OsmOAuthManager.getInstance();

            // Map error reports need an authorized OSM account. The report is parked in
            // reportWaitingForOsmAuthentication and sent from onActivityResult once authorization
            // succeeds.
            if (mapReportContent.mapReportType == MapReportType.MAP_ERROR &&
                    !osmAuth.isAuthorized()) {

                reportWaitingForOsmAuthentication = mapReport;

                performOsmAuthentication();
            } else {
                getMapReportsManager().submitReport(mapReport);

                showMapReportThanksDialog();
            }

        } catch (ClassCastException e) {
            // A ClassCastException from building the report is only printed.
            e.printStackTrace();
        }
    }

    private void performOsmAuthentication() {
        // Started from the fragment so the result comes back to this fragment's onActivityResult.
        Intent activityIntent = new Intent(getActivity(), OsmAuthActivity.class);

        startActivityForResult(activityIntent, REQUEST_CODE_OSM_AUTH);
    }

    @Override
    public void onMapReportOpenListClicked() {
        // Started through the activity, so the result reaches the activity's onActivityResult
        // first.
        Intent activityIntent = new Intent(getActivity(), MapReportsListActivity.class);

        getActivity().startActivityForResult(activityIntent, REQUEST_CODE_MAP_REPORT_LIST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_OSM_AUTH:
                // A parked report is sent only on RESULT_OK, and it is dropped either way, so a
                // cancelled authorization discards it.
                if (reportWaitingForOsmAuthentication != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        MapReportsManager service = getMapReportsManager();
                        if (service != null) {
                            service.submitReport(reportWaitingForOsmAuthentication);

                            showMapReportThanksDialog();
                        }
                    }
                    reportWaitingForOsmAuthentication = null;
                }
                break;

            case REQUEST_CODE_MAP_REPORT_LIST:
                if (resultCode == Activity.RESULT_OK) {
                    if (getMapReportsManager() == null) {
                        return;
                    }

                    // Both extras fall back to -1. Any type other than 0 or 1, or an id the
                    // manager cannot resolve, ends without showing anything.
                    int id = data.getIntExtra("reportId", -1);
                    int type = data.getIntExtra("reportType", -1);

                    MapReport mapReport = null;

                    // map error
                    if (type == 1) {
                        mapReport = getMapReportsManager().getMapError(id);
                    }

                    // map event
                    if (type == 0) {
                        mapReport = getMapReportsManager().getMapEvent(id);
                    }

                    if (mapReport == null) {
                        return;
                    }

                    // Wraps the report in a POI item carrying its data, address and location so
                    // the normal POI panel can show it.
                    PoiItem reportPoiItem = new PoiItem();
                    reportPoiItem.mapReportData = new PoiItem.MapReportData(mapReport);
                    reportPoiItem.address = mapReport.getAddress();
                    reportPoiItem.location = mapReport.getLocation();

                    ArrayList<PoiItem> items = new ArrayList<>();
                    items.add(reportPoiItem);

                    setPoiItemsArray(items, 0, false);
                }
                break;
        }
    }

    private MapReport reportWaitingForOsmAuthentication;

    @Override
    public void onMapReportChosen(MapReportListContent mapReportListContent, MapReportType mapReportType) {
        // Reports are allowed only within 3000 of the current position, measured with
        // getDistanceTo; farther away only a toast is shown.
        if (mapReportListContent.locationCoord.getDistanceTo(getValsarenControl().getCurrentPosition()) < 3000.0) {
            //here need to open specific map report
            openSpecificMapReport(mapReportListContent, mapReportType);
        } else {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.MapReportMain_YouAreTooFar), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onMapReportListClosed(MapReportListContent mapReportListContent) {
    }

    @Override
    public void onMapReportSpecificClosed(MapReportSpecificContent mapReportSpecificContent) {
    }

    protected void onMapReportThanksDialogShown() {
        HudFragment self = this;
        // Closes the thanks dialog after 3 seconds on the main thread.
        Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tick -> self.closeMapReportThanksDialog()
                );
    }

    protected abstract void showMapReportThanksDialog();

    @Override
    public void onPoiMarkerClick(PoiMarker poiMarker) {
        setSelectedMarker(poiMarker);
    }
    public void openMapReportList() {
        // The report type list is captured here for the content built after the lookup.
        List<MapReportType> elements = getMapReportList();
        // A one-element array lets the anonymous callback replace the address. It starts with an
        // empty Address so the content has a value even if the lookup reports nothing.
        ValsarenControl.Address[] handler = new ValsarenControl.Address[1];
        handler[0] = new ValsarenControl.Address();

        ValsarenControl.MapCoord locationCoord;
        // Reports refer to the GPS position while following it, and to the map centre otherwise.
        if (getValsarenControl().isMapViewSnappedToGps()) {
            locationCoord = getValsarenControl().getCurrentPosition();
        } else {
            locationCoord = getValsarenControl().getMapCenter();
        }


        ValsarenControl.ReverseLookupCallback callback = new ValsarenControl.ReverseLookupCallback() {
            @Override
            public void onReverseLookupItemAdded(ValsarenControl.Address address) {
                handler[0] = address;
            }

            @Override
            public void onReverseLookupFinished() {
                MapReportListContent mapReportListContent = new MapReportListContent(handler[0], locationCoord, elements);
                showContent(mapReportListContent);
            }
        };
        getValsarenControl().startReverseLookup(callback, locationCoord);
    }

    public void openPromotions() {
        // The opening time is stored even when there are no promotions. The store manager is
        // destroyed after reading.
        InAppStoreManager storeManager = new InAppStoreManager(getActivity());
        PromotionArray promotionArray = storeManager.getPromotions();
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        HudFragment.this.getSharedPreferences().edit()
                .putLong(SettingsKeys.PromotionsTime.key(), timeInMillis)
                .apply();
        if (promotionArray.size() > 0) {
            showContent(new PromotionsContent(promotionArray));
        }

        storeManager.destroy();
    }

    public void openSpecificMapReport(MapReportListContent mapReportListContent, MapReportType mapReportType) {
        // The traffic side for the location is looked up from the SDK's country info.
        MapReportSpecificContent mapReportSpecificContent = new MapReportSpecificContent(mapReportType, mapReportListContent.locationCoord, mapReportListContent.address,
                getValsarenControl().getCountryInfo(mapReportListContent.locationCoord).isRightHandTraffic);
        showContent(mapReportSpecificContent);
    }

    /**
     * Fixed order of the seven report types offered; subclasses can override it.
     */
    public List<MapReportType> getMapReportList() {
        return Arrays.asList(MapReportType.TRAFFIC, MapReportType.POLICE,
                MapReportType.ACCIDENT, MapReportType.SAFETY_CAMERA, MapReportType.HAZARD,
                MapReportType.ROAD_WORKS, MapReportType.MAP_ERROR);
    }

    public void onSearchQueryChanged(String newText) {
    }

    private CountryFinderHolder mCountryFinderHolder;

    public void onChangeUiMode(UIMode uiType) {
        // If a finished calculation panel exists, the current element is closed and route drawing
        // is turned back on.
        ContentManager.Content contentBy = getContentBy(RouteCalculationContent.TAG);
        if (contentBy != null) {
            RouteCalculationContent content = (RouteCalculationContent) contentBy;
            if (content.isFinished()) {
                closeCurrentInfoElement();
                getValsarenControl().setDrawRouteEnabled(true);
            }
        }
    }

    public abstract int getState();

    public abstract void setState();

    public void onInternetStatusChanged(boolean isInternetAvailable) {
    }

    protected abstract boolean isCameraShown();

    public void closeCameraAlert() {
        // Stops any alert sound and releases audio focus first. The listener instance must match
        // the one used in playAlert.
        SoundManager soundManager = getSoundManager();
        if (soundManager != null) {
            soundManager.stop();
        }
        AudioManager audioManager = (AudioManager) getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
        if (getCurrentInfoType() == HudInfoType.SafetyCameraInfo) {
            // When closing in when-speeding-only mode with beeps enabled, a speed below the camera
            // limit plays the under-speed sound. For example, 48 km/h under a 50 km/h limit beeps.
            if (PreferencesUtils.getBoolean(getSharedPreferences(), SettingsKeys.SpeedCameraBeepSound) &&
                    getHudController().getSafetyCameraAlertManager().getAlertMode() == SafetyCameraAlertManager.WHEN_SPEEDING_ONLY_SHOW_MODE) {
                if (getHudController().getHudData().getSpeedInKm() < getHudController().getHudData().getSafetyCameraLimitInKm())
                    playAlert(SafetyCameraAlertManager.SafetyCameraAlertSoundType.UnderSpeed);
            }
            // The alert is marked closed, then the back action closes the panel.
            getHudController().setIsSafetyCameraAlertShown(false);
            onBackPressed();
        }
    }

    @Override
    public void onFinishZoom(boolean isRouteOverviewMode) {
        RouteOverviewContent routeOverviewContent = null;
        // The overview is looked up before the mode check but used only in overview mode.
        ContentManager.Content contentBy = getContentBy(RouteOverviewContent.TAG);
        if (contentBy != null)
            routeOverviewContent = (RouteOverviewContent) contentBy;
        if (!isRouteOverviewMode) {
            return;
        }
        // updateBallon set to false skips exactly one balloon refresh: that call only resets it to
        // true.
        if (routeOverviewContent != null && getCurrentInfoType() == HudInfoType.RouteOverview && updateBallon)
            routeOverviewContent.updateBalloons(getMapElementsManager());
        if (!updateBallon)
            updateBallon = true;
    }

    @Override
    public boolean onBackPressed() {
        // The base fragment consumes nothing; subclasses close their panels here.
        return false;
    }

    public void changeUiType(UIMode uiType) {
        UiModeManager.getInstance().setUiMode(uiType);
    }

    protected void trackPoiItemOnMap(PoiItem poiItem) {
        // A map display counts for both the default and the map tracking types.
        poiItemTracker.track(poiItem, PoiItemTracker.TrackingType.DEFAULT);
        poiItemTracker.track(poiItem, PoiItemTracker.TrackingType.MAP);

    }

    public abstract void zoomAfterRotation();

    public abstract void changeMarkersPositionAfterRotation();

    /**
     * Implemented by the host activity and stored in onAttach.
     */
    public interface HudFragmentListener {
        void onMapPaddingChanged(ResizeableSides.Transaction transaction);

        void resetSearch();

        void openSearchDialog(ValsarenControl.MapCoord mapCoord);

        /**
         * Restore search state if needed. Is called while restoring of hudFragment.
         */
        void restoreSearch();

        /**
         * Make HUD to speak passed text
         */
        void speakText(String text);

    }

    public interface DemoRouteActiveListener {

        public void onDemoRouteActive(boolean demoRouteActive);

    }

    /**
     * Forwards all four content callbacks to the base handlers, so subclasses extending it keep
     * the base behaviour.
     */
    public abstract class HudStateListener implements ContentManager.StateListener {
        @Override
        public void onContentShowed(ContentManager.Content content, @Nullable ContentManager.ReshowData reshowData) {
            baseEvents().onContentShowed(content, reshowData);
        }

        @Override
        public void onContentHidden(ContentManager.Content content) {
            baseEvents().onContentHidden(content);
        }

        @Override
        public void onShowContent(ContentManager.Content content, @Nullable ContentManager.ReshowData reshowData) {
            baseEvents().onShowContent(content, reshowData);
        }

        @Override
        public void onHideContent(ContentManager.Content content) {
            baseEvents().onHideContent(content);
        }
    }

    /**
     * Separate from eventsHandler: it holds only the base listeners added by
     * onInitBaseContentHandlers and is reached through baseEvents.
     */
    private ContentManager.EventsHandler mBaseEvents = new SimpleEventsHandler();

    protected ContentManager.StateListener baseEvents() {
        return mBaseEvents;
    }

    protected void onInitBaseContentHandlers(ContentManager.EventsHandler eventsHandler) {
        // Base POI listener: it shows the balloon for the current item, tracks it and removes it
        // when the panel closes.
        eventsHandler.addListener(PoiInfoContent.TAG, new ContentManager.StateListenerAdapter() {
            @Override
            public void onContentShowed(ContentManager.Content content, @Nullable ContentManager.ReshowData reshowData) {
                // Tracking restarts for each showing, so counts belong to one panel session.
                poiItemTracker.reset();

                final PoiInfoContent poiInfoContent = (PoiInfoContent) content;
                final List<PoiItem> poiItemList = poiInfoContent.getPoiItemList();
                if (poiItemList == null) {
                    return;
                }

                final PoiItem currentPoiItem = poiItemList.get(poiInfoContent.getCurrentPoiItemIndex());
                if (currentPoiItem == null) {
                    return;
                }

                showBalloon(currentPoiItem);
                trackPoiItemOnMap(currentPoiItem);
                // Search results reset the map to north-up unless selectItem is set.
                if (poiInfoContent.isSearchResult() && !selectItem) {
                    resetMapRotation();
                }
            }

            @Override
            public void onContentHidden(ContentManager.Content content) {
                PoiInfoContent poiInfoContent = (PoiInfoContent) content;
                removeBalloon();
                // Content opened from another app clears the search text when it closes.
                if (poiInfoContent.isFromAnotherApp()) {
                    setSearchQuery("");
                }
                poiItemTracker.reset();
            }
        });

        // While the overview is open, auto-apply counts down, search results are removed, marker
        // toggling in GPS mode is off, rerouting is paused and the route is drawn.
        eventsHandler.addListener(RouteOverviewContent.TAG, new ContentManager.StateListenerAdapter() {
            @Override
            public void onContentShowed(ContentManager.Content content, @Nullable ContentManager.ReshowData reshowData) {
                ((RouteOverviewContent) content).setShowed(true);
                setRouteOverviewViewsVisibility(View.INVISIBLE);
                AutoApplyRoute.getInstance()
                        .setCallback(HudFragment.this)
                        .startTimer();
                deleteSearchResults();
                enableChangeMarkersVisibilityInGps = false;
                getValsarenControl().enableRerouting(false);
                getValsarenControl().setDrawRouteEnabled(true);
            }

            @Override
            public void onContentHidden(ContentManager.Content content) {
                RouteOverviewContent routeOverviewContent = (RouteOverviewContent) content;
                routeOverviewContent.setShowed(false);

                setRouteOverviewViewsVisibility(View.VISIBLE);

                RouteSelector selector = routeOverviewContent.getSelector();
                // On close, a selector is applied only when one exists, the activity is not
                // restarting and the SDK has a current route. The applied plan is saved so
                // onResume can offer it again.
                if (selector != null && !isRestarting() && getValsarenControl().getCurrentRouteIndex() != -1) {
                    selector.apply();

                    Route route = getRoutingHelper().getRoute();
                    if (route != null) {
                        new RouteStorage(getActivity().getApplicationContext()).save(route.plan());
                    }

                    routeOverviewContent.releaseSelector();
                }
                // Balloons, marker toggling and rerouting are restored whether or not a selector
                // was applied.
                removeRouteBalloons();
                enableChangeMarkersVisibilityInGps = true;
                getValsarenControl().enableRerouting(true);
            }
        });

        eventsHandler.addListener(RouteCalculationContent.TAG, new ContentManager.StateListenerAdapter() {
            // One calculation listener serves every showing of the calculation panel.
            final RouteCalculationStateListener calculation = new RouteCalculationStateListener(HudFragment.this);

            @Override
            public void onContentShowed(ContentManager.Content content, @Nullable ContentManager.ReshowData reshowData) {
                calculation.onContentShowed(content, reshowData);
            }

            @Override
            public void onContentHidden(ContentManager.Content content) {
                // After the listener runs, the content is also removed from the manager.
                calculation.onContentHidden(content);
                hideContent(content);
            }
        });

        eventsHandler.addListener(RestoreRouteContent.TAG, new ContentManager.StateListenerAdapter() {
            @Override
            public void onContentHidden(ContentManager.Content content) {
                RestoreRouteContent restoreRouteContent = (RestoreRouteContent) content;
            }
        });

        // A hidden safety camera panel is removed from the manager.
        eventsHandler.addListener(SafetyCameraContent.TAG, new ContentManager.StateListenerAdapter() {
            @Override
            public void onContentHidden(ContentManager.Content content) {
                hideContent(content);
            }
        });

        eventsHandler.addListener(RouteFreeTollRoadsContent.TAG, new ContentManager.StateListenerAdapter() {
            @Override
            public void onContentShowed(ContentManager.Content content, @Nullable ContentManager.ReshowData reshowData) {

            }

            @Override
            public void onContentHidden(ContentManager.Content content) {

            }
        });

        eventsHandler.addListener(WalkingModeContent.TAG, new ContentManager.StateListenerAdapter() {
            @Override
            public void onContentShowed(ContentManager.Content content, ContentManager.ReshowData reshowData) {
                super.onContentShowed(content, reshowData);
                UiModeManager.getInstance().getUiMode();
            }

            @Override
            public void onContentHidden(ContentManager.Content content) {
                super.onContentHidden(content);
            }
        });


    }

    protected abstract void onInitContentHandlers(ContentManager.EventsHandler eventsHandler);

    /**
     * Both calls do nothing without a ContentManager, for example when the host is not
     * MainActivity.
     */
    public final void showContent(ContentManager.Content content) {
        if (getContentManager() != null) {
            getContentManager().showContent(content);
        }
    }

    public final void hideContent(ContentManager.Content content) {
        if (getContentManager() != null) {
            getContentManager().hideContent(content);
        }
    }

    /**
     * Looks the tag up in the subclass's content map and returns null when absent.
     */
    public ContentManager.Content getContentBy(String tag) {
        return getContents().get(tag);
    }

    @Nullable
    public final MapController getMapController() {
        // The accessors below return null when the activity is missing or of another type, so
        // callers check for null.
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getMapController();
        }
        return null;
    }

    @Nullable
    public MapHelper getMapHelper() {
        if (getActivity() instanceof MapFragment.MapHolder) {
            return ((MapFragment.MapHolder) getActivity()).getMapHelper();
        }
        return null;
    }

    @Nullable
    public View getMapView() {
        if (getActivity() instanceof MapFragment.MapHolder) {
            return ((MapFragment.MapHolder) getActivity()).getMapView();
        }
        return null;
    }

    @Nullable
    public ContentManager getContentManager() {
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getContentManager();
        }
        return null;
    }

    @Nullable
    public SoundManager getSoundManager() {
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getSoundManager();
        }
        return null;
    }

    @Nullable
    public Speaker getSpeaker() {
        if (getActivity() instanceof Speaker.SpeakerHolder) {
            return ((Speaker.SpeakerHolder) getActivity()).getSpeaker();
        }
        return null;
    }

    /**
     * True while the activity is being restarted; lifecycle methods use it to skip setup and
     * teardown.
     */
    protected boolean isRestarting() {
        return LifecycleUtils.isRestarting(getActivity());
    }

    /**
     * Final and empty, so SDK POI selection never reaches subclasses.
     */
    @Override
    public final void onPoiSelected(ValsarenControl.PoiItemsArray poiItemsArray) {
    }

    /**
     * Turned off while the route overview is shown so GPS mode changes do not switch search
     * markers.
     */
    protected boolean enableChangeMarkersVisibilityInGps = true;
    /**
     * Read and reset by onFinishZoom.
     */
    public boolean updateBallon = true;

    public void setSearchQuery(String text) {
        // Subclasses get the new text first, then the toolbar shows it.
        onSearchQueryChanged(text);
        setToolbarText(text);
    }

    public void setToolbarText(String text) {
        // not implemented here
    }

    @Override
    public boolean onHeaderClickItem(SearchAdapter.whatButton type, ValsarenControl.MapCoord mapCoord) {
        // Nearby categories start a POI search around mapCoord. Home and work open the saved
        // favourite. False is returned only when that favourite is missing.
        boolean result = true;
        switch (type) {
            case FUEL:
                startPoiSearch(PoiNearbyType.Fuel, mapCoord);
                break;
            case RESTAURANT:
                startPoiSearch(PoiNearbyType.Restaurant, mapCoord);
                break;
            case HOME:
                // home category id
                result = searchFavoriteByCategory(11173,
                        R.string.Global_Notifications_HomeLocationIsNotSet);
                break;
            case PARK:
                startPoiSearch(PoiNearbyType.Parking, mapCoord);
                break;
            case WORK:
                // work category id
                result = searchFavoriteByCategory(11174,
                        R.string.Global_Notifications_WorkLocationIsNotSet);
                break;
            case CAFEBAR:
                startPoiSearch(PoiNearbyType.CafeBar, mapCoord);
                break;
        }
        return result;
    }

    private boolean searchFavoriteByCategory(int poiCategoryId, @StringRes int cannotFind) {
        // A -1 category only logs a warning and still returns true.
        if (poiCategoryId != -1) {
            Favorite favorite = (Favorite) Favorite.getByCategoryId(poiCategoryId, TableForeignHolder.favourites());
            // Without a stored favourite the user sees the given message and false is returned.
            if (favorite == null) {
                Toast.makeText(getActivity().getApplicationContext(), cannotFind, Toast.LENGTH_LONG).show();
                return false;
            } else {
                PoiItem poiItem = PoiItemHelper.valueOf(favorite);
                // A favourite that cannot be converted only logs a warning, and true is returned.
                if (poiItem == null) {
                    makeNotFoundToastByPoiCategoryId(poiCategoryId);
                    return true;
                }
                // The found item is marked as a favourite, shown in the search bar and opened as a
                // search result.
                poiItem.favourite = true;
                List<PoiItem> list = new ArrayList<>();
                list.add(poiItem);
                setSearchBarText(poiItem);
                setPoiItemsArray(list, 0, true);
            }
        } else {
            makeNotFoundToastByPoiCategoryId(poiCategoryId);
        }
        return true;
    }

    public abstract void setSearchBarText(PoiItem poiItem);

    private void startPoiSearch(PoiNearbyType type, ValsarenControl.MapCoord searchCenter) {
        // Uses the private search API around the given centre; results go to onPoiSearchCompleted.
        PoiFinder poiFinder =
                new PrivateSearchPoiFinder(ValsarenSdk.getInstance().getPrivateApi(), searchCenter);
        poiFinder.setPoiItemFinderListener((t, list) -> onPoiSearchCompleted(list));
        poiFinder.start(type, -1);
    }

    protected abstract void onPoiSearchCompleted(List<PoiItem> poiItemList);

    private void makeNotFoundToastByPoiCategoryId(int poiCategoryId) {
        // Only writes a warning log, naming the category when it is known.
        PoiItemCategory categoryById = PoiCategoryHelper.valueOf(poiCategoryId);
        if (categoryById != null) {
            LOG.W("PoiItem", String.format("Not found category for %s type", categoryById.getName()));
        } else {
            LOG.W("PoiItem", "Not found category for this type");
        }
    }

    public void longTapDialog(ValsarenControl.PoiItemsArray poiItemsArray, Point point) {
        final ValsarenControl valsarenControl = getValsarenControl();
        // Only the Regular HUD with a map control gets this dialog, and only the first tapped item
        // is used.
        if (valsarenControl == null || getHudType() != UIMode.Regular || poiItemsArray == null)
            return; // dialog only for Regular HUD with map control
        PoiItem poiItem = PoiItemHelper.valueOf(poiItemsArray.get(0));

        final Route route = getRoutingHelper().getRoute();
        // True only when a route exists and its plan has at least one waypoint.
        boolean hasWaypoints = route != null && route.plan().waypoints.length > 0;

        // Kept in bottomSheetDialog so onDetachDialog and onDestroy can clean it up. The balloon
        // is shown before the sheet opens.
        bottomSheetDialog = RegularHudDialog.newInstance(getActivity(), poiItem, hasWaypoints, point, valsarenControl.isRouteCreated());
        ((RegularHudDialog) bottomSheetDialog).setMoreInfoListener(this);
        showBalloon(poiItem);
        bottomSheetDialog.show();
    }

    /**
     * When set, search results do not reset map rotation on showing.
     */
    protected boolean selectItem = false;
    /**
     * Route rebuilding after a setting change happens only while this is false.
     */
    protected boolean goClicked = false;
    /**
     * One tracker per fragment, reset on each POI panel showing and hiding.
     */
    protected final PoiItemTracker poiItemTracker = new PoiItemTracker();

    protected abstract void showCreateRouteDialog(RouteDialogContent mContent);

    public abstract SimpleDialogFragment showSimpleDialog(SimpleDialogContent content);

    protected abstract LocationDialog showStartLocationDialog(LocationDialogContent content);

    public abstract void selectMarker();

    public abstract void selectRoute();

    public void pronounceText(String message) {
        // Requires the host listener; it is not checked for null.
        mHudFragmentListener.speakText(message);
    }

    @Override
    public void onAddFavouriteClick(int type, PoiItem poiItem, String title) {
        // Type 0 adds a plain favourite, 1 sets home and 2 sets work; any other type only stores
        // the given name.
        poiItem.userGivenName = title;
        switch (type) {
            case 0:
                addPoiItemInFavourites(poiItem, true);
                setFavoriteMode(true);
                break;
            case 1:
                setPoiItemAsHome(poiItem);
                setFavoriteMode(true);
                break;
            case 2:
                setPoiItemAsWork(poiItem);
                setFavoriteMode(true);
                break;
        }
    }

    public abstract void setFavoriteMode(boolean b);

    /**
     * The same instance must be passed to requestAudioFocus and abandonAudioFocus so that
     * abandoning releases this request.
     */
    private final AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = (i) -> {
        // dummy listener for check available sound
    };

    @Override
    public void onSafetyCameraAlertSound(SafetyCameraAlertManager.SafetyCameraAlertSoundType type) {
        // Sounds play only when the host is MainActivity.
        if (getActivity() instanceof MainActivity) {
            playAlert(type);
        }
    }

    public void playAlert(SafetyCameraAlertManager.SafetyCameraAlertSoundType type) {
        // Nothing plays while muted or without a sound or audio manager.
        if (!ValsarenControl.getSettings().getMutedEnabled()) {
            SoundManager soundManager = getSoundManager();
            AudioManager audioManager = (AudioManager) getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (soundManager != null && audioManager != null) {
                // Focus is requested only while the camera panel is shown. Otherwise result stays
                // -1, which is not AUDIOFOCUS_REQUEST_GRANTED, so nothing plays.
                int result = -1;
                if (isCameraShown())
                    result = audioManager.requestAudioFocus(
                            onAudioFocusChangeListener,
                            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    soundManager.play(type.sound);
                }
            }
        }
    }

    /**
     * Speaks a safety camera warning, with the speed limit if it is above 5.
     *
     * @param type       safety camera type
     * @param speedLimit speed limit of the camera
     */
    protected void speakSafetyCameraAlert(ValsarenControl.SafetyCameraType type, float speedLimit) {
        Context context = getActivity().getApplicationContext();
        Locale locale = TTSHelper.getInstance().getCurrentLocale();
        ValueWithUnits speedLimitWithUnits = new ValueWithUnits();
        String speedLimitString = "";


        // Rounds the limit and converts it into the current unit system, then maps the unit code
        // back to an SDK enum.
        UnitsFormatterProvider.getUnitsFormatterInstance().formatSpeedRounded((int) speedLimit, speedLimitWithUnits);
        ValsarenControl.SpeedUnits speedUnit = speedLimitWithUnits.getUnits() == ValsarenControl.SpeedUnits.KilometersPerHour.ToInt() ?
                ValsarenControl.SpeedUnits.KilometersPerHour :
                ValsarenControl.SpeedUnits.MilesPerHour;
        // The speed is worded in the TTS language in wide format, for example with the unit
        // spelled out.
        speedLimitString = getValsarenControl().formatSpeed(speedLimitWithUnits.getValue(), speedUnit, TTSHelper.getInstance().getCurrentLocale().getLanguage(), ValsarenControl.UnitFormatWidth.Wide);
        String speakCameraWarn;
        if (type == ValsarenControl.SafetyCameraType.Mobile) {
            // A limit of 5 or less counts as unknown and uses the text without a number. For
            // example, 50 fills the speed into the limit template, while 0 does not.
            if ((int) speedLimit <= 5) {
                speakCameraWarn = SpeakerTextGenerator.getString(context, R.string.Speaker_safety_camera_mobile_ahead, locale);
            } else {
                speakCameraWarn = SpeakerTextGenerator.getString(context, R.string.Speaker_safety_camera_mobile_with_speed_limit_ahead, locale);
                speakCameraWarn = String.format(speakCameraWarn, speedLimitString);
            }
        } else {
            if ((int) speedLimit <= 5) {
                speakCameraWarn = SpeakerTextGenerator.getString(context, R.string.Speaker_safety_camera_ahead, locale);
            } else {
                speakCameraWarn = SpeakerTextGenerator.getString(context, R.string.Speaker_safety_camera_with_speed_limit_ahead, locale);
                speakCameraWarn = String.format(speakCameraWarn, speedLimitString);
            }
        }

        pronounceText(speakCameraWarn);
    }

    @Override
    public void onSafetyCameraAlertShow() {
        // Opens the alert only if it is not already the current element.
        if (getCurrentInfoType() != HudInfoType.SafetyCameraInfo) {
            openCameraAlert();
        }
    }

    @Override
    public void onSafetyCameraAlertClose() {
        // Closes the alert only if it is the current element.
        if (getCurrentInfoType() == HudInfoType.SafetyCameraInfo)
            closeCameraAlert();
    }

    /**
     * Built by onNewSafetyCameraAlert and cleared by onCloseSafetyCameraAlert. openCameraAlert
     * does nothing while it is null.
     */
    protected SafetyCameraContent safetyCameraContent;

    @Override
    public void onNewSafetyCameraAlert(float speed, ValsarenControl.SafetyCameraType type) {
        // The content is always rebuilt, but the controller is told only under the alert mode rule
        // below.
        safetyCameraContent = new SafetyCameraContent();
        safetyCameraContent.setSpeed(speed);
        safetyCameraContent.setSpeedCameraType(type);
        int alertMode = getHudController().getSafetyCameraAlertManager().getAlertMode();
        // && binds tighter than ||, so the condition is ALWAYS mode, or when-speeding-only mode
        // with the current speed above the limit. For example, 62 km/h at a 60 limit notifies, 58
        // does not.
        if (alertMode == SafetyCameraAlertManager.ALWAYS_SHOW_MODE || alertMode == SafetyCameraAlertManager.WHEN_SPEEDING_ONLY_SHOW_MODE &&
                getHudController().getHudData().getSpeedInKm() > (int) speed) {
            getHudController().onNewCameraAlert((int) speed, type);
            getHudController().getSafetyCameraAlertManager().setAlertDistance(getHudController().getDistanceToSpeedCameraInMeters());
        }
    }

    /**
     * Reset in onCreate.
     */
    protected SafetyCameraAlertViewInCar safetyCameraView;

    /**
     * Shows the safety camera content and plays/speaks the alert once.
     */
    @CallSuper
    public void openCameraAlert() {
        if (safetyCameraContent == null) {
            return;
        }
        getHudController().setIsSafetyCameraAlertShown(true);
        showContent(safetyCameraContent);
        // isSpoken makes the beep and voice happen once per content instance, even though GPS
        // snapping can reopen the panel.
        if (!safetyCameraContent.isSpoken()) {
            if (PreferencesUtils.getBoolean(getSharedPreferences(), SettingsKeys.SpeedCameraBeepSound))
                playAlert(SafetyCameraAlertManager.SafetyCameraAlertSoundType.OverSpeedOneTime);
            if (PreferencesUtils.getBoolean(getSharedPreferences(), SettingsKeys.SpeedCameraVoiceWarning))
                speakSafetyCameraAlert(getHudController().getHudData().getSpeedCamType(), getHudController().getHudData().getSafetyCameraLimitInKm());
            safetyCameraContent.setSpoken(true);
        }
    }

    @Override
    public void onCloseSafetyCameraAlert() {
        // Dropping the content first means later openCameraAlert calls do nothing until a new
        // alert arrives.
        safetyCameraContent = null;
        closeCameraAlert();
    }

    @CallSuper
    public void onCloseCalculation() {
        // Closes only if the calculation panel is current.
        if (getCurrentInfoType() == HudInfoType.RouteCalculation) {
            closeCurrentInfoElement();
        }
    }

    /**
     * Empty hook for subclasses that observe touches.
     */
    public void onDispatchTouchEvent(MotionEvent ev) {
    }

    @CallSuper
    protected void onHasRouteChangedEvent(boolean hasRoute, @NotNull RoutingResult.Cause cause) {
        // Stores the new state, updates the status bar, mode info, controller and pulse button,
        // then adjusts ride sharing, balloons and menus.
        lastHasRouteState = hasRoute;
        resetStatusBarColor();
        LOG.D("HasRoute", "hasRoute: " + hasRoute);
        mHudModeInfo.setHasRoute(hasRoute);
        getHudController().setRoute(hasRoute);
        updatePulseButtonType();

        ShareMyRideController shareMyRideController = ShareMyRideController.getInstance();
        // Losing the route for any reason other than a plan change stops active ride sharing.
        if (cause != RoutingResult.Cause.RoutePlanChanged && !hasRoute && shareMyRideController != null
                && shareMyRideController.isStarted()) {
            shareMyRideController.stopTracking().subscribe(ShareMyRideController.ignoreObserver());
        }
        // On a plan change, ride-sharing updates are ignored while there is no route. With a route
        // and active sharing, the stored choice decides how sharing continues.
        if (cause == RoutingResult.Cause.RoutePlanChanged && shareMyRideController != null) {
            shareMyRideController.setIgnoreUpdating(!hasRoute);
            if (hasRoute && shareMyRideController.isStarted()) {
                onRestoreShareMyRideState();
            }
        }

        // Without a route, balloons are removed and an open overview is closed.
        if (!hasRoute) {
            removeRouteBalloons();
            if (getCurrentInfoType() == HudInfoType.RouteOverview) {
                closeCurrentInfoElement();
            }
        }

        // The My Route and Share My Ride menu entries are enabled only while a route exists.
        if (hasRoute) {
            MenuHelper.enable(MenuParent.MyRoute);
            MenuHelper.enable(MenuParent.ShareMyRide);
        } else {
            MenuHelper.disable(MenuParent.MyRoute);
            MenuHelper.disable(MenuParent.ShareMyRide);
        }
    }

    /**
     * Subscribe actions on events
     */
    public void subscribeOnRoutingEvents() {
        // clear route
        getRoutingSubscriptions().add(
                clearRouteStream()
                        .subscribe());
        // Reacts to clears only when the user cleared the route or the finish was reached.
        getRoutingSubscriptions().add(
                clearRouteStream()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(clearResult ->
                                clearResult.cause == RoutingResult.Cause.DirectClearRoute ||
                                        clearResult.cause == RoutingResult.Cause.ArriveToFinish)
                        .subscribe(clearResultSubscriber()));

        // After a plan change, ride sharing receives the new list of plan points.
        getRoutingSubscriptions().add(getRoutingHelper().routeCalculationFinishedStream()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(finish -> finish.cause == RoutingResult.Cause.RoutePlanChanged)
                .doOnNext(finish -> {
                    Route route = getRoutingHelper().getRoute();
                    if (route != null && ShareMyRideController.getInstance() != null) {
                        ShareMyRideController.getInstance().updateEndLocations(route.plan().toList());
                    }
                })
                .subscribe());

        // alternative route selected
        getRoutingSubscriptions().add(alternativeRoutesStream()
                .subscribe());
        getRoutingSubscriptions().add(avoidTollRoadFailedStream()
                .subscribe());
        getRoutingSubscriptions().add(routeSelectFinishedStream()
                .subscribe());

        // opening route calculation dialog
        getRoutingSubscriptions().add(openRouteCalculationStream()
                .subscribe());
        // rerouting by traffic
        getRoutingSubscriptions().add(reroutingByTrafficStream()
                .subscribe());


        /// route creating failed
        getRoutingSubscriptions().add(routeCreateFailedStream()
                .subscribe());

        // has route changed
        hasRouteChangedSubscription();
    }

    /**
     * Handles a direct clear or arrival by closing the toll-free offer or the overview and
     * forgetting the saved plan.
     */
    private Subscriber<ClearResult> clearResultSubscriber() {
        return new Subscriber<ClearResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ClearResult clearResult) {
                if (getCurrentInfoType() == HudInfoType.RouteFreeTollRoads) {
                    closeCurrentInfoElement();
                }
                if (getCurrentInfoType() == HudInfoType.RouteOverview) {
                    ContentManager.Content content = getContentBy(RouteOverviewContent.TAG);
                    // The overview's selector is released before the overview is closed, ahead of
                    // its hidden listener.
                    if (content != null)
                        ((RouteOverviewContent) content).releaseSelector();
                    closeCurrentInfoElement();
                }
                new RouteStorage(getActivity().getApplicationContext()).clear();
            }
        };
    }

    public void clearSubscribers() {
        // Drops both navigation and routing subscriptions.
        getNavigationSubscriptions().clear();
        getRoutingSubscriptions().clear();
    }

    protected void subscribeOnNavigationEvents() {
        // Clears the saved route once the finish is close.
        getNavigationSubscriptions().add(clearSavedRouteWhenFinishNearStream()
                .subscribe(clearSavedRouteWhenFinishNearSubscriber()));
    }

    @NotNull
    protected static INavigationManager getNavigationManager() {
        // Shared singletons, so every HUD fragment sees the same routing and navigation state.
        return NavigationManager.getInstance(getRoutingHelper());
    }

    @NotNull
    protected static IRoutingHelper getRoutingHelper() {
        return RoutingHelper.getInstance();
    }


    protected Observable<ClearResult> clearRouteStream() {
        return getRoutingHelper().routeClearedStream();
    }


    private Subscriber<ValsarenControl.DirectionList> clearSavedRouteWhenFinishNearSubscriber() {
        Subscriber<ValsarenControl.DirectionList> subscriber = new Subscriber<ValsarenControl.DirectionList>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LOG.E("RouteStorage", "Cleared failed");

            }

            @Override
            public void onNext(ValsarenControl.DirectionList directionList) {
                LOG.D("RouteStorage", "Cleared route");

                // Removes the saved plan so onResume does not offer a route that is almost done.
                new RouteStorage(getActivity().getApplicationContext()).clear();
            }
        };
        return subscriber;

    }

    /**
     * Debounces direction updates by 200 ms. distinctUntilChanged keys each list on not-demo, one
     * direction left and within 500 of it, so it passes the first list and then each list where
     * that key flips. For example, a key going from false at 700 to true at 450 emits once.
     */
    protected Observable<ValsarenControl.DirectionList> clearSavedRouteWhenFinishNearStream() {
        HudFragment self = this;
        return getNavigationManager()
                .directionListUpdatedStream()
                .debounce(200, TimeUnit.MILLISECONDS)
                .distinctUntilChanged(directionList -> !self.getValsarenControl().isDemoRouteActive()
                        && directionList.getSize() == 1
                        && directionList.getDistanceToCurrentDirection() <= 500
                )
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * startWith emits Unknown first, so the handler runs once at subscription with the current
     * state.
     */
    protected void hasRouteChangedSubscription() {
        getRoutingSubscriptions().add(hasRouteChangedStream()
                .startWith(initHasRouteChanged())
                .subscribe(hasRouteChanged()));
    }

    private Observable<RoutingResult.Cause> initHasRouteChanged() {
        return Observable.just(RoutingResult.Cause.Unknown);
    }

    protected Observable<RoutingResult.Cause> hasRouteChangedStream() {
        HudFragment self = this;
        // Merges finish and clear causes and passes one only when isRouteCreated differs from the
        // value at the previous cause.
        return Observable.merge(
                getRoutingHelper().routeCalculationFinishedStream().map(finish -> finish.cause),
                getRoutingHelper().routeClearedStream().map(clear -> clear.cause))
                .distinctUntilChanged(cause -> self.getValsarenControl().isRouteCreated())
                .observeOn(AndroidSchedulers.mainThread());
    }

    protected Subscriber<RoutingResult.Cause> hasRouteChanged() {
        return new Subscriber<RoutingResult.Cause>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LOG.E("HasRouteChanged", e.getMessage());
            }

            @Override
            public void onNext(RoutingResult.Cause cause) {
                // The route state is read from the SDK when the event arrives, not from the cause.
                boolean hasRoute = getValsarenControl().isRouteCreated();
                onHasRouteChangedEvent(hasRoute, cause);
            }
        };
    }

    protected Observable<CalculationResult.Finish> avoidTollRoadFailedStream() {
        HudFragment self = this;
        // A toll-free recalculation that ends in one of the failed statuses shows a toast.
        return getRoutingHelper().routeCalculationFinishedStream()
                .filter(result -> result.cause == RoutingResult.Cause.AvoidTollRoad && isRouteCalculationFailed(result.status))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(finish -> {
                    Toast.makeText(self.getActivity().getApplicationContext(), "Unable to calculate without toll roads", Toast.LENGTH_SHORT).show();
                });
    }

    protected Observable<SelectResult.Finish> routeSelectFinishedStream() {
        HudFragment self = this;
        // Any selection finish closes an open overview.
        return getRoutingHelper().routeSelectFinishedStream()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> LOG.E("RouteSelection", "finished with error : n/" + throwable.getMessage()))
                .doOnNext(finish -> {
                    if (getCurrentInfoType() == HudInfoType.RouteOverview) {
                        closeCurrentInfoElement();
                    }
                });
    }


    final boolean isRouteCalculationFailed(ValsarenControl.RouteCalculationStatus status) {
        // Four statuses count as failure; any other status counts as success here.
        return  (status == ValsarenControl.RouteCalculationStatus.Failed_NoCurrentPosition
                || status == ValsarenControl.RouteCalculationStatus.Failed_NoRoadNearWaypoint
                || status == ValsarenControl.RouteCalculationStatus.Failed_NoRouteFound
                || status == ValsarenControl.RouteCalculationStatus.Failed_ServerUnreachable);
    }

    protected Observable<SelectResult.Start> alternativeRoutesStream() {
        HudFragment self = this;
        // For alternative-route requests, a selector with exactly one route means no alternatives
        // were found and a toast says so.
        return getRoutingHelper().routeSelectStartedStream()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(start -> start.cause == RoutingResult.Cause.Alternative)
                .doOnNext(start -> {
                    if (start.selector != null && start.selector.getRouteCount() == 1) {
                        Activity activity = self.getActivity();
                        if (activity != null) {
                            Toast.makeText(
                                    activity
                                    , R.string.RouteCalculation_NoAlternativeRoutesFound
                                    , Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }

    protected Observable<CalculationResult.Start> openRouteCalculationStream() {
        HudFragment self = this;
        return getRoutingHelper().routeCalculationStartedStream()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(start -> start.reason == ValsarenControl.RouteCalculationReason.NewRoutePlan)
                .doOnNext(start -> {
                    LOG.D("RouteCalculation", "opening");
                    self.getValsarenControl().setDrawRouteEnabled(false);
                    self.openRouteCalculation();
                });

    }

    protected Observable<CalculationResult.Finish> closeRouteCalculationWithFailStream() {
        HudFragment self = this;
        // Failed calculations for a new plan, delivered on the main thread.
        return getRoutingHelper().routeCalculationFinishedStream()
                .filter(finish -> finish.reason == ValsarenControl.RouteCalculationReason.NewRoutePlan)
                .filter(finish -> self.isRouteCalculationFailed(finish.status))
                .observeOn(AndroidSchedulers.mainThread());
    }

    final Subscriber<SelectResult.Start> closeRouteCalculationSubscriber() {
        HudFragment self = this;
        return new Subscriber<SelectResult.Start>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(SelectResult.Start calculationResult) {
                ContentManager.Content content = getContentBy(RouteCalculationContent.TAG);
                // The selection start is passed into the calculation panel, then listeners are
                // notified and the panel hidden.
                if (calculationResult != null && content != null && self.getContentManager() != null) {
                    RouteCalculationContent calculationContent = (RouteCalculationContent) content;
                    calculationContent.setSelectStart(calculationResult);
                    self.getContentManager().notifyContentHidden(calculationContent);
                    self.hideContent(calculationContent);
                }
            }
        };
    }

    protected Observable<CalculationResult.ReroutingByTraffic> reroutingByTrafficStream() {
        final HudFragment self = this;
        // Logs traffic rerouting and hands each event to reroutingByTraffic on the main thread.
        return getRoutingHelper().reroutingByTrafficStream()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(reroutingByTraffic -> LOG.D("Rerouting", "by Traffic"))
                .doOnNext(reroutingByTraffic -> {
                    self.reroutingByTraffic(reroutingByTraffic);
                });

    }

    private void reroutingByTraffic(CalculationResult.ReroutingByTraffic reroutingByTraffic) {
        boolean isNewRouteCalculated = reroutingByTraffic.isNewRouteCalculated;
        int oldDuration = reroutingByTraffic.oldTime;
        int newDuration = reroutingByTraffic.newTime;

        LOG.D("onReroutingByTrafficSucceeded:", " " + isNewRouteCalculated);
        // The controller gets the old and new durations. A new route opens the change-route panel
        // with its selector, and the rerouting message is spoken in every case.
        getHudController().onReroutingByTrafficSucceeded(isNewRouteCalculated, oldDuration, newDuration);
        if (isNewRouteCalculated) {
            Route route = getRoutingHelper().getRoute();
            if (route != null)
                openChangeRoute(route.plan(), reroutingByTraffic.routeSelector);
        }
        speakReroutingByTraffic(getValsarenControl(), getHudController().getHudData());
    }

    private void speakReroutingByTraffic(ValsarenControl control, HudData hudData) {
        String text = SpeakerTextGenerator.getReroutingByTrafficSpeakerText(getActivity(), control, hudData);
        pronounceText(text);
    }

    private Observable<CreatingResult.Failed> routeCreateFailedStream() {
        HudFragment self = this;
        // A failed creation shows a toast and closes the calculation panel if it is current.
        return getRoutingHelper().routeCreateFailedStream()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(finish -> {
                    Toast.makeText(self.getActivity(), self.getString(R.string.NoRoadNearDestination), Toast.LENGTH_SHORT).show();
                    if (self.getCurrentInfoType() == HudInfoType.RouteCalculation) {
                        self.closeCurrentInfoElement();
                    }
                });
    }

    public void onCreateRouteRequested(Uri uri) {
        // Only the navigateTo authority with lat and lon query parameters is handled. MapCoord
        // takes longitude first. Missing or invalid numbers are ignored.
        if (TextUtils.equals(uri.getAuthority(), "navigateTo")) {
            String latStr = uri.getQueryParameter("lat");
            String lonStr = uri.getQueryParameter("lon");
            try {
                onCreateRouteRequested(new ValsarenControl.MapCoord(Double.valueOf(lonStr), Double.valueOf(latStr)));
            } catch (Exception ignored) { }
        }
    }

    /**
     * Expects JSON with a points array of lat/lon objects and an optional routeFromCurrentPosition
     * flag. Parse errors show a toast with the message.
     */
    public void onCreateRouteRequested(String stringPoints) {

        boolean routeFromCurrentPosition = false;
        ArrayList<ValsarenControl.MapCoord> list = new ArrayList<>();
        try {
            JSONObject routePlan = new JSONObject(stringPoints);
            if (routePlan.has("routeFromCurrentPosition")) {
                routeFromCurrentPosition = routePlan.getBoolean("routeFromCurrentPosition");
            }

            JSONArray pointsArray = routePlan.getJSONArray("points");
            for (int i = 0; i < pointsArray.length(); i++) {
                JSONObject point = pointsArray.getJSONObject(i);
                ValsarenControl.MapCoord mapCoord = new ValsarenControl.MapCoord(point.getDouble("lon"), point.getDouble("lat"));
                list.add(mapCoord);
            }

            // Needs at least two points when starting from the first point, or one when starting
            // from GPS. For example, with three points and the flag false, p0 is the start, p1 a
            // waypoint and p2 the finish.
            if ((!routeFromCurrentPosition && list.size() > 1) || routeFromCurrentPosition && list.size() > 0) {
                // clear route before calculating a new one
                getRoutingHelper().clearRoute();

                // end point
                RoutePlan.Builder routePlanBuilder = new RoutePlan.Builder(new PoiItem(list.get(list.size() - 1)));

                // With the flag true and three points, p0 and p1 both become waypoints and p2 the
                // finish.
                if (!routeFromCurrentPosition) {
                    routePlanBuilder.startLocation(new PoiItem(list.get(0)));
                } else if (list.size() > 1) {
                    // first point as waypoint
                    routePlanBuilder.addWaypointToEnd(new PoiItem(list.get(0)));
                }

                // waypoints before end waypoint
                for (int i = 1; i < list.size() - 1; i++) {
                    routePlanBuilder.addWaypointToEnd(new PoiItem(list.get(i)));
                }
                getRoutingHelper().createRoute(routePlanBuilder.build());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getActivity().getApplicationContext(), "Can't parse route points for a reason: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void onCreateRouteRequested(PoiItem mCreateRouteFor) {

        // Records analytics and calculates directly from the current position, without the
        // walking-distance check in remakeRoute.
        boolean isWalkingMode = PreferencesUtils.getBoolean(getSharedPreferences(), SettingsKeys.WalkingMode);
        MakeRoute analyticsAction = MakeRoute.create(mCreateRouteFor, isWalkingMode);
        Analytics.getInstance().trackAction(analyticsAction);

        RoutePlan.Builder b2 = new RoutePlan.Builder(mCreateRouteFor);

        getRoutingHelper().createRoute(b2.build());
    }

    public void onCreateRouteRequested(ValsarenControl.MapCoord mapCoord) {
        onCreateRouteRequested(new PoiItem(mapCoord));
    }

    @NotNull
    public abstract Map<String, ContentManager.Content> getContents();

    @Override
    public void onZoomChanged(float zoom) {
        getHudController().onZoomChanged(zoom);
    }

    public void showSearchDialog() {
        // The subclass's POI coordinate is used only without a map controller; otherwise the GPS
        // position when following it, or the map centre.
        ValsarenControl.MapCoord mapCoord = getCurrentPoiCoord();
        if (getMapController() != null) {
            mapCoord = lastSnappedToGpsState ? getMapController().getGpsCoord() : getMapController().getMapCenterCoord();
        }
        if (mHudFragmentListener != null) {
            mHudFragmentListener.openSearchDialog(mapCoord);
        }
    }

    protected void resetSearch() {
        if (mHudFragmentListener != null)
            mHudFragmentListener.resetSearch();
    }

    public abstract ValsarenControl.MapCoord getCurrentPoiCoord();

    public abstract void deleteSearchResults();

    public abstract void setHudVisibility(int visibility);

    public abstract void setRouteOverviewViewsVisibility(int visibility);


    @Override
    public void onTollRoadsPositiveClicked(@Nullable RouteSelector routeSelector) {
        // Closes the toll-free offer, then marks the current route to avoid toll roads and
        // rebuilds it through remakeRoute.
        if (getCurrentInfoType() == HudInfoType.RouteFreeTollRoads) {
            closeCurrentInfoElement();
        }
        Route route = getRoutingHelper().getRoute();
        if (route == null)
            return;
        getRoutingHelper().editRoute()
                .avoidTollRoads(true)
                .apply();
        remakeRoute(route.plan());
    }

    @Override
    public void onTollRoadsNegativeClicked(@Nullable RouteSelector routeSelector) {
        if (getCurrentInfoType() == HudInfoType.RouteFreeTollRoads) {
            closeCurrentInfoElement();
        }

        // Declining opens the overview when the preference asks for it. Otherwise the first route
        // is selected and applied, and GPS following, rerouting and route drawing are switched on.
        if (PreferencesUtils.getBoolean(getSharedPreferences(), SettingsKeys.ShowRouteOverviewAfterCalculating)) {
            openRouteOverviewInfo(routeSelector);
        } else if (routeSelector != null) {
            routeSelector.select(0);
            routeSelector.apply();
            getValsarenControl().setSnapToGps(true);
            getValsarenControl().enableRerouting(true);
            getValsarenControl().setDrawRouteEnabled(true);
        }
    }

    @Override
    public void onControlInitialized(ValsarenControl control) {
        // Forwards SDK initialization to the controller.
        mHudController.onControlInitialized(control);
    }

    public boolean hasCloseableContent() {
        // True for the five element types that a back or close action is expected to close.
        return getCurrentInfoType() == HudInfoType.Poi ||
                getCurrentInfoType() == HudInfoType.EniroPoiSlideUp ||
                getCurrentInfoType() == HudInfoType.RestoreRoute ||
                getCurrentInfoType() == HudInfoType.SafetyCameraInfo ||
                getCurrentInfoType() == HudInfoType.RouteOverview;
    }

}
