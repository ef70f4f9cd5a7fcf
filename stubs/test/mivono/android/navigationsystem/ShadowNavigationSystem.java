/*
 * Stand-in for the native engine library "NavigationSystem" (map rendering, routing, geocoding and
 * guidance), which can't be had. A Robolectric shadow of NavigationSystem: it implements the native
 * calls that starting the SDK and its jobs make, computing from their inputs, and calls back into
 * NavigationSystem's own Java callbacks as the engine would, from its message queue pumped by
 * processNativeMessages. Routes join the given waypoints in straight legs driven at a plain speed;
 * look-ups answer from the place list in stubs/places.txt, whose POI categories it gives the SDK's
 * settings. Natives not implemented here keep Robolectric's defaults.
 */
package mivono.android.navigationsystem;

import android.util.Pair;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

import navmiisdk.POICategory;
import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenControl.Address;
import navmiisdk.ValsarenControl.MapCoord;
import navmiisdk.ValsarenSettings;
import navmiisdk.speedcameras.NearPoiItemAlert;
import navmiisdk.speedcameras.NearPoiItemAlerter;

@Implements(NavigationSystem.class)
public class ShadowNavigationSystem {
    /** Speed every route is driven at: 50 km/h. */
    private static final double ROUTE_SPEED_IN_METERS_PER_SECOND = 50 / 3.6;
    /** A waypoint is reached within this distance of it. */
    private static final double WAYPOINT_REACHED_IN_METERS = 30;
    /** A reverse look-up finds the nearest place within this distance. */
    private static final double REVERSE_LOOKUP_RADIUS_IN_METERS = 200;

    private static List<Place> places;
    private static List<POICategory> categories;

    @RealObject
    private NavigationSystem realObject;

    private final Queue<Runnable> messages = new ArrayDeque<>();
    private MapCoord position;
    private float speed;
    private ValsarenControl.RouteCalculationStatus routeStatus = ValsarenControl.RouteCalculationStatus.Ready;
    private MapCoord[] route;
    private int nextWaypoint;

    /** One place of the list: its address, position and POI categories. */
    private static class Place {
        String name;
        int[] categories;
        MapCoord location;
        Address address;

        ValsarenControl.PoiItem toPoiItem() {
            return new ValsarenControl.PoiItem(location, name, address, categories, "");
        }
    }

    // ############################## Thread model ##############################

    /** Gives the SDK settings the engine's POI categories, then reports the control initialised. */
    @Implementation
    protected void startThreadModel(String apiKey) {
        loadPlaces();
        try {
            Field field = ValsarenSettings.class.getDeclaredField("poiCategories");
            field.setAccessible(true);
            field.set(ValsarenControl.getSettings(), categories.toArray(new POICategory[0]));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        messages.add(() -> realObject.OnControlInitialized());
    }

    @Implementation
    protected void stopThreadModel() {
        messages.clear();
    }

    /** Runs the messages queued so far; those they queue wait for the next call. */
    @Implementation
    protected boolean processNativeMessages() {
        for (int i = messages.size(); i > 0 && !messages.isEmpty(); i--)
            messages.poll().run();
        return !messages.isEmpty();
    }

    // ############################## Positions ##############################

    @Implementation
    protected void receivePosition(double lon, double lat, float angle, float speed, float accuracy, long timestamp,
                                   double altitude) {
        position = new MapCoord(lon, lat);
        this.speed = Math.max(0, speed);
        messages.add(() -> {
            callback("OnPositionReceived", lat, lon, angle, speed, timestamp / 1000, accuracy, (float) altitude);
            if (route != null)
                advanceOnRoute();
        });
    }

    @Implementation
    protected Object GetCurrentPosition() {
        return position;
    }

    private void advanceOnRoute() {
        while (nextWaypoint < route.length
                && position.getDistanceTo(route[nextWaypoint]) < WAYPOINT_REACHED_IN_METERS) {
            nextWaypoint++;
            if (nextWaypoint == route.length)
                realObject.OnArrivalPointReached(true);
            else
                realObject.OnWaypointPassed();
        }
        realObject.OnNavigationInfoUpdated();
    }

    // ############################## Routing ##############################

    /**
     * Without fromFirstWaypoint the route starts at the current position, and fails without one.
     * Only the one route is made, whatever the options.
     */
    @Implementation
    protected void MakeRoute(Object[] waypointsArray, boolean fromFirstWaypoint, boolean fastWay, boolean addRoutes,
                             int timeType, boolean ignoreAlternativesForShortRoutes) {
        List<MapCoord> points = new ArrayList<>();
        if (!fromFirstWaypoint && position != null)
            points.add(position);
        for (Object waypoint : waypointsArray)
            points.add((MapCoord) waypoint);
        int reason = ValsarenControl.RouteCalculationReason.NewRoutePlan.ordinal();
        routeStatus = ValsarenControl.RouteCalculationStatus.InProgress;
        messages.add(() -> {
            realObject.OnRouteCalculationStarted(reason);
            if (!fromFirstWaypoint && position == null)
                routeStatus = ValsarenControl.RouteCalculationStatus.Failed_NoCurrentPosition;
            else if (points.size() < 2)
                routeStatus = ValsarenControl.RouteCalculationStatus.Failed_NoRouteFound;
            else {
                route = points.toArray(new MapCoord[0]);
                nextWaypoint = 1;
                routeStatus = ValsarenControl.RouteCalculationStatus.ReadyToByApplied;
            }
            realObject.OnRouteCalculationStatusUpdated(routeStatus.ordinal(), reason, 100, true, new int[0]);
            if (route != null)
                realObject.OnDirectionListAvailable();
        });
    }

    @Implementation
    protected int GetRouteCalculationStatus() {
        return routeStatus.ordinal();
    }

    @Implementation
    protected boolean isRouteCreated() {
        return route != null;
    }

    @Implementation
    protected int getRoutesCount() {
        return route != null ? 1 : 0;
    }

    @Implementation
    protected MapCoord[] getRoutePolyline(int routeIndex) {
        return routeIndex == 0 ? route : null;
    }

    @Implementation
    protected void clearRoute() {
        route = null;
        routeStatus = ValsarenControl.RouteCalculationStatus.Ready;
        messages.add(() -> realObject.OnRouteCleared());
    }

    @Implementation
    protected Object GetRouteInfo(int routeIndex) {
        if (route == null || routeIndex != 0)
            return null;
        double length = lengthFrom(0);
        return new ValsarenControl.RouteInfo("", length, length / ROUTE_SPEED_IN_METERS_PER_SECOND, false,
                route[route.length / 2]);
    }

    /** A manoeuvre at each waypoint still ahead, the last one the finish. */
    @Implementation
    protected Object GetRouteDirectionList() {
        if (route == null)
            return null;
        ValsarenControl.Direction[] directions = new ValsarenControl.Direction[route.length - nextWaypoint];
        for (int i = nextWaypoint; i < route.length; i++) {
            directions[i - nextWaypoint] = new ValsarenControl.Direction(directionAt(i), "", 0, 0,
                    (float) route[i - 1].getDistanceTo(route[i]));
        }
        return new ValsarenControl.DirectionList(directions, distanceToNextWaypoint());
    }

    @Implementation
    protected ValsarenControl.NavigationInfo GetNavigationInfo() {
        if (route == null)
            return null;
        double left = distanceToNextWaypoint() + lengthFrom(nextWaypoint);
        ValsarenControl.RoadInfo road = new ValsarenControl.RoadInfo("", "", ValsarenControl.RoadClass.LocalRoads,
                ValsarenControl.RoadUsage.Normal, ValsarenControl.RouteNumberSchemeType.Default);
        Place nearest = nearestPlace(position != null ? position : route[0], Double.MAX_VALUE);
        return new ValsarenControl.NavigationInfo(directionAt(Math.min(nextWaypoint, route.length - 1)),
                (int) distanceToNextWaypoint(), (int) left, (int) (lengthFrom(0) - left),
                (int) (left / ROUTE_SPEED_IN_METERS_PER_SECOND), road, road, Math.round(speed * 3.6f), 0,
                nearest != null ? nearest.address.country : "");
    }

    private ValsarenControl.DirectionType directionAt(int waypoint) {
        return waypoint == route.length - 1 ? ValsarenControl.DirectionType.Finish
                : ValsarenControl.DirectionType.WaypointReached;
    }

    private double distanceToNextWaypoint() {
        if (nextWaypoint >= route.length)
            return 0;
        return (position != null ? position : route[nextWaypoint - 1]).getDistanceTo(route[nextWaypoint]);
    }

    /** The length of the route from the given waypoint to its end. */
    private double lengthFrom(int waypoint) {
        double length = 0;
        for (int i = Math.max(waypoint, 0) + 1; i < route.length; i++)
            length += route[i - 1].getDistanceTo(route[i]);
        return length;
    }

    /** The place list has no speed cameras, so no alert is ever active. */
    @Implementation
    protected NearPoiItemAlerter getSpeedCameraAlerter() {
        return new NearPoiItemAlerter(new NearPoiItemAlert[0]);
    }

    // ############################## Formatting ##############################

    @Implementation
    protected ValsarenControl.FormattedTimePeriod FormatTimePeriodForPronouncing(double timeValue, String outLocale,
                                                                                 boolean inSeconds) {
        long minutes = Math.round(inSeconds ? timeValue / 60 : timeValue);
        return new ValsarenControl.FormattedTimePeriod(words(minutes / (24 * 60), "day"),
                words(minutes / 60 % 24, "hour"), words(minutes % 60, "minute"));
    }

    /** "1 hour", "2 hours", or empty for none: the stand-in pronounces English only. */
    private static String words(long count, String unit) {
        return count == 0 ? "" : count + " " + unit + (count == 1 ? "" : "s");
    }

    /** The value as it is given, in its units: whole, or with one decimal under ten. */
    @Implementation
    protected String FormatDistance(double value, int units, String outLocale, int width) {
        boolean wide = width == ValsarenControl.UnitFormatWidth.Wide.ToInt();
        String[] names = wide ? new String[]{"meters", "kilometers", "yards", "miles", "feet"}
                : new String[]{"m", "km", "yd", "mi", "ft"};
        String number = value < 10 && value != Math.rint(value) ? String.format(Locale.US, "%.1f", value)
                : String.valueOf(Math.round(value));
        return number + " " + names[units];
    }

    @Implementation
    protected String FormatSpeed(double value, int units, String outLocale, int width) {
        boolean wide = width == ValsarenControl.UnitFormatWidth.Wide.ToInt();
        boolean miles = units == ValsarenControl.SpeedUnits.MilesPerHour.ToInt();
        return String.format(Locale.US, "%d %s", Math.round(value),
                miles ? (wide ? "miles per hour" : "mph") : (wide ? "kilometers per hour" : "km/h"));
    }

    // ############################## Look-ups ##############################

    /** Places whose name, street or city holds the text, nearest first. */
    @Implementation
    protected void StartAddressLookup(Object callback, String freeText, double longitude, double latitude,
                                      String preferredLanguage) {
        ValsarenControl.AddressLookupCallback lookup = (ValsarenControl.AddressLookupCallback) callback;
        MapCoord from = new MapCoord(longitude, latitude);
        messages.add(() -> {
            for (Place place : placesByDistance(from)) {
                if (lookup.isLookupCancelled())
                    return;
                if (matches(place, freeText))
                    lookup.onAddressLookupItemAdded(place.address, from.getDistanceTo(place.location), place.location,
                            place.categories.length > 0 ? ValsarenControl.RecordType.POI
                                    : ValsarenControl.RecordType.Unknown);
            }
            lookup.onAddressLookupFinished();
        });
    }

    /**
     * POIs matching the text (any when empty) in any of the categories (any when none), within the
     * distance in metres (any when not positive), nearest first, at most limit of them.
     */
    @Implementation
    protected void StartPoiLookup(Object callback, String searchQuery, int[] poiCategories, double longitude,
                                  double latitude, double distance, int limit) {
        ValsarenControl.PoiLookupCallback lookup = (ValsarenControl.PoiLookupCallback) callback;
        MapCoord from = new MapCoord(longitude, latitude);
        messages.add(() -> {
            int found = 0;
            for (Place place : placesByDistance(from)) {
                if (lookup.isLookupCancelled())
                    return;
                if (limit > 0 && found >= limit || distance > 0 && from.getDistanceTo(place.location) > distance)
                    break;
                if (place.categories.length > 0 && (searchQuery == null || searchQuery.trim().isEmpty() || matches(place, searchQuery))
                        && inCategories(place, poiCategories)) {
                    lookup.onPoiLookupItemAdded(place.toPoiItem());
                    found++;
                }
            }
            lookup.onPoiLookupFinished();
        });
    }

    @Implementation
    protected void ReverseLookup(Object callback, double longitude, double latitude) {
        ValsarenControl.ReverseLookupCallback lookup = (ValsarenControl.ReverseLookupCallback) callback;
        Place place = nearestPlace(new MapCoord(longitude, latitude), REVERSE_LOOKUP_RADIUS_IN_METERS);
        messages.add(() -> {
            if (lookup.isLookupCancelled())
                return;
            if (place != null)
                lookup.onReverseLookupItemAdded(place.address);
            lookup.onReverseLookupFinished();
        });
    }

    @Implementation
    protected Object GetAddressAtLocation(double longitude, double latitude) {
        Place place = nearestPlace(new MapCoord(longitude, latitude), REVERSE_LOOKUP_RADIUS_IN_METERS);
        return place != null ? place.address : null;
    }

    @Implementation
    protected Object GetPoiItemsAtLocation(double longitude, double latitude, double radius) {
        List<ValsarenControl.PoiItem> items = new ArrayList<>();
        MapCoord at = new MapCoord(longitude, latitude);
        for (Place place : placesByDistance(at)) {
            if (at.getDistanceTo(place.location) <= radius && place.categories.length > 0)
                items.add(place.toPoiItem());
        }
        return new ValsarenControl.PoiItemsArray(items.toArray(new ValsarenControl.PoiItem[0]));
    }

    /** The country of the nearest place and no state. */
    @Implementation
    protected Object GetCountryIso3Code(double longitude, double latitude) {
        Place place = nearestPlace(new MapCoord(longitude, latitude), Double.MAX_VALUE);
        return new Pair<>(place != null ? place.address.country : "", "");
    }

    private static boolean matches(Place place, String text) {
        String query = text.trim().toLowerCase(Locale.ROOT);
        return !query.isEmpty() && (place.name + "|" + place.address.street + "|" + place.address.city)
                .toLowerCase(Locale.ROOT).contains(query);
    }

    private static boolean inCategories(Place place, int[] categories) {
        if (categories == null || categories.length == 0)
            return true;
        for (int category : categories) {
            for (int placeCategory : place.categories) {
                if (category == placeCategory)
                    return true;
            }
        }
        return false;
    }

    private static List<Place> placesByDistance(MapCoord from) {
        List<Place> sorted = new ArrayList<>(places);
        Collections.sort(sorted, Comparator.comparingDouble(place -> from.getDistanceTo(place.location)));
        return sorted;
    }

    private static Place nearestPlace(MapCoord at, double radius) {
        List<Place> sorted = placesByDistance(at);
        return !sorted.isEmpty() && at.getDistanceTo(sorted.get(0).location) <= radius ? sorted.get(0) : null;
    }

    private static synchronized void loadPlaces() {
        if (places != null)
            return;
        try {
            List<Place> loaded = new ArrayList<>();
            categories = new ArrayList<>();
            for (String line : Files.readAllLines(new File("stubs/places.txt").toPath(), StandardCharsets.UTF_8)) {
                if (line.isEmpty() || line.startsWith("#"))
                    continue;
                String[] f = line.split("\\|", -1);
                if (f[0].equals("category")) {
                    POICategory category = new POICategory();
                    category.id = Integer.parseInt(f[1]);
                    category.name = f[2];
                    category.pluralName = f[3];
                    categories.add(category);
                    continue;
                }
                Place place = new Place();
                place.name = f[0];
                place.categories = f[1].isEmpty() ? new int[0]
                        : Arrays.stream(f[1].split(",")).mapToInt(Integer::parseInt).toArray();
                place.location = new MapCoord(Double.parseDouble(f[2]), Double.parseDouble(f[3]));
                place.address = new Address(f[4], "", f[5], f[5], f[6], "", f[7], f[8]);
                loaded.add(place);
            }
            places = loaded;
        } catch (IOException e) {
            throw new IllegalStateException("The engine stand-in's place list can't be read", e);
        }
    }

    /** Calls one of NavigationSystem's private callbacks, as the engine does through JNI. */
    private void callback(String name, Object... args) {
        try {
            for (Method method : NavigationSystem.class.getDeclaredMethods()) {
                if (method.getName().equals(name)) {
                    method.setAccessible(true);
                    method.invoke(realObject, args);
                    return;
                }
            }
            throw new NoSuchMethodException(name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
