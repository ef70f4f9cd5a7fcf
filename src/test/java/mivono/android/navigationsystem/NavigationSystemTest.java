/*
 * Drives the navigation SDK under Robolectric, from creation through route building, lookups and
 * GPS handling. Most tests start a control with startControl, which registers a listener that
 * writes events into the shared heard list. The tests then advance the main looper with idle so
 * that posted callbacks run before the assertions. GPS tests first enable the provider through
 * enableGps and feed positions with drive, which also idles for a second, so position timing
 * follows the looper clock. tearDown destroys whatever control a test created.
 */
package mivono.android.navigationsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenControl.MapCoord;
import navmiisdk.ValsarenException;

/**
 * The SDK as the application gets it from ValsarenControl.create, over the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationSystemTest {
    /**
     * Three Berlin points, given longitude first and then latitude, from which routes, lookups and
     * positions are built. Expected distances are computed from them with getDistanceTo rather
     * than written out.
     */
    private static final MapCoord BRANDENBURGER_TOR = new MapCoord(13.377704, 52.516275);
    private static final MapCoord ALEXANDERPLATZ = new MapCoord(13.413215, 52.521918);
    private static final MapCoord HAUPTBAHNHOF = new MapCoord(13.369548, 52.525084);

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Event log shared by the control listener, the route listener and RouteProgressRecorder.
     * Tests compare it as a string or clear it to drop the startup events.
     */
    private final List<String> heard = new ArrayList<>();
    private ValsarenControl control;

    @After
    public void tearDown() {
        if (control == null)
            return;
        try {
            control.destroy();
        } catch (NoSuchMethodError e) {
            // destroy ends with System.runFinalizersOnExit, which Android has and the test JVM lacks.
        }
    }

    /**
     * Runs the main looper for one simulated second, which lets the callbacks and timed checks
     * posted by the control fire.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Creates the control with a non-empty key, records its lifecycle events and starts it. The
     * listener is added before start so that the preparation events are heard.
     */
    private void startControl() {
        control = ValsarenControl.create(context, "key");
        control.addControlEventListener(new ValsarenControl.ControlEventListener() {
            @Override
            public void onControlInitialized() {
                heard.add("initialized");
            }

            @Override
            public void onControlInitializationFailed(ValsarenControl.ControlInitializationError error) {
                heard.add("failed " + error);
            }

            @Override
            public void onResourcesPreparationStarted() {
                heard.add("preparation started");
            }

            @Override
            public void onResourcesPreparationFinished() {
                heard.add("preparation finished");
            }

            @Override
            public void onSettingsUpdated() {
            }
        });
        control.start(false);
        idle();
    }

    @Test
    public void startInitialisesTheControlAndTellsItsListeners() {
        startControl();

        // Preparation has to finish before the control reports itself initialized.
        assertEquals("[preparation started, preparation finished, initialized]", heard.toString());
    }

    @Test
    public void createWithoutApiKeyOrLookupWithoutCallbackThrows() {
        // Both a null key and an empty key must be refused at create time.
        for (String key : new String[]{null, ""}) {
            try {
                ValsarenControl.create(context, key);
                fail("no ValsarenException for key " + key);
            } catch (ValsarenException expected) {
            }
        }
        control = ValsarenControl.create(context, "key");
        try {
            // A control that was never started still checks its arguments, so a missing callback
            // is refused at once.
            control.startReverseLookup(null, BRANDENBURGER_TOR);
            fail("no ValsarenException for a look-up without callback");
        } catch (ValsarenException expected) {
        }
    }

    @Test
    public void routeRequestReachesTheRouteListeners() {
        startControl();
        control.addRouteEventsListener(new ValsarenControl.RouteEventsListener() {
            @Override
            public void onRouteCalculationStarted(ValsarenControl.RouteCalculationReason reason) {
                heard.add("started " + reason);
            }

            @Override
            public void onRouteCalculationStatusUpdated(ValsarenControl.RouteCalculationStatus status,
                                                        ValsarenControl.RouteCalculationReason reason, int progress,
                                                        boolean finished, int[] tags) {
                heard.add(status + " " + finished);
            }

            @Override
            public void onRouteCleared() {
                heard.add("cleared");
            }

            @Override
            public void onReroutingByTrafficSucceeded(boolean succeeded, int routesCount, int delay) {
            }
        });
        // Drops the startup events so that the assertion below sees only the route events.
        heard.clear();

        control.makeRoute(new MapCoord[]{BRANDENBURGER_TOR, ALEXANDERPLATZ, HAUPTBAHNHOF});
        idle();

        assertEquals("[started NewRoutePlan, ReadyToByApplied true]", heard.toString());
        // The route length is the sum of the straight distances between consecutive points. The
        // expected time divides that length by 50 km/h in m/s (50 / 3.6, about 13.9), so for
        // example 1000 m takes about 72 s.
        double length = BRANDENBURGER_TOR.getDistanceTo(ALEXANDERPLATZ) + ALEXANDERPLATZ.getDistanceTo(HAUPTBAHNHOF);
        ValsarenControl.RouteInfo info = control.getRouteInfo(0);
        assertEquals(length, info.length, 0.1);
        assertEquals(length / (50 / 3.6), info.routeTime, 0.1);
        ValsarenControl.DirectionList directions = control.getDirectionList();
        // Three points give two directions, and the last one is Finish.
        assertEquals(2, directions.getSize());
        assertEquals(ValsarenControl.DirectionType.Finish, directions.get(1).directionType);

        // Clearing is also delivered through the looper, hence the idle before the check.
        control.clearRoute();
        idle();
        assertFalse(control.isRouteCreated());
        assertEquals("cleared", heard.get(heard.size() - 1));
    }

    @Test
    public void addressLookupFindsAKnownPlaceAndNothingForAnUnknownOne() {
        startControl();
        // A lower-case query still finds the place.
        List<ValsarenControl.Address> found = lookUp("alexanderplatz");
        assertEquals(1, found.size());
        assertEquals("Berlin", found.get(0).city);
        assertEquals("10178", found.get(0).postalCode);

        assertTrue(lookUp("Nowhere Street").isEmpty());
    }

    private List<ValsarenControl.Address> lookUp(String text) {
        List<ValsarenControl.Address> found = new ArrayList<>();
        // A one-element array lets the anonymous callback set the flag, and the lookup must report
        // that it finished within one idle.
        boolean[] finished = new boolean[1];
        control.startAddressLookup(new ValsarenControl.AddressLookupCallback() {
            @Override
            public void onAddressLookupItemAdded(ValsarenControl.Address address, double distance,
                                                 MapCoord location, ValsarenControl.RecordType recordType) {
                found.add(address);
            }

            @Override
            public void onAddressLookupFinished() {
                finished[0] = true;
            }
        }, text, BRANDENBURGER_TOR);
        idle();
        assertTrue(finished[0]);
        return found;
    }

    @Test
    public void poiAndReverseLookupsAnswerFromThePlaces() {
        startControl();
        List<String> names = new ArrayList<>();
        // Both lookups are started before a single idle, so their callbacks run together, and each
        // ends with its own finished marker.
        control.startPoiLookup(new ValsarenControl.PoiLookupCallback() {
            @Override
            public void onPoiLookupItemAdded(ValsarenControl.PoiItem item) {
                names.add(item.getName());
            }

            @Override
            public void onPoiLookupFinished() {
                names.add("finished");
            }
        }, "", new int[]{3}, BRANDENBURGER_TOR, 5000, 10);
        List<String> streets = new ArrayList<>();
        control.startReverseLookup(new ValsarenControl.ReverseLookupCallback() {
            @Override
            public void onReverseLookupItemAdded(ValsarenControl.Address address) {
                streets.add(address.street);
            }

            @Override
            public void onReverseLookupFinished() {
                streets.add("finished");
            }
        }, new MapCoord(13.4132, 52.5220));
        idle();

        assertEquals("[Cafe am Tor, finished]", names.toString());
        assertEquals("[Alexanderplatz, finished]", streets.toString());
        // A point with no known place nearby gives null rather than an empty address.
        assertNull(control.getAddressAtLocation(new MapCoord(0, 0)));
    }

    @Test
    public void positionsFromTheLocationProviderReachTheControlAndAdvanceTheRoute() {
        LocationManager locationManager = enableGps();
        startControl();
        List<Location> received = new ArrayList<>();
        control.addMapControlEventListener(new MapControlEventRecorder(received));
        control.addOnRouteEventListener(new RouteProgressRecorder(heard));
        control.setLocationUpdatesEnabled(true);

        drive(locationManager, BRANDENBURGER_TOR);
        // One simulated position gives one callback, and the control's current position follows
        // it.
        assertEquals(1, received.size());
        assertEquals(BRANDENBURGER_TOR.lat, received.get(0).getLatitude(), 1e-6);
        assertEquals(BRANDENBURGER_TOR.lon, control.getCurrentPosition().lon, 1e-6);

        // Builds a route from the current GPS position, BRANDENBURGER_TOR, via ALEXANDERPLATZ to
        // HAUPTBAHNHOF.
        control.makeRouteFromGpsPosition(new MapCoord[]{ALEXANDERPLATZ, HAUPTBAHNHOF});
        idle();
        // Just short of ALEXANDERPLATZ the next direction is already Finish. The remaining
        // distance is about the last leg and the passed distance about the first, each within 20
        // m.
        drive(locationManager, new MapCoord(13.4131, 52.5219));
        ValsarenControl.NavigationInfo info = control.getNavigationInfo();
        assertEquals(ValsarenControl.DirectionType.Finish, info.getDirectionType());
        assertEquals((int) ALEXANDERPLATZ.getDistanceTo(HAUPTBAHNHOF), info.getDistanceToDestinationInMeters(), 20);
        assertEquals((int) BRANDENBURGER_TOR.getDistanceTo(ALEXANDERPLATZ), info.getPassedDistanceInMeters(), 20);

        // At HAUPTBAHNHOF the remaining distance is 0, and the last two route events are passing
        // the waypoint and then arriving at the final one. Three positions were delivered in all.
        drive(locationManager, HAUPTBAHNHOF);
        assertEquals(0, control.getNavigationInfo().getDistanceToDestinationInMeters());
        assertEquals("[waypoint passed, arrived true]", heard.subList(heard.size() - 2, heard.size()).toString());
        assertEquals(3, received.size());
    }

    @Test
    public void gpsStatusTurnsOnAfterTimelyPositionsAndFallsBackWithoutThem() {
        LocationManager locationManager = enableGps();
        startControl();
        List<ValsarenControl.GpsStatus> statuses = new ArrayList<>();
        control.addGpsStatusListener(statuses::add);
        control.setLocationUpdatesEnabled(true);

        // The first position counts as late (over 2 s after time 0); five more a second apart make a
        // good streak.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int i = 0; i < 5; i++)
            drive(locationManager, BRANDENBURGER_TOR);
        // Five timely positions are not yet enough, and the sixth turns the status On.
        assertEquals(ValsarenControl.GpsStatus.NoSignal, control.getGpsStatus());
        drive(locationManager, BRANDENBURGER_TOR);
        assertEquals(ValsarenControl.GpsStatus.On, control.getGpsStatus());

        // Six seconds without a position turn the status back to NoSignal. The listener hears only
        // the two changes, not the starting status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("[On, NoSignal]", statuses.toString());
    }

    /**
     * Grants both location permissions and turns the GPS provider on in the shadow
     * LocationManager.
     */
    private LocationManager enableGps() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return locationManager;
    }

    /** A position from the GPS provider, then a second's wait. */
    private static void drive(LocationManager locationManager, MapCoord to) {
        // Accuracy and speed are fixed. Time and elapsed realtime are read from the current clocks
        // so that the fix carries the simulated time at which it is sent.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(to.lon);
        location.setLatitude(to.lat);
        location.setAccuracy(5);
        location.setSpeed(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        idle();
    }

    /**
     * Writes only waypoint and arrival events into the given list and ignores the other callbacks.
     */
    private static class RouteProgressRecorder implements ValsarenControl.OnRouteEventListener {
        private final List<String> heard;

        RouteProgressRecorder(List<String> heard) {
            this.heard = heard;
        }

        @Override
        public void onWaypointPassed() {
            heard.add("waypoint passed");
        }

        @Override
        public void onArrivalPointReached(boolean finalWaypoint) {
            heard.add("arrived " + finalWaypoint);
        }

        @Override
        public void onDemoRouteStarted() {
        }

        @Override
        public void onDemoRouteFinished() {
        }

        @Override
        public void onDirectionUpdated(ValsarenControl.DirectionType type, ValsarenControl.DirectionType nextType,
                                       int distance, int time, int waypoint, String road, float lat, float lon,
                                       float bearing, long timestamp) {
        }

        @Override
        public void onDirectionListCreated(ValsarenControl.DirectionList directionList) {
        }
    }

    /**
     * Keeps each raw GPS location the control passes on and ignores the map gesture callbacks.
     */
    private static class MapControlEventRecorder implements ValsarenControl.MapControlEventListener {
        private final List<Location> received;

        MapControlEventRecorder(List<Location> received) {
            this.received = received;
        }

        @Override
        public void onGpsPositionReceived(Location location, MapCoord snappedPosition) {
            // The snapped position is dropped, because the tests compare raw coordinates.
            received.add(location);
        }

        @Override
        public void onZoomingStarted() {
        }

        @Override
        public void onZoomingStopped(float zoom) {
        }

        @Override
        public void onZoomingIteration(float zoom) {
        }

        @Override
        public void onRotatingStarted() {
        }

        @Override
        public void onRotatingStopped(float rotation) {
        }

        @Override
        public void onRotatingIteration(float rotation) {
        }

        @Override
        public void onMovingStarted() {
        }

        @Override
        public void onMovingStopped(MapCoord mapCoord) {
        }

        @Override
        public void onMovingIteration(MapCoord mapCoord) {
        }

        @Override
        public void onLongPressOnMap(Point point) {
        }

        @Override
        public void onDoubleTapOnMap(Point point) {
        }

        @Override
        public void onSingleTapOnMap(Point point) {
        }

        @Override
        public void onPoiSelected(ValsarenControl.PoiItem poiItem) {
        }

        @Override
        public void onSnappingChanged(boolean snap) {
        }

        @Override
        public void onExtrapolatedPositionChanged(MapCoord mapCoord) {
        }
    }
}
