/*
 * Adapts Android's LocationManager to the ILocationProvider interface: startLocationUpdates
 * registers one shared LocationListener with every provider, plus a GPS status listener and
 * optionally an NMEA listener, and stopLocationUpdates removes them again. Each incoming fix is
 * compared with currentLocation by isBetterLocation, and only accepted fixes are stored and
 * forwarded to the registered ILocationHandlers. Provider enable/disable callbacks and GPS
 * start/stop events keep a set of enabled non-passive providers up to date and turn its
 * transitions into onEnabled or onFailed notifications, while an explicit stop sends onDisabled.
 * The started flag makes repeated start requests from those callbacks harmless.
 */
package mivono.android.navigationsystem;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

class LocationManagerLocationProvider implements ILocationProvider {
    /**
     * Copy-on-write list: every loop over the handlers walks a snapshot, so a handler may register
     * or unregister from inside a callback without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<ILocationHandler> locationHandlers = new CopyOnWriteArrayList<ILocationHandler>();
    /**
     * Reacts to the GPS engine turning on or off: GPS_EVENT_STARTED re-enters
     * startLocationUpdates, which returns at once if updates are already running, and
     * GPS_EVENT_STOPPED reports a failure to the handlers; first-fix and satellite-status events
     * are only logged.
     */
    private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] onGpsStatusChanged: " + dumpGpsEvent(event));

            if (gpsStatusListener == null || locationListener == null) {
                if (gpsStatusListener == null)
                    Logger.LogI("[GPS] [LocationManagerLocationProvider] onGpsStatusChanged: gpsStatusListener is null");
                if (locationListener == null)
                    Logger.LogI("[GPS] [LocationManagerLocationProvider] onGpsStatusChanged: locationListener is null");
                return;
            }

            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    startLocationUpdates();
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    onFailed();
                    break;
            }
        }
    };
    /**
     * Set by the constructor; when true, startLocationUpdates also attaches an NMEA listener that
     * forwards raw sentences to the handlers.
     */
    private boolean isNmeaEnabled = false;
    /**
     * Holds the NMEA listener attached by startLocationUpdates so that stopLocationUpdates can
     * detach that same instance; null while none is attached.
     */
    private GpsStatus.NmeaListener nmeaListener;

    /**
     * Names of enabled providers other than "passive"; rebuilt on each start, then kept current by
     * the provider enable/disable callbacks, which use its empty/non-empty transitions to decide
     * when to report enabled or failed.
     */
    private HashSet<String> enabledNonPassiveLocationProviders = new HashSet<String>();

    /**
     * Guards startLocationUpdates against registering twice; set only after the provider requests
     * succeeded and cleared by stopLocationUpdates.
     */
    private boolean locationUpdatesStarted = false;

    /**
     * Best fix accepted so far; replaced only when isBetterLocation prefers a new fix, and not
     * cleared by stopLocationUpdates.
     */
    private Location currentLocation;
    /**
     * Elapsed-realtime nanoseconds at which currentLocation arrived (not the fix's own timestamp);
     * compared by the 20-second GPS rule in isBetterLocation.
     */
    private long currentLocationNanotime;
    /**
     * Minimum time between updates, passed to LocationManager for every provider.
     */
    private int locationUpdateIntervalInMSec;

    /**
     * A new fix whose accuracy radius exceeds the current one by more than this many meters counts
     * as significantly less accurate.
     */
    private static final long SIGNIFICANT_ACCURACY_DELTA_METERS = 200;
    /**
     * 10^9, the number of nanoseconds in a second; the durations below are nanosecond values built
     * from it.
     */
    private static final long ONE_TRILLION = 1000 * 1000 * 1000;
    /**
     * Two minutes: a fix newer than the current one by more than this is accepted, and one older
     * by more than this is rejected unless the GPS-over-non-GPS rule already accepted it.
     */
    private static final long LOCATION_OBSOLETION_INTERVAL_NANOS = 120 * ONE_TRILLION;
    
    /**
     * Twenty seconds: a significantly less accurate, stationary GPS fix replacing a non-GPS one is
     * still accepted once at least this long has passed since the current fix arrived.
     */
    private static final long MAX_TIME_TO_IGNORE_GPS_LOCATIONS_NANOS = 20 * ONE_TRILLION;
    
    /**
     * Only stores configuration and looks up the system LocationManager; nothing is registered
     * until startLocationUpdates is called.
     */
    LocationManagerLocationProvider(Context c, int locationUpdateIntervalInMSec, boolean useNmea) {
        this.locationUpdateIntervalInMSec = locationUpdateIntervalInMSec;
        isNmeaEnabled = useNmea;
        
        // Criteria for getBestProvider: fine accuracy with bearing and speed, any cost and high
        // power allowed; used only to check that some non-passive provider is enabled.
        locationCriteria = new Criteria();
        locationCriteria.setAccuracy(Criteria.ACCURACY_FINE);
        locationCriteria.setAltitudeRequired(false);
        locationCriteria.setBearingRequired(true);
        locationCriteria.setCostAllowed(true);
        locationCriteria.setPowerRequirement(Criteria.POWER_HIGH);
        locationCriteria.setSpeedRequired(true);

        // May yield null, which the methods check before use and which makes startLocationUpdates
        // report failure.
        locationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void registerLocationHandler(ILocationHandler handler) {
        locationHandlers.add(handler);
    }

    @Override
    public void unregisterLocationHandler(ILocationHandler handler) {
        locationHandlers.remove(handler);
    }

    /**
     * Each failure path calls onFailed and leaves locationUpdatesStarted false, so a later call
     * retries from scratch; a call while already running returns at the guard, which is what lets
     * the GPS_EVENT_STARTED and onProviderEnabled callbacks call it freely.
     */
    @Override
    public void startLocationUpdates() {
        Logger.LogI("[GPS] [LocationManagerLocationProvider] startLocationUpdates()");

        if (locationUpdatesStarted) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] startLocationUpdates, location updates have already been started");
            return;
        }

        if (locationManager == null) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] startLocationUpdates, locationManager is null!");
            onFailed();
            return;
        }

        if (!requestLocationUpdates(locationUpdateIntervalInMSec)) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] requestLocationUpdates failed");
            onFailed();
            return;
        }

        Logger.LogI("[GPS] [LocationManagerLocationProvider] adding GPS status listener");
        // Added only once the provider requests succeeded, so a failed start leaves no GPS status
        // listener behind.
        locationManager.addGpsStatusListener(gpsStatusListener);

        // Set before the provider checks and onEnabled, so a callback re-entering
        // startLocationUpdates from here on returns at the guard; it stays true even when onFailed
        // is reported below because no provider is enabled.
        locationUpdatesStarted = true;

        /**
         * Update list of enabled location providers
         */
        updateEnabledNonPassiveLocationProviders();

        /**
         * Next we should determine if there are any enabled location providers,
         * except for "passive" provider
         */
        String bestProviderName = getBestGpsProviderName();
        Logger.LogI("[GPS] [LocationManagerLocationProvider] bestProviderName = " + bestProviderName);

        if (bestProviderName == null || isPassiveProvider(bestProviderName)) {
            /**
             * Null provider or passive provider means there's nothing enabled.
             */
            Logger.LogI("[GPS] [LocationManagerLocationProvider] bestProviderName is null or passive");
            onFailed();
        } else {
            // Notifies handlers and, if no fix has been accepted yet, feeds the best last-known
            // location through the listener.
            onEnabled();

            if (isNmeaEnabled) {
                Logger.LogI("[GPS] [LocationManagerLocationProvider] NMEA is enabled");

                // Forwards every raw NMEA sentence to each handler, independent of the fix
                // selection in isBetterLocation.
                GpsStatus.NmeaListener nmeaHandler = new GpsStatus.NmeaListener() {
                    @Override
                    public void onNmeaReceived(long timestamp, String data) {
                        Logger.LogI("Nmea data received: " + timestamp + " " + data);

                        for (ILocationHandler h : locationHandlers)
                        {
                            h.onNmeaReceived(timestamp, data);
                        }
                    }
                };

                locationManager.addNmeaListener(nmeaHandler);
                nmeaListener = nmeaHandler;

                Logger.LogI("NmeaListener added");
            }
        }
    }

    /**
     * Removes every listener and notifies onDisabled even if updates were never started;
     * currentLocation is kept, so after a restart onEnabled does not replay a last known location.
     */
    @Override
    public void stopLocationUpdates() {
        Logger.LogI("[GPS] [LocationManagerLocationProvider] stopLocationUpdates");
        if (locationManager != null) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] removing GPS status listener");
            locationManager.removeGpsStatusListener(gpsStatusListener);
            locationManager.removeUpdates(locationListener);
            if (nmeaListener != null) {
                locationManager.removeNmeaListener(nmeaListener);
                nmeaListener = null;
            }
        }
        locationUpdatesStarted = false;
        onDisabled();
    }

    @Override
    public boolean areLocationUpdatesStarted() {
        return locationUpdatesStarted;
    }

    /**
     * Polls the cached fix of each enabled provider and keeps the best by isBetterLocation; a
     * provider without a cached fix yields null, which isBetterLocation rejects. Both arrival
     * times are passed as 0, so the 20-second part of the GPS rule cannot accept anything here.
     * Returns null when there is no manager or no cached fix at all.
     */
    @Override
    public Location getLastKnownLocation() {
        Logger.LogI("[GPS] [LocationManagerLocationProvider] getLastKnownLocation");

        if (locationManager == null) {
            Logger.LogE("[GPS] [LocationManagerLocationProvider] getLastKnownLocation: locationManager == null");
            return null;
        }

        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] getLastKnownLocation: getting last known location from provider " + provider);
            final Location location = locationManager.getLastKnownLocation(provider);
            if (isBetterLocation(location, 0, best, 0)) {
                Logger.LogI("[GPS] [LocationManagerLocationProvider] getLastKnownLocation: location is better");
                best = location;
            }
        }

        Logger.LogI("[GPS] [LocationManagerLocationProvider] getLastKnownLocation: returning " + best);
        return best;
    }

    /**
     * Returns the last fix accepted by onLocationChanged, which may be older than the last fix
     * received; null until one is accepted.
     */
    @Override
    public Location getCurrentLocation() {
        return currentLocation;
    }

    private LocationManager locationManager;
    private final Criteria locationCriteria;
    
    /**
     * One listener instance is registered with every provider, so all fixes and provider events
     * from all providers arrive here.
     */
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Status changes are only logged; availability is tracked through the enable/disable
            // callbacks instead.
            Logger.LogI(String.format(Locale.US, "[GPS] [LocationManagerLocationProvider] onStatusChanged: %s, status: %s", provider, dumpLocationStatus(status)));
        }

        @Override
        public void onProviderEnabled(String provider) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderEnabled: " + provider);
            if (gpsStatusListener == null) {
                Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderEnabled: gpsStatusListener is null");
                return;
            }

            // Only the first non-passive provider to appear reports onEnabled; later ones just
            // join the set. Example: with {network} tracked, enabling gps gives {network, gps} and
            // no onEnabled. startLocationUpdates is then called in case an earlier start failed,
            // and returns at once if updates are already running.
            if (locationManager != null && !isPassiveProvider(provider)) {
                final boolean wereAnyNonPssiveProvidersEnabled = !enabledNonPassiveLocationProviders.isEmpty();
                enabledNonPassiveLocationProviders.add(provider);
                if (!wereAnyNonPssiveProvidersEnabled) {
                    Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderEnabled: adding first non-passive location provider");
                    onEnabled();
                }
                startLocationUpdates();
            } else {
                if (locationManager == null)
                    Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderEnabled: locationManager is null");
                if (isPassiveProvider(provider))
                    Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderEnabled: provider is passive");
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderDisabled: " + provider);

            if (gpsStatusListener == null) {
                Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderDisabled: gpsStatusListener is null");
                return;
            }

            if (locationManager != null && !isPassiveProvider(provider)) {
                // remove returns false for a provider that was never tracked, so its disable event
                // cannot trigger onFailed; onFailed fires only when the last tracked provider goes
                // away, e.g. removing gps from {gps} leaves an empty set.
                final boolean wasEnabled = enabledNonPassiveLocationProviders.remove(provider);
                Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderDisabled: was enabled: " + wasEnabled);
                if (wasEnabled) {
                    if (enabledNonPassiveLocationProviders.isEmpty()) {
                        Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderDisabled: no enabled non-passive providers left");
                        onFailed();
                    }
                }
            } else {
                if (locationManager == null)
                    Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderDisabled: locationManager is null");
                if (isPassiveProvider(provider))
                    Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderDisabled: provider is passive");
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] onLocationChanged, provider: " + location.getProvider() + " location: " + location + " CURRENT location: " + currentLocation);

            if (gpsStatusListener == null) {
                Logger.LogI("[GPS] [LocationManagerLocationProvider] onLocationChanged: gpsStatusListener is null");
                return;
            }

            // The fix is stamped with the device's elapsed time on arrival, which is what the
            // 20-second GPS rule compares.
            final long locationNanotime = getCurrentNanotime();
            // Only accepted fixes are stored and sent to handlers; rejected ones are dropped
            // silently.
            if (isBetterLocation(location, locationNanotime, currentLocation, currentLocationNanotime)) {
                Logger.LogI("[GPS] [LocationManagerLocationProvider] onLocationChanged: new location is better, number of handlers: " + locationHandlers.size());
                currentLocation = location;
                currentLocationNanotime = locationNanotime;
                for (ILocationHandler handler : locationHandlers) {
                    handler.onLocationUpdated(location);
                }
            }
        }

    };



    /**
     * A null new fix loses and a missing current best loses to any non-null fix. Then: a GPS fix
     * replacing a non-GPS one may be accepted early; a fix more than two minutes newer wins and
     * more than two minutes older loses; a fix without speed loses to one with speed; otherwise a
     * more accurate fix wins, a newer one that is not less accurate wins, and a newer one from the
     * same provider wins unless it is worse by more than 200 m.
     */
    private static boolean isBetterLocation(Location location, long locationNanotime, Location currentBestLocation, long currentBestLocationNanotime) {
        Logger.LogI("[GPS] [LocationManagerLocationProvider]\n"
                + "isBetterLocation\n"
                + "current: " + currentBestLocation + "\n"
                + "new    : " + location);

        if (location == null) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] isBetterLocation, location is null");
            return false;
        }
        else if ((currentBestLocation == null)) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] isBetterLocation, CURRENT location is null");
            return true;
        }

        // Truncated to whole meters, so differences under 1 m count as equal. Example: new 15.0
        // against current 5.0 gives +10, less accurate but not significantly; 260.0 against 40.0
        // gives +220, above 200 and so significantly less accurate. A new fix without accuracy
        // counts as less accurate whenever the current one has accuracy.
        final int accuracyDeltaMeters = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        final boolean isLessAccurate = currentBestLocation.hasAccuracy() && (accuracyDeltaMeters > 0 || !location.hasAccuracy());
        final boolean isMoreAccurate = location.hasAccuracy() && accuracyDeltaMeters < 0;
        final boolean isSignificantlyLessAccurate = currentBestLocation.hasAccuracy() && (accuracyDeltaMeters > SIGNIFICANT_ACCURACY_DELTA_METERS || !location.hasAccuracy());

        /*
         * A GPS location replacing a non-GPS one is accepted right away, unless it is significantly
         * less accurate, not moving and arrived too soon; then the regular checks below decide.
         */
        if (!isGpsLocation(currentBestLocation) && isGpsLocation(location)) {
            // Example: current network fix at 20 m, new GPS fix at 250 m with speed 0 gives delta
            // 230, so this check fails and the arrival-time check below decides.
            if (!isSignificantlyLessAccurate || location.getSpeed() > 0) {
                return true;
            }
            // Uses the arrival times supplied by the caller; both are 0 when called from
            // getLastKnownLocation, giving 0 here.
            final long timeSinceLastBestProviderLocation = locationNanotime - currentBestLocationNanotime;
            if (timeSinceLastBestProviderLocation >= MAX_TIME_TO_IGNORE_GPS_LOCATIONS_NANOS) {
                Logger.LogI("[GPS] [LocationManagerLocationProvider] isBetterLocation, accepting GPS location, because the previous one was not from the GPS provider, and enough time has passed");
                return true;
            }
        }

        // Uses the fixes' own timestamps. Example: a fix 150 s newer exceeds the 120 s window and
        // is accepted whatever its accuracy.
        final long timeDeltaNanos = getLocationTimeDeltaNanos(location, currentBestLocation);
        final boolean isSignificantlyNewer = timeDeltaNanos > LOCATION_OBSOLETION_INTERVAL_NANOS;
        final boolean isSignificantlyOlder = timeDeltaNanos < -LOCATION_OBSOLETION_INTERVAL_NANOS;
        final boolean isNewer = timeDeltaNanos > 0;

        if (isSignificantlyNewer) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] isBetterLocation, isSignificantlyNewer");
            return true;
        } else if (isSignificantlyOlder) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] isBetterLocation, isSignificantlyOlder");
            return false;
        }

        // From here on, a fix lacking speed never replaces one that has it, whatever its accuracy
        // or age within the window.
        if (currentBestLocation.hasSpeed() && !location.hasSpeed()) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] isBetterLocation, the received location has no speed, "
                    + "but the last one has, skipping...");
            return false;
        }

        boolean isFromSameProvider = isSameProvider(location.getProvider(),
                currentBestLocation.getProvider());

        // Example: equal timestamps with 8 m new against 10 m current gives delta -2 and is
        // accepted; 12 m against 10 m with an older timestamp matches none of the three cases and
        // is rejected.
        if (isMoreAccurate) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] isBetterLocation, isMoreAccurate");
            return true;
        } else if (isNewer && !isLessAccurate) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] isBetterLocation, isNewer && !isLessAccurate");
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] isBetterLocation, isNewer && !isSignificantlyLessAccurate && isFromSameProvider");
            return true;
        }
        Logger.LogI("[GPS] [LocationManagerLocationProvider] isBetterLocation, " + String.format(Locale.US, "NOT BETTER, timeDeltaNanos: %d, accuracyDelta: %d, isFromSameProvider: %b", timeDeltaNanos, accuracyDeltaMeters, isFromSameProvider));
        return false;
    }

    /**
     * A null location is not treated as GPS; otherwise the provider name must equal the GPS
     * provider's.
     */
    private static boolean isGpsLocation(Location location) {
        return location != null && location.getProvider().equals(LocationManager.GPS_PROVIDER);
    }

    /**
     * Elapsed realtime in milliseconds scaled to nanoseconds: the same boot-relative base as
     * Location.getElapsedRealtimeNanos, but only millisecond resolution.
     */
    private static long getCurrentNanotime() {
        return SystemClock.elapsedRealtime() * 1000 * 1000;
    }

    /*
     * Location.getElapsedRealtimeNanos() is available only since API 17 (Jelly Bean);
     * older versions fall back to the difference of Location.getTime().
     */
    private static long getLocationTimeDeltaNanos(Location newLocation, Location currentBestLocation) {
        // Example for the fallback: getTime values 2,000 ms apart give 2,000 * 1,000 * 1,000 = 2 *
        // 10^9 ns.
        return Build.VERSION.SDK_INT >= 17
              ? getLocationTimeDeltaNanosJellyBean(newLocation, currentBestLocation)
              : 1000 * ((newLocation.getTime() - currentBestLocation.getTime()) * 1000);
    }

    @TargetApi(17)
    private static long getLocationTimeDeltaNanosJellyBean(Location newLocation, Location currentBestLocation) {
        // Difference of boot-relative timestamps, so wall-clock changes do not affect it.
        return newLocation.getElapsedRealtimeNanos() - currentBestLocation.getElapsedRealtimeNanos();
    }

    /** Checks whether two providers are the same */
    private static boolean isSameProvider(String provider1, String provider2) {
        // Two null names count as the same provider; a null and a non-null name do not.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    @Nullable
    private String getBestGpsProviderName() {
        if (locationManager == null) {
            Logger.LogI("locationManager == null");
            return null;
        }

        return locationManager.getBestProvider(locationCriteria, true);
    }

    /**
     * Registers the shared listener with every provider the manager knows, enabled or not, with
     * the interval as minimum time and 0 m as minimum distance, so fixes arrive regardless of
     * movement. Returns false only when there is no manager or no provider list.
     */
    private boolean requestLocationUpdates(int timeoutRequest) {
        Logger.LogI("[GPS] [LocationManagerLocationProvider] requestLocationUpdates() called, timeoutRequest: " + timeoutRequest);

        int distanceRequest = 0;

        if (locationManager == null) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] locationManager == null");
            return false;
        }

        List<String> allProviders = locationManager.getAllProviders();

        if (locationManager == null) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] locationManager == null");
            return false;
        }

        if (allProviders == null) {
            Logger.LogE("[GPS] [LocationManagerLocationProvider] getAllProviders returned null!");
            return false;
        }

        for (String provider : allProviders) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] requestLocationUpdates for provider " + provider);
            locationManager.requestLocationUpdates(provider, timeoutRequest, distanceRequest, locationListener);
        }

        return true;
    }

    /**
     * Rebuilds the set from the currently enabled providers minus the passive one, so the
     * enable/disable callbacks start from the present state after each start.
     */
    private void updateEnabledNonPassiveLocationProviders() {
        Logger.LogI("[GPS] [LocationManagerLocationProvider] updateEnabledNonPassiveLocationProviders");
        enabledNonPassiveLocationProviders.clear();
        if (locationManager != null) {
            enabledNonPassiveLocationProviders.addAll(locationManager.getProviders(true));
            enabledNonPassiveLocationProviders.remove(LocationManager.PASSIVE_PROVIDER);
        }
        Logger.LogI("[GPS] [LocationManagerLocationProvider] updateEnabledNonPassiveLocationProviders: "
                + Arrays.toString(enabledNonPassiveLocationProviders.toArray(new String[enabledNonPassiveLocationProviders.size()])));
    }

    /**
     * Handlers are notified first; then, only if no fix was ever accepted, the best last-known
     * location goes through locationListener.onLocationChanged so it passes the same
     * isBetterLocation check and handler broadcast as a live fix.
     */
    private void onEnabled() {
        Logger.LogI("[GPS] [LocationManagerLocationProvider] onEnabled, number of handlers: " + locationHandlers.size());
        for (ILocationHandler handler : locationHandlers) {
            handler.onLocationProviderEnabled();
        }
        if (currentLocation == null) {
            final Location lastKnownLocation = getLastKnownLocation();
            if (lastKnownLocation != null) {
                Logger.LogI("[GPS] [LocationManagerLocationProvider] onEnabled, sending last known location");
                locationListener.onLocationChanged(lastKnownLocation);
            }
        }
    }

    /**
     * Called only by stopLocationUpdates, marking an intentional stop as opposed to onFailed.
     */
    private void onDisabled() {
        Logger.LogI("[GPS] [LocationManagerLocationProvider] onDisabled, number of handlers: " + locationHandlers.size());
        for (ILocationHandler handler : locationHandlers) {
            handler.onLocationProviderDisabled();
        }
    }

    /**
     * Reports that no usable provider is available (start failure, no enabled non-passive
     * provider, the last one disabled, or GPS stopped); nothing is unregistered here.
     */
    private void onFailed() {
        Logger.LogI("[GPS] [LocationManagerLocationProvider] onFailed, number of handlers: " + locationHandlers.size());
        for (ILocationHandler handler : locationHandlers) {
            handler.onLocationProviderFailed();
        }
    }

    /**
     * TextUtils.equals is null-safe, so a null name is simply not passive.
     */
    private static boolean isPassiveProvider(String name) {
        return TextUtils.equals(name, LocationManager.PASSIVE_PROVIDER);
    }

    /**
     * Maps a GPS event code to its constant name for log output only; unknown codes give
     * "<UNKNOWN>".
     */
    private static String dumpGpsEvent(int event) {
        switch (event) {
            case GpsStatus.GPS_EVENT_FIRST_FIX: return "GPS_EVENT_FIRST_FIX";
            case GpsStatus.GPS_EVENT_STARTED: return "GPS_EVENT_STARTED";
            case GpsStatus.GPS_EVENT_STOPPED: return "GPS_EVENT_STOPPED";
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS: return "GPS_EVENT_SATELLITE_STATUS";
            default: return "<UNKNOWN>";
        }
    }

    private static String dumpLocationStatus(int status) {
        switch (status) {
            case LocationProvider.AVAILABLE : return "AVAILABLE";
            case LocationProvider.TEMPORARILY_UNAVAILABLE: return "TEMPORARILY_UNAVAILABLE";
            case LocationProvider.OUT_OF_SERVICE: return "OUT_OF_SERVICE";
            default: return "<UNKNOWN>";
        }
    }

}
