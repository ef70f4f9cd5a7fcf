/*
 * Pulls the SDK's navigation info on each update, turns it into display strings and values through
 * two converters, and writes them into the HUD data object each subclass supplies from getHudData.
 * Route, country, bitmap and night state are also written into the SourceHudData taken from the
 * application, and updateAll copies that state back into the HUD data. Distances, arrival time,
 * time to destination and speed limit are only re-applied when they move past a threshold, using
 * last-applied fields. A captured speed limit can override the SDK's one for ten seconds, after
 * which a delayed runnable on a handler restores it.
 */
package com.valsaren.android.base.hud.controllers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.base.hud.utils.DirectionsHelper;
import com.valsaren.android.base.map.route.AutoApplyRoute;
import com.valsaren.android.base.share_my_ride.ShareMyRideController;
import com.valsaren.android.regular.hud.route_overview.HudDataConverterHelper;
import com.valsaren.components.units.ValueWithUnits;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenPrivateApi;
import navmiisdk.speedcameras.NearPoiItemAlert;

public abstract class BaseHudController implements IBaseHudController {

    /**
     * Called many times within one update, so every setter in onNavigationInfoUpdated writes to
     * whatever object this returns at that moment.
     */
    public abstract BaseHudData getHudData();

    public enum Event {
        NavigationInfoUpdated
    }
    /**
     * Static, so shared by every instance of every subclass; only setNightMode writes it.
     */
    public static boolean isNight = false;
    /**
     * Static like isNight; written by setRoute and updateAll, so the last controller to call
     * either wins.
     */
    public static boolean hasRoute = false;
    protected ValueWithUnits mSpeedWithUnits = new ValueWithUnits();

    protected final ValsarenSdk mValsarenSdk;
    protected HudDataConverter mHudDataConverter;
    protected HudDataConverterHelper mHudDataConverterHelper;
    protected SourceHudData mSourceData;
    protected Pair<String, String> mCountryAndState;
    protected boolean showSdkSpeedlimit = true;
    protected Runnable mSpeedLimitRunnable;
    protected SpeedLimitHandler mSpeedLimitHandler;

    /**
     * The -1 starting values make the first real update always apply: a distance of 10 m or more
     * differs from -1 by more than 10, and anything smaller is under 100; for arrival, any current
     * epoch time differs from -1 by far more than 30 seconds.
     */
    private int                lastAppliedDistanceToDestination = -1;
    private int                lastAppliedDistanceToDirection   = -1;
    private int                lastAppliedDistanceToCamera      = -1;
    private long               lastAppliedArrival               = -1;
    private int                lastAppliedSpeedLimit            = -1;


    /**
     * The activity's Application must be a ValsarenApplication or the cast throws. The converters
     * are built on the application context rather than the activity.
     */
    public BaseHudController(Activity activity) {
        mHudDataConverter = new HudDataConverter(activity.getApplicationContext());
        mHudDataConverterHelper = new HudDataConverterHelper(activity.getApplicationContext(), false);
        mValsarenSdk = ((ValsarenApplication) activity.getApplication()).getValsarenSdk();
        mSourceData = ((ValsarenApplication) activity.getApplication()).getSourceHudData();
    }

    /**
     * Refreshes navigation fields from the SDK first, then pushes the country, bitmap and route
     * flag stored in the source data back into the HUD data.
     */
    public void updateAll() {
        onNavigationInfoUpdated();
        onCountryIso3CodeChanged(mSourceData.getCountryISOCode());
        onBitmapUpdated(mSourceData.getRouteBitmap());
        setRoute(mSourceData.hasRoute());
        hasRoute = mSourceData.hasRoute();
    }

    @Override
    public void onIsReroutingChanged(boolean isRerouting) {
        // Implement in sub-classes as necessary
    }

    @Override
    public void onIsGpsEnabledChanged(boolean isGpsEnabled) {
        // Implement in sub-classes as necessary
    }

    @Override
    public void onShouldDrawTrafficOnMapChanged(boolean shouldDrawTrafficOnMap) {
        // Implement in sub-classes as necessary
    }

    @Override
    public void onNavigationInfoUpdated() {
        ValsarenControl.NavigationInfo info = mValsarenSdk.getValsarenControl().getNavigationInfo();
        // With no navigation info nothing is written, including the somethingChanged flag.
        if (info == null) return;

        ValsarenControl.RoadInfo currentRoadInfo = info.getCurrentRoadInfo();
        ValsarenControl.RoadInfo nextRoadInfo = info.getNextRoadInfo();

        if (showSdkSpeedlimit) {
            setSpeedLimit(info.getSpeedLimitInKmH());
        }
        getHudData().setCurrentAddress(mHudDataConverter.getStringCurrentRoad(info));
        getHudData().setNextAddress(mHudDataConverter.getStringNextRoad(info));

        // Road numbers longer than 10 characters (8 for the current road) are skipped, so the HUD
        // keeps the previous number and scheme.
        if (nextRoadInfo.getNumber().length() <= 10) {
            getHudData().setRoadNumber(nextRoadInfo.getNumber());
            getHudData().setRouteNumberSchemeNextRoad(mValsarenSdk.getValsarenControl().getRouteNumberScheme(nextRoadInfo.getRouteNumberSchemeType()));
        }

        if (currentRoadInfo.getNumber().length() <= 8) {
            getHudData().setRoadNumberCurrent(currentRoadInfo.getNumber());
            getHudData().setRouteNumberSchemeCurrentRoute(mValsarenSdk.getValsarenControl().getRouteNumberScheme(currentRoadInfo.getRouteNumberSchemeType()));
        }

        getHudData().setExitNumber(info.getMotorwayExitNumber());
        getHudData().setIdDirectionBlackImage(DirectionsHelper.getDirectionAttrRes(info.getDirectionType(), info.getRoundAboutAngleInDegrees()));
        getHudData().setIdDirectionWhiteImage(DirectionsHelper.getDirectionWhiteDrawableRes(info.getDirectionType(), info.getRoundAboutAngleInDegrees()));

        // Throttle: the text only changes when the distance moved more than 10 m since last
        // applied, or is under 100 m. Example: last applied 500, now 492 gives 8 and is skipped;
        // at 489 the difference is 11 and it is applied, making 489 the new reference.
        if (Math.abs(info.getDistanceToDirectionInMeters() - lastAppliedDistanceToDirection) > 10 || info.getDistanceToDirectionInMeters() < 100) {
            getHudData().setDistanceToDirection(mHudDataConverter.toStringDistance(info.getDistanceToDirectionInMeters()));
            lastAppliedDistanceToDirection = info.getDistanceToDirectionInMeters();
        }

        // Same 10 m / 100 m rule as the direction distance, but both the with-units and
        // without-units strings are set together.
        if (Math.abs(info.getDistanceToDestinationInMeters() - lastAppliedDistanceToDestination) > 10 ||
                info.getDistanceToDestinationInMeters() < 100) {
            getHudData().setDistanceToDestination(mHudDataConverter.toStringDistance(info.getDistanceToDestinationInMeters()));
            getHudData().setDistanceToDestinationWithoutUnits(mHudDataConverterHelper.toStringDistance(info.getDistanceToDestinationInMeters()));
            lastAppliedDistanceToDestination = info.getDistanceToDestinationInMeters();
        }

        getHudData().setDistanceUnits(mHudDataConverterHelper.getStringDistanceUnits());

        // Despite the variable name this is the absolute arrival time in epoch milliseconds, now
        // plus the remaining seconds.
        final long currentTimeMillis = calculateRouteTime(info.getTimeToDestinationInSeconds());
        final long ETADiff = Math.abs(currentTimeMillis - lastAppliedArrival);
        // toSeconds truncates, so a shift of 30.9 s still counts as 30 and is skipped; 31 s or
        // more is applied and also sent to ShareMyRideController when it exists.
        if (TimeUnit.MILLISECONDS.toSeconds(ETADiff) > 30) {  // update the ETA only when it moved by more than 30 seconds
            getHudData().setArrivalTime(mHudDataConverter.getStringArrivalTime(currentTimeMillis));
            getHudData().setArrivalTimeValue(currentTimeMillis);
            ShareMyRideController shareMyRideController = ShareMyRideController.getInstance();
            if (shareMyRideController != null) {
                shareMyRideController.updateEndTime(currentTimeMillis);  // set the long time to shareMyRide service
            }
            lastAppliedArrival = currentTimeMillis;
        }
        // Passes the SDK's seconds value as is, so setTimeToDestination's threshold of 5 is
        // compared in that same unit.
        setTimeToDestination(info.getTimeToDestinationInSeconds());

        final float progress = calculateProgress(info.getDistanceToDestinationInMeters(), info.getPassedDistanceInMeters());
        getHudData().setProgressLevel(progress);

        final int speedInKmH = info.getSpeedInKmH();
        // The raw km/h speed goes to AutoApplyRoute on every update, unthrottled.
        AutoApplyRoute.getInstance().updateSpeed(speedInKmH);

        getHudData().setSpeedWithUnits(mHudDataConverter.toStringSpeed(speedInKmH));
        getHudData().setCurrentSpeed(String.valueOf(speedInKmH));
        getHudData().setSpeedInKm(speedInKmH);

        // Set on every non-null update whether or not any throttled field actually changed.
        getHudData().setSomethingChanged(true);

        // Falls back to Integer.MAX_VALUE when no camera alert is active; otherwise the same 10 m
        // / 100 m throttle as the other distances applies.
        final int distanceToSpeedCameraInMeters = getDistanceToSpeedCameraInMeters();
        if (Math.abs(distanceToSpeedCameraInMeters - lastAppliedDistanceToCamera) > 10 || distanceToSpeedCameraInMeters < 100) {
            getHudData().setDistanceToSafetyCamera(mHudDataConverter.toStringDistance(distanceToSpeedCameraInMeters));
            lastAppliedDistanceToCamera = distanceToSpeedCameraInMeters;
        }
    }

    /**
     * Adds the remaining time to the current epoch milliseconds. Example: 90 s remaining gives now
     * + 90000.
     */
    public static long calculateRouteTime(long timeToArrival) {
        Calendar c = Calendar.getInstance();
        GregorianCalendar cal = (GregorianCalendar) c;
        long calTime = cal.getTimeInMillis();
        return calTime + (timeToArrival * 1000);
    }

    @Override
    public void onCountryIso3CodeChanged(String iso3Code) {
        // Recomputes country and state from the SDK's current position and stores only the first
        // element of the pair in both source and HUD data.
        Pair<String, String> countryAndState = getValsarenControl().getCountryAndStateCode(getValsarenControl().getCurrentPosition());
        mSourceData.setCountryISOCode(countryAndState.first);
        getHudData().setCountryIso3Code(countryAndState.first);
    }

    /**
     * Same lookup as onCountryIso3CodeChanged, but also keeps the whole pair in mCountryAndState.
     */
    public void updateCurrentPositionCountry() {
        mCountryAndState = mValsarenSdk.getValsarenControl().
                getCountryAndStateCode(mValsarenSdk.getValsarenControl().getCurrentPosition());
        mSourceData.setCountryISOCode(mCountryAndState.first);
        getHudData().setCountryIso3Code(mCountryAndState.first);
    }

    @Override
    public void onBitmapUpdated(Bitmap bitmap) {
        mSourceData.setRouteBitmap(bitmap);
        getHudData().setTrafficBitmap(bitmap);
    }

    public HudDataConverter getHudDataConverter() {
        return mHudDataConverter;
    }

    public boolean hasRoute() {
        return mSourceData.hasRoute();
    }

    /**
     * Writes the flag to the source data, the HUD data and the shared static field in one step.
     */
    public void setRoute(boolean isRouteSet) {
        mSourceData.setHasRoute(isRouteSet);
        getHudData().setHasRoute(isRouteSet);
        BaseHudController.hasRoute = isRouteSet;
    }

    public void setTimeToDestination(long millis) {
        // Ignores changes smaller than 5 units. Example: stored 120, new 123 is skipped; 125 is
        // applied along with both string forms.
        if (Math.abs(getHudData().getTimeToDestinationMilliseconds() - millis) < 5) return;
        getHudData().setTimeToDestinationMilliseconds(millis);
        getHudData().setTimeToDestination(mHudDataConverter.toStringTimeToDestination(millis));
        getHudData().setTimeToDestinationValueAndUnits(mHudDataConverter.toStringArrayTimeToDestination(millis));
    }

    @Override
    public void onIsNightModeChanged(boolean isNightModeNow) {
        // Implement in sub-classes as necessary
    }

    public void setNightMode(boolean value) {
        // Every controller updates its own source and HUD data. The shared static flag is only
        // written when it differs from the new value.
        mSourceData.setNightMode(value);
        getHudData().setNight(value);
        if (value == isNight) return;
        isNight = value;
    }

    public static boolean isNightMode() {
        return isNight;
    }

    @Override
    public void onIsSecondaryDisplayConnectedChanged(boolean isConnected) {
        // Implement in sub-classes as necessary
    }

    /**
     * Sets the text directly, bypassing the throttle and leaving lastAppliedDistanceToCamera
     * unchanged.
     */
    public void onNewDistanceToSafetyCameraReceived(int distanceInMeters) {
        getHudData().setDistanceToSafetyCamera(mHudDataConverter.toStringDistance(distanceInMeters));
    }

    public void onNewCameraAlert(int speedLimitKph, ValsarenControl.SafetyCameraType type) {
        getHudData().setSafetyCameraSpeedlimit(mHudDataConverter.toStringSpeed(speedLimitKph));
        getHudData().setSafetyCameraLimitInKm(speedLimitKph);
        getHudData().setSpeedCamType(type);
        // The distance is re-read from the closest active alert rather than taken from a
        // parameter, so it is Integer.MAX_VALUE when none is active.
        getHudData().setDistanceToSafetyCamera(mHudDataConverter.toStringDistance(getDistanceToSpeedCameraInMeters()));
    }

    // Shows the captured speed limit for 10 seconds, then falls back to the SDK's one
    public void setCapturedSpeedlimit(int speedlimit) {
        // Clearing the flag stops onNavigationInfoUpdated from overwriting the captured limit
        // until the runnable restores it.
        showSdkSpeedlimit = false;
        setSpeedLimit(speedlimit);

        // The runnable is built once and reused; later calls remove the pending post first, so
        // each capture restarts the timer. Captures at 0 s and 6 s revert at 16 s.
        if(mSpeedLimitRunnable == null) {
            mSpeedLimitRunnable = new Runnable() {
                @Override
                public void run() {
                    showSdkSpeedlimit = true;
                    ValsarenControl.NavigationInfo info = mValsarenSdk.getValsarenControl().getNavigationInfo();
                    if (info != null) {
                        setSpeedLimit(info.getSpeedLimitInKmH());
                    }
                }
            };
        }
        else {
            getSpeedLimitHandler().removeCallbacks(mSpeedLimitRunnable);
        }
        getSpeedLimitHandler().postDelayed(mSpeedLimitRunnable, 10 * 1000);
    }

    /**
     * Only re-formats when the value differs from the last applied one, for SDK and captured
     * limits alike.
     */
    protected void setSpeedLimit(int speedlimit) {
        if(speedlimit != lastAppliedSpeedLimit) {
            getHudData().setSpeedLimit(mHudDataConverter.toStringSpeed(speedlimit));
            getHudData().setSpeedLimitValueWithUnits(mHudDataConverter.toStringArraySpeed(speedlimit));
            lastAppliedSpeedLimit = speedlimit;
        }
    }

    public int getDistanceToSpeedCameraInMeters() {
        NearPoiItemAlert alert = getClosestActiveSpeedCameraAlert();
        // Rounds the closest alert's float distance to whole meters.
        return alert != null ? Math.round(alert.getDistanceInMeters()) : Integer.MAX_VALUE;
    }

    @Nullable
    protected NearPoiItemAlert getClosestActiveSpeedCameraAlert() {
        NearPoiItemAlert result = null;
        // Linear scan for the smallest distance; with equal distances the earlier alert is kept,
        // and an empty array yields null.
        NearPoiItemAlert[] alerts = getValsarenControl().getSpeedCameraAlerter().getActiveAlerts();
        for (NearPoiItemAlert alert : alerts) {
            if (result == null || (alert.getDistanceInMeters() < result.getDistanceInMeters())) {
                result = alert;
            }
        }
        return result;
    }

    /**
     * Created lazily on first use; Handler's no-argument constructor binds to the calling thread's
     * Looper, so the delayed runnable runs on that thread.
     */
    private SpeedLimitHandler getSpeedLimitHandler() {
        if (mSpeedLimitHandler == null) {
            mSpeedLimitHandler = new SpeedLimitHandler(this);
        }
        return mSpeedLimitHandler;
    }

    /**
     * Static and holding only a weak reference, so the handler keeps no strong link to the
     * controller.
     */
    private static class SpeedLimitHandler extends Handler {

        private final WeakReference<BaseHudController> mController;

        public SpeedLimitHandler(BaseHudController controller) {
            mController = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs the message's callback only while the controller is still reachable.
            BaseHudController controller = mController.get();
            if (controller != null) {
                msg.getCallback().run();
            }
        }
    }

    protected ValsarenControl getValsarenControl() {
        return mValsarenSdk.getValsarenControl();
    }

    protected ValsarenPrivateApi getPrivateApi() {
        return mValsarenSdk.getPrivateApi();
    }

    /**
     * Fraction of the route covered: passed over total. Example: 3000 m passed and 1000 m
     * remaining gives 0.75; with both zero the float division gives NaN.
     */
    public static float calculateProgress(int distanceToDestinationInMeters, int passedDistanceInMeters) {
        return (float) passedDistanceInMeters / (distanceToDestinationInMeters + passedDistanceInMeters);
    }
}
