/*
 * Keeps the heads-up display model (HudData and HudModeInfo) in step with map, navigation,
 * country, unit-system, battery and clock events. Listener callbacks write raw values such as the
 * GPS position, map center, zoom and rotation into mHudData, and apply threshold rules before
 * recomputing derived distance strings. Navigation-info callbacks are funnelled through a
 * PublishSubject that is throttled to 700 ms and delivered on the main thread into updateInfo.
 * updateInfo rebuilds the top bar, speedometer and safety-camera state, and then chooseTopBarMode
 * and chooseLeftBarMode turn the stored flags into view indices and panel tags. A traffic reroute
 * shows an ETA-changed state that a 10-second Timer or a close click reverts. The throttled
 * pipeline lives until onDestroy.
 */
package com.valsaren.android.base.hud.controllers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.Pair;

import com.rentanex.android.navmiiviews.fragments.base.ValsarenFragment;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.units.AppUnitsSystem;
import com.valsaren.android.base.common.units.AppUnitsSystemProcessor;
import com.valsaren.android.base.common.utils.LocationFormatter;
import com.valsaren.android.base.hud.MotorwayDecorator;
import com.valsaren.android.base.hud.safety_cam.SafetyCameraAlertManager;
import com.valsaren.android.base.map.MapController;
import com.valsaren.android.base.map.MapElementsManager;
import com.valsaren.android.base.map.country.CountryController;
import com.valsaren.android.base.map.country.CountryData;
import com.valsaren.android.base.map.country.country_finder.CountryFinderHolder;
import com.valsaren.android.base.map.elements.poi_balloon.PoiBalloon;
import com.valsaren.android.base.map.elements.route_balloon.RouteBalloonsHolder;
import com.valsaren.android.base.map.route.routing.Route;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.in_car.hud.changing_route.OfferChangingRoute;
import com.valsaren.android.in_car.hud.motorway.Motorway;
import com.valsaren.android.in_car.hud.navigation_info.RegularLeftView;
import com.valsaren.android.in_car.hud.time_changed.TimeChangedLeftPanel;
import com.valsaren.components.units.UnitsFormatterProvider;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenSettings;

import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Each implemented callback only updates mHudData, mHudModeInfo or the helpers they feed;
 * getHudData exposes that model to the base class and to callers.
 */
public class HudController extends BaseHudController implements MapController.OnRotationChangedListener,
        MapController.OnRouteCalculationFinishedListener, MapController.OnMapCenterChangedListener,
        MapController.OnPositionChangedListener, MapController.OnMapStartedStoppedChangedListener,
        MapController.OnZoomChangedListener, Motorway.OnMotorwayClickListener,
        TimeChangedLeftPanel.OnCloseTimeChangedLabelListener, AppUnitsSystemProcessor.OnUnitSystemChangedListener {
    /**
     * Distance to the destination or to a waypoint when the top bar changes.
     */
    private static final int    DISTANCE_WHEN_TOP_BAR_CHANGES  = 250; // meters
    /**
     * Minimum movement of the GPS position that gets applied.
     */
    private static final double MIN_DISTANCE_TO_CHANGE_VALUES  = 1.0d; // meter
    /**
     * Minimum change of the distance between GPS position and map center that gets applied.
     */
    private static final float  MIN_DISTANCE_BETWEEN_COORDS    = 10.0f; // meters
    /**
     * Below this distance between GPS position and map center every change gets applied.
     */
    private static final float  GPS_TO_BALLOON_RADIUS          = 100.0f; // meters
    /**
     * Timer that swaps the top bar back after an ETA change.
     */
    private Timer mTopBarTimer;
    /**
     * Set by onMotorwayClick to hide the motorway board; updateTopBarHudData clears it once the
     * signposting board is no longer wanted, so the next motorway shows again.
     */
    private boolean isMotorwayPressed       = false;
    /**
     * Gates selectSafetyCamColors; while false, the camera colours in mHudData keep their last
     * values. Only the public setter changes it.
     */
    private boolean isSafetyCameraAlertShown = false;
    private MapElementsManager          mMapElementsManager;
    private CountryController           mCountryController = new CountryController();
    private SafetyCameraAlertManager mSafetyCameraAlertManager = new SafetyCameraAlertManager();
    /**
     * onNavigationInfoUpdated pushes events here; the constructor subscribes a throttled consumer
     * that runs updateInfo.
     */
    private PublishSubject<Event>               eventPublishSubject  = PublishSubject.create();
    /**
     * Holds the throttled navigation-info pipeline so onDestroy can cancel it in one call.
     */
    private CompositeSubscription               subscription         = new CompositeSubscription();
    /**
     * Created in the constructor and exposed through a getter; nothing in this class registers or
     * unregisters it.
     */
    private BroadcastReceiver   mBroadcastInfoReceiver;
    private BroadcastReceiver   mTimeChangedReceiver;
    /**
     * Compared against each new GPS fix in onPositionChanged and overwritten in place with the lat
     * and lon of every applied fix.
     */
    private ValsarenControl.MapCoord lastAppliedPosition          = new ValsarenControl.MapCoord();
    /**
     * Kept as a truncated int and starts at 0, so the first computed distance is compared with 0.
     */
    private int                 lastAppliedDistanceBetweenCenterAndCoords;
    // Stores data needed to build the HUD views
    private HudData             mHudData                        = new HudData();
    /**
     * Carries the speed-limit alert mode, the info type, the speedometer visibility and the tag of
     * the current left panel.
     */
    private HudModeInfo         mHudModeInfo                    = new HudModeInfo();

    public void setCountryFinderHolder(CountryFinderHolder countryFinderHolder) {
        mCountryController.setCountryFinderHolder(countryFinderHolder);
    }

    public CountryData getCountryData() {
        return mCountryController.getCountryData();
    }

    public void setMapElementsManager(MapElementsManager mapElementsManager) {
        mMapElementsManager = mapElementsManager;
    }

    /**
     * Does nothing until setMapElementsManager has supplied a manager.
     */
    public void notifyUpdateMapLocation() {
        if (mMapElementsManager != null) {
            mMapElementsManager.notifyUpdateMapLocation();
        }
    }

    /**
     * Recomputes right away so the new mode takes effect without waiting for the next navigation
     * event.
     */
    public void setSpeedLimitAlertMode(int speedLimitAlertMode) {
        mHudModeInfo.setSpeedLimitAlertMode(speedLimitAlertMode);
        updateInfo();
    }

    @Override
    public void updateAll() {
        super.updateAll();
        if (getValsarenControl() != null) {
            // The GPS coordinate is stored before onPositionChanged runs, so that call may return
            // early when the coordinate compares equal; the distance refreshes below are therefore
            // called explicitly.
            mHudData.setGpsCoord(getValsarenControl().getCurrentPosition());
            onZoomChanged(getValsarenControl().getMapZoom());
            onMapCenterChanged(getValsarenControl().getMapCenter());
            onPositionChanged(getValsarenControl().getCurrentPosition());
            updateGpsAndMapCenterDistance();
            updateDistanceFromGPSToBalloon();
            updateCurrentPositionCountry();
        } else {
            updateGpsAndMapCenterDistance();
            updateMapCenter();
        }
        mCountryController.updateCountry();
    }

    /**
     * Formats the stored map center for display, and returns with the old string kept when no
     * center has been stored.
     */
    private void updateMapCenter() {
        ValsarenControl.MapCoord curPoint = mHudData.getMapCenterCoord();
        if (curPoint == null) {
            return;
        }
        mHudData.setStrMapCenterCoord(LocationFormatter.toString(curPoint));
    }

    /**
     * Measures from PoiBalloon's current location, not from the stored map tap, to the stored GPS
     * fix. If the balloon, its location or the GPS fix is missing, the previous string stays.
     */
    public void updateDistanceFromGPSToBalloon() {
        ValsarenControl.MapCoord curGPS = mHudData.getGpsCoord();
        PoiItem balloonItem = PoiBalloon.getLocation();
        if (balloonItem != null && balloonItem.location != null && curGPS != null) {
            float distanceBetween = HudDataConverter.distanceBetween(balloonItem.location, curGPS);
            mHudData.setDistanceFromGPSToBalloon(mHudDataConverter.toStringDistance(distanceBetween));
        }
    }

    private void updateGpsAndMapCenterDistance() {
        ValsarenControl.MapCoord mapCenterCoord = mHudData.getMapCenterCoord();
        ValsarenControl.MapCoord gpsCoord = mHudData.getGpsCoord();
        if (mapCenterCoord != null && gpsCoord != null) {
            float distanceBetween = HudDataConverter.distanceBetween(mapCenterCoord, gpsCoord);
            // A new distance is applied when it differs from the last applied one by more than 10
            // m, or when it is under 100 m. Examples: last 300, new 305 is skipped, while new 315
            // is applied and stores 315; last 50, new 55 is applied because it is under 100.
            if (Math.abs(lastAppliedDistanceBetweenCenterAndCoords - distanceBetween) > MIN_DISTANCE_BETWEEN_COORDS || distanceBetween < GPS_TO_BALLOON_RADIUS) {
                mHudData.setGpsAndMapCenterDistanceInMeters(distanceBetween);
                mHudData.setStrGpsAndMapCenterDistance(mHudDataConverter.toStringDistance(distanceBetween));
                lastAppliedDistanceBetweenCenterAndCoords = (int) distanceBetween;
            }
        }
    }

    /**
     * After storing the angle, it tells the map elements and the route balloons to reposition for
     * it.
     */
    @Override
    public void onRotationChanged(float angle) {
        mHudData.setMapRotation(angle);
        notifyUpdateMapLocation();
        RouteBalloonsHolder.getInstance().notifyRotationChanged();
    }

    @Override
    public void onRouteCalculationFinished(ValsarenControl.RouteCalculationStatus calculationStatus, ValsarenControl.RouteCalculationReason calculationReason) {
        calculationReason.ordinal();
    }

    /**
     * A null tap is ignored; otherwise the balloon distance is recomputed.
     */
    public void setMapTapCoord(ValsarenControl.MapCoord mapClickCoord) {
        if (mapClickCoord != null) {
            mHudData.setMapTapCoord(mapClickCoord);
            updateDistanceFromGPSToBalloon();
        }
    }

    @Override
    public void onMapCenterChanged(ValsarenControl.MapCoord newCoord) {
        if (newCoord == null || newCoord.equals(mHudData.getMapCenterCoord())) {
            return;
        }

        // The center is stored first because the distance and string updates below read it from
        // mHudData.
        mHudData.setMapCenterCoord(newCoord);
        mCountryController.notifyMapCenterChanged();
        updateGpsAndMapCenterDistance();
        updateMapCenter();
        notifyUpdateMapLocation();
    }

    @Override
    public void onPositionChanged(ValsarenControl.MapCoord newCoord) {
        if (newCoord == null || newCoord.equals(mHudData.getGpsCoord())) {
            return;
        }

        // The distance is cast to int before the test against 1.0, so a fix must be at least 2 m
        // from the last applied position. For example, 1.9 m truncates to 1 and is ignored, while
        // 2.3 m truncates to 2 and is applied.
        int distance = (int) Math.abs(HudDataConverter.distanceBetween(lastAppliedPosition, newCoord));

        if (distance > MIN_DISTANCE_TO_CHANGE_VALUES) {
            // The fields are copied into the existing lastAppliedPosition object, so it never
            // aliases the caller's coordinate.
            lastAppliedPosition.lat = newCoord.lat;
            lastAppliedPosition.lon = newCoord.lon;

            mHudData.setGpsCoord(newCoord);
            updateGpsAndMapCenterDistance();
            updateDistanceFromGPSToBalloon();
            notifyUpdateMapLocation();
        }
    }

    @Override
    protected void setSpeedLimit(int speedLimitInKm) {
        // The never mode hides the limit, the speeding-only mode shows it only at or above the limit, and
        // the always mode shows it. Any other value leaves the flag unchanged.
        switch (getHudModeInfo().getSpeedLimitAlertMode()) {
            case HudModeInfo.NEVER_SPEED_LIMIT_ALERT_MODE:
                getHudData().setShowSpeedLimit(false);
                break;

            case HudModeInfo.WHEN_SPEDING_ONLY_SPEED_LIMIT_ALERT_MODE: {
                // Uses the speed stored by the latest speedometer update. With a limit of 50, a
                // speed of 50 shows the limit and a speed of 49 hides it.
                boolean isShowSpeedLimit = getHudData().getSpeedInKm() >= speedLimitInKm;
                getHudData().setShowSpeedLimit(isShowSpeedLimit);
            }
            break;

            case HudModeInfo.ALWAYS_SPEED_LIMIT_ALERT_MODE:
                getHudData().setShowSpeedLimit(true);
                break;
        }
        super.setSpeedLimit(speedLimitInKm);
    }

    /**
     * Seeds both coordinates directly, bypassing the change handlers, so no country or map-element
     * notification happens here.
     */
    public void onControlInitialized(ValsarenControl valsarenControl) {
        mHudData.setGpsCoord(valsarenControl.getCurrentPosition());
        mHudData.setMapCenterCoord(valsarenControl.getMapCenter());
        updateGpsAndMapCenterDistance();
        updateMapCenter();
    }

    @Override
    public void onIsReroutingChanged(boolean isRerouting) {
        // Only sets flags; the top bar text and progress indicator pick them up on the next
        // updateInfo.
        mHudData.setShowRecalculating(isRerouting);
        mHudData.setSomethingChanged(true);
    }

    public void updateInfo() {
        // The base handler is called directly because this class's override only publishes an
        // event, and calling it here would feed the throttle again.
        super.onNavigationInfoUpdated();
        mHudData.setShowTime(mHudData.getShowTime());
        ValsarenControl.NavigationInfo navigationInfo = getValsarenControl().getNavigationInfo();

        // With no navigation info, the speedometer and safety-camera state keep their previous
        // values.
        if (navigationInfo == null) {
            return;
        }

        // The top bar is rebuilt only while a route is active.
        if (hasRoute()) {
            updateTopBarHudData(navigationInfo);
        }
        updateSpeedometer(navigationInfo.getSpeedInKmH());
        mHudData.setSomethingChanged(true);
        // The manager gets the current speed before the closest alert, so it evaluates that alert
        // against this update's speed.
        mSafetyCameraAlertManager.setSpeed(navigationInfo.getSpeedInKmH());
        mSafetyCameraAlertManager.setActiveSafetyCameraAlert(getClosestActiveSpeedCameraAlert());
    }

    @Override
    public void onNavigationInfoUpdated() {
        // throttleLast passes on only the last event of each 700 ms window. For example, five
        // updates within one window cause a single updateInfo.
        eventPublishSubject.onNext(Event.NavigationInfoUpdated);
    }

    /**
     * A wanted signposting board sets top bar case 2 with the motorway panel, unless the user
     * dismissed it. Otherwise the case is 1 without the panel.
     */
    private void updateTopBarHudData(ValsarenControl.NavigationInfo info) {
        boolean shouldShowSignpostingBoard = mHudDataConverter.shouldShowSignpostingBoard(info);
        if (shouldShowSignpostingBoard && !isMotorwayPressed) {
            mHudData.setCaseTopBar(2);
            mHudData.setShowMotorway(true);
        } else {
            mHudData.setCaseTopBar(1);
            mHudData.setShowMotorway(false);

            if (!shouldShowSignpostingBoard && isMotorwayPressed) {
                isMotorwayPressed = false;
            }
        }

        // Runs before the cancel flag and mode choice; it depends only on the camera limit and the
        // speed.
        selectSafetyCamColors();

        // Stored before chooseTopBarMode, which reads this flag.
        mHudData.setShowCancelButtonOnTopBar(shouldShowCancelButton(info));
        // While rerouting, the next-address text is replaced with the recalculating label.
        if (mHudData.getShowRecalculating()) {
            mHudData.setNextAddress(mHudDataConverter.getStringRecalculating());
        }
        chooseTopBarMode();
        chooseLeftBarMode();
    }

    /**
     * Returns false without a route or navigation info.
     */
    private boolean shouldShowCancelButton(ValsarenControl.NavigationInfo navigationInfo) {
        Route currentRoute = RoutingHelper.getInstance().getRoute();
        if (currentRoute == null) {
            return false;
        }
        int distToWp = mHudDataConverter.distanceToWaypoint(mHudData.getGpsCoord(), currentRoute.plan());

        if (navigationInfo == null)
            return false;

        // && binds tighter than ||, so this holds when the destination distance is between 1 and
        // 249 m, or when the waypoint distance is between 1 and 249 m. A value of 0 counts as
        // unknown.
        boolean hundredMeters = navigationInfo.getDistanceToDestinationInMeters() != 0 && navigationInfo.getDistanceToDestinationInMeters() < DISTANCE_WHEN_TOP_BAR_CHANGES
                || distToWp < DISTANCE_WHEN_TOP_BAR_CHANGES && distToWp > 0;
        // Under a minute to the destination shows the cancel button at any distance. For example,
        // 300 m and 45 s gives true.
        boolean lowTime = navigationInfo.getTimeToDestinationInSeconds() < 60;
        return lowTime || hundredMeters;
    }

    /**
     * The speed is truncated before formatting, so 88.9 km/h is shown as 88. mSpeedWithUnits is
     * filled by formatSpeed and then converted for the view.
     */
    private void updateSpeedometer(double speed) {
        UnitsFormatterProvider.getUnitsFormatterInstance().formatSpeed((int) speed, mSpeedWithUnits);
        mHudData.setSpeed(mHudDataConverter.toStringArraySpeed(mSpeedWithUnits));
    }

    /**
     * The pending countdown is cancelled first so only one swap task is ever scheduled, and each
     * new ETA change restarts the 10-second wait.
     */
    private void makeTimer() {
        if (mTopBarTimer != null) {
            mTopBarTimer.cancel();
            mTopBarTimer.purge();
            mTopBarTimer = null;
        }

        mTopBarTimer = new Timer();
        mTopBarTimer.schedule(new SwapTopBarTimerTask(), 10000L);
    }

    @Override
    public void onIsNightModeChanged(boolean isNightMode) {

    }

    @Override
    public void onRotationStarted() {

    }

    @Override
    public void onRotationStopped() {

    }

    @Override
    public void onMovingStarted() {
        Log.d("Country", "MoveStarted");
        mHudData.setIsMovingStarted(true);
    }

    @Override
    public void onMovingStopped() {
        Log.d("Country", "MoveStopped");
        mHudData.setIsMovingStarted(false);
    }

    @Override
    public void onZoomingStarted() {
        Log.d("Country", "ZoomStarted");
        mHudData.setIsZoomingStarted(true);
    }

    @Override
    public void onZoomingStopped() {
        Log.d("Country", "ZoomStopped");
        mHudData.setIsZoomingStarted(false);
        // Re-reads the zoom once the gesture ends, so the final level is applied even if
        // intermediate changes were missed.
        onZoomChanged(getValsarenControl().getMapZoom());
    }

    @Override
    public void onZoomChanged(float zoom) {
        // The country controller and the map elements are notified after the stored zoom is
        // updated.
        mHudData.setZoom(zoom);
        mCountryController.notifyZoomChanged();
        notifyUpdateMapLocation();
    }

    public HudModeInfo getHudModeInfo() {
        return mHudModeInfo;
    }

    @Override
    public void onMotorwayClick() {
        isMotorwayPressed = true;
        // Rebuilds the top bar at once; with the flag set, it falls to case 1 and hides the
        // motorway panel.
        updateTopBarHudData(getValsarenControl().getNavigationInfo());
    }

    public MapElementsManager getMapElementsManager() {
        return mMapElementsManager;
    }

    @Override
    public void onCloseTimeChangedClicked() {
        onSwapTopBarUpdate();
    }

    @Override
    public void onDistanceUnitSystemChanged(int newUnitSystem) {
        UnitsFormatterProvider.getUnitsFormatterInstance().setDistanceUnitsSystem(newUnitSystem);
        // A unit system of 1 selects miles for the SDK; any other value selects kilometres.
        // updateAll then reformats the distance strings.
        ValsarenSettings.DistanceUnits distanceUnits = newUnitSystem == 1 ? ValsarenSettings.DistanceUnits.Miles : ValsarenSettings.DistanceUnits.Kilometers;
        ValsarenControl.getSettings().setDistanceUnits(distanceUnits);
        updateAll();
    }

    @Override
    public void onSpeedUnitSystemChanged(int newUnitSystem) {
        UnitsFormatterProvider.getUnitsFormatterInstance().setSpeedUnitsSystem(newUnitSystem);
        // The auto-speed-units flag is stored before updateAll, so the reformatted speed uses it.
        mHudData.setAutoSpeedUnits(AppUnitsSystem.isAutoSpeedUnitSystem());
        updateAll();
    }

    public SafetyCameraAlertManager getSafetyCameraAlertManager() {
        return mSafetyCameraAlertManager;
    }

    /**
     * Reached from the timer and from the close button on the time-changed panel. It clears both
     * ETA flags and then recomputes both bars.
     */
    public void onSwapTopBarUpdate() {
        mHudData.setShowEtaChanged(false);
        mHudData.setShowOfferChangingRoute(false);
        chooseTopBarMode();
        chooseLeftBarMode();
    }

    @Override
    public void onCountryIso3CodeChanged(String iso3Code) {
        super.onCountryIso3CodeChanged(iso3Code);
        Log.d("country ", iso3Code);
        AppUnitsSystem.setLocalCountryIso3Code(iso3Code);
        // Motorway styling comes from the country code of the current GPS position (pair.first),
        // not from the ISO3 code passed in.
        Pair<String, String> pair = getValsarenControl().getCountryAndStateCode(getValsarenControl().getCurrentPosition());
        mHudData.setIdMotorWayBackgroundImage(MotorwayDecorator.getMotorwayBackgroundDrawableRes(pair.first));
        mHudData.setIdMotorWayBackgroundColor(MotorwayDecorator.getMotorwayBackgroundColorRes(pair.first));
        mHudData.setIdMotorwayBackgroundDividerColor(MotorwayDecorator.getMotorwayDividerColorRes(pair.first));
        mHudData.setIdMotorwayBackgroundExitDrawable(MotorwayDecorator.getMotorwayExitBackgroundDrawableRes(pair.first));
    }

    @Override
    public void onShouldDrawTrafficOnMapChanged(boolean shouldDrawTraffic) {
        super.onShouldDrawTrafficOnMapChanged(shouldDrawTraffic);
        mHudData.setDrawTrafficOnMap(shouldDrawTraffic);
    }

    @Override
    public void setRoute(boolean isRoute) {
        super.setRoute(isRoute);
        // Setting a route refreshes immediately; clearing it triggers no refresh here.
        if (isRoute) {
            updateInfo();
        }
    }

    public void onReroutingByTrafficSucceeded(boolean offerChange, int oldTime, int newTime) {
        // A negative difference means a faster route. For example, old 1800 s and new 1500 s gives
        // -300, so 300 s is shown as time saved. A difference of 0 takes the traffic-ahead branch.
        int diffTime = newTime - oldTime;
        mHudData.setNewArrivalTime(mHudDataConverter.getStringArrivalTime(calculateRouteTime(newTime)));
        if (diffTime < 0) {
            mHudData.setTimeChanged(mHudDataConverter.toStringTimeToDestination(Math.abs(diffTime)));
            mHudData.setActionBetterRoute(mHudDataConverter.getStringChangingTime(offerChange));
            mHudData.setIsBetterRoute(true);
            mHudData.setTimeChangedReason(mHudDataConverter.getString(R.string.InCar_TimeChanged_TrafficHasFreedUp));
        } else {
            mHudData.setTimeChanged(mHudDataConverter.toStringTimeToDestination(diffTime));
            mHudData.setIsBetterRoute(false);
            mHudData.setTimeChangedReason(mHudDataConverter.getString(R.string.Hud_TrafficAhead));
        }
        mHudData.setShowOfferChangingRoute(offerChange);

        // Starts the 10-second countdown that calls onSwapTopBarUpdate.
        makeTimer();
        if (offerChange) {
            // Any failure while reading the route name leaves an empty "via" text.
            try {
                mHudData.setRouteVia(getValsarenControl().getRouteInfo(getValsarenControl().getCurrentRouteIndex()).name);
            } catch (Exception e) {
                mHudData.setRouteVia("");
            }
        }
        // Set last, after all ETA texts are stored, so the mode choice below sees a complete
        // state.
        mHudData.setShowEtaChanged(true);
        chooseTopBarMode();
        chooseLeftBarMode();
    }

    private void chooseTopBarMode() {
        // With an ETA change, labels index 1 marks a better route and 2 a worse one. Otherwise the
        // cancel button selects 0, and anything else selects 3. Progress index 1 is used only in
        // that last case while recalculating.
        if (mHudData.getShowEtaChanged()) {
            if (mHudData.getIsBetterRoute()) {
                mHudData.setTopBarLabelsSwitchItemIndex(1);
            } else {
                mHudData.setTopBarLabelsSwitchItemIndex(2);
            }
            mHudData.setTopBarProgressSwitchItemIndex(0);
        } else {
            if (mHudData.getShowCancelButtonOnTopBar()) {
                mHudData.setTopBarLabelsSwitchItemIndex(0);
                mHudData.setTopBarProgressSwitchItemIndex(0);
            } else {
                mHudData.setTopBarLabelsSwitchItemIndex(3);
                if (mHudData.getShowRecalculating()) {
                    mHudData.setTopBarProgressSwitchItemIndex(1);
                } else {
                    mHudData.setTopBarProgressSwitchItemIndex(0);
                }
            }
        }
    }

    /**
     * Selects the left panel to show for the current HUD state.
     */
    private void chooseLeftBarMode() {
        // An ETA change outranks the motorway board. With one, the route-offer panel wins over the
        // plain time-changed panel.
        if (mHudData.getShowEtaChanged()) {
            if (mHudData.getShowOfferChangingRoute()) {
                mHudModeInfo.setCurrentLeftBarTag(OfferChangingRoute.TAG);
            } else {
                mHudModeInfo.setCurrentLeftBarTag(TimeChangedLeftPanel.TAG);
            }
        } else {
            if (mHudData.getShowMotorway()) {
                mHudModeInfo.setCurrentLeftBarTag(Motorway.TAG);
            } else {
                mHudModeInfo.setCurrentLeftBarTag(RegularLeftView.TAG);
            }
        }
    }

    @Override
    public HudData getHudData() {
        return mHudData;
    }

    public BroadcastReceiver getBroadcastInfoReceiver() {
        return mBroadcastInfoReceiver;
    }

    public BroadcastReceiver getTimeChangedReceiver() {
        return mTimeChangedReceiver;
    }


    @Override
    public void onNewCameraAlert(int alertId, ValsarenControl.SafetyCameraType cameraType) {
        super.onNewCameraAlert(alertId, cameraType);
        ValsarenControl.NavigationInfo navigationInfo = getValsarenControl().getNavigationInfo();
        if (navigationInfo != null) {
            mSafetyCameraAlertManager.setSpeed(navigationInfo.getSpeedInKmH());
        }
        mSafetyCameraAlertManager.setActiveSafetyCameraAlert(getClosestActiveSpeedCameraAlert());
        selectSafetyCamColors();
    }

    private void selectSafetyCamColors() {
        if (isSafetyCameraAlertShown) {
            // A limit above the speed selects the green pair and a limit at or below it the orange
            // pair. For example, a limit of 80 at 70 km/h is green and at 80 km/h is orange. A
            // limit of 0 or less selects the yellow pair.
            if (mHudData.getSafetyCameraLimitInKm() > 0) {
                if (mHudData.getSafetyCameraLimitInKm() > mHudData.getSpeedInKm()) {
                    mHudData.setIdSafetyCameraColorBackground(R.color.green_lima);
                    mHudData.setIdSafetyCameraCloseButtonColor(R.color.green_sulu);
                } else {
                    mHudData.setIdSafetyCameraColorBackground(R.color.orange_safety);
                    mHudData.setIdSafetyCameraCloseButtonColor(R.color.orange_hit);
                }
            } else {
                mHudData.setIdSafetyCameraColorBackground(R.color.yellow_moon);
                mHudData.setIdSafetyCameraCloseButtonColor(R.color.yellow_sweet);
            }
        }
    }

    public boolean isSafetyCameraAlertShown() {
        return isSafetyCameraAlertShown;
    }

    public void setIsSafetyCameraAlertShown(boolean isSafetyCameraAlertShown) {
        this.isSafetyCameraAlertShown = isSafetyCameraAlertShown;
    }

    /**
     * Stores the type and whether the speedometer and speed limit are visible for it.
     */
    public void setInfoType(HudInfoType hudInfoType) {
        mHudModeInfo.setInfoType(hudInfoType);
        mHudModeInfo.setShowSpeedometerAndSpeedLimit(shouldShowSpeedometerAndSpeedLimit(hudInfoType));
    }

    /**
     * Ends the throttled navigation-info updates, whose timer would otherwise keep this controller.
     */
    public void onDestroy() {
        subscription.unsubscribe();
    }

    public void setIsSearch(boolean isSearch) {
        mHudData.setIsSearch(isSearch);
    }

    private boolean shouldShowSpeedometerAndSpeedLimit(@Nullable HudInfoType hudInfoType) {
        // A null type, Default and SafetyCameraInfo show the speedometer; every other type hides
        // it.
        return hudInfoType == null
                || hudInfoType == HudInfoType.Default
                || hudInfoType == HudInfoType.SafetyCameraInfo;
    }

    /**
     * run executes on the Timer's own thread, so the swap is posted to the UI thread before
     * HudData is changed.
     */
    private class SwapTopBarTimerTask extends TimerTask {
        @Override
        public void run() {
            ValsarenFragment.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onSwapTopBarUpdate();
                }
            });
        }
    }

    public HudController(Activity activity) {
        super(activity);
        // The country controller gets the control and the shared mHudData before any event can
        // reach it.
        mCountryController.init(getValsarenControl(), mHudData);

        Date date = new Date();
        // The date and time are seeded once here; later updates come only from
        // mTimeChangedReceiver.
        mHudData.setCurrentMonthDay(HudDataConverter.formatMonthDay(date));
        mHudData.setCurrentTime(HudDataConverter.formatTime(date));

        mBroadcastInfoReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent batteryStatus) {
                // A missing level extra reads as 0, and the stored level is written only when it
                // changes.
                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                if (mHudData.getBatteryLevel() != level) {
                    mHudData.setBatteryLevel(level);
                }
                int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // A missing status reads as -1 and counts as not charging; only the charging and
                // full states count as charging.
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL;
                mHudData.setIsCharging(isCharging);
            }
        };

        mTimeChangedReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Any intent it receives reformats the date and time from the current clock.
                Date date = new Date();
                mHudData.setCurrentMonthDay(HudDataConverter.formatMonthDay(date));
                mHudData.setCurrentTime(HudDataConverter.formatTime(date));
            }
        };
        onIsNightModeChanged(mSourceData.isNightMode());

        // The pipeline is built last, so updateInfo can only run after every field above is
        // initialised.
        subscription.add(eventPublishSubject
                .throttleLast(700, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(event -> updateInfo())
                .subscribe());
    }
}
