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

import mivono.android.navigationsystem.inappstore.ShadowInAppStoreManager;
import navmiisdk.POICategory;
import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenControl.Address;
import navmiisdk.ValsarenControl.MapCoord;
import navmiisdk.ValsarenPrivateApi;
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
    /** Metres a degree of latitude spans. */
    private static final double METERS_PER_DEGREE = 111320;
    /** A tap finds what lies within this many pixels of it. */
    private static final int FINGER_IN_PIXELS = 20;

    /** Routes of at least this length get an alternative, unless the SDK asks for none on short routes. */
    private static final double SHORT_ROUTE_IN_METERS = 2000;
    /** A road or camera is on the route or at the position within this distance of it. */
    private static final double ON_ROAD_IN_METERS = 30;
    /** A speed camera ahead is alerted within this distance. */
    private static final double CAMERA_ALERT_IN_METERS = 500;

    /** Along the route, POIs are searched within this distance of it. */
    private static final double ROUTE_CORRIDOR_IN_METERS = 500;

    private static List<Place> places;
    private static List<POICategory> categories;
    /** The SDK's POI search groups (by their numbers) that each category id is in. */
    private static java.util.Map<Integer, java.util.Set<Integer>> categoryGroups;
    private static List<Road> roads;
    private static List<Camera> cameras;

    @RealObject
    private NavigationSystem realObject;

    private final Queue<Runnable> messages = new ArrayDeque<>();
    private MapCoord position;
    private float speed;
    private ValsarenControl.RouteCalculationStatus routeStatus = ValsarenControl.RouteCalculationStatus.Ready;
    private MapCoord[] route;
    private int nextWaypoint;
    /** The routes made: the first the direct one, then an alternative; route is the one selected. */
    private final List<MapCoord[]> routes = new ArrayList<>();
    private int routeIndex = -1;
    private boolean demoRouteActive;
    private float heading;
    private final List<Camera> alertedCameras = new ArrayList<>();

    /** The map view: its centre, zoom in metres a pixel, rotation clockwise in degrees, and whether it follows the position. */
    private MapCoord center = new MapCoord(0, 0);
    private float zoom = 5;
    private float rotation;
    private boolean snappedToGps = true;
    private int screenWidth;
    private int screenHeight;

    /** A finger that moves further than this drags the map. */
    private static final int TOUCH_SLOP_IN_PIXELS = 10;

    /** A finger on the map: where it went down, where it is, and whether it drags the map. */
    private android.graphics.PointF touchDown;
    private android.graphics.PointF touchAt;
    private boolean dragging;

    /** A road of the list: what the HUD shows of it, whether it is tolled, and its course. */
    private static class Road {
        ValsarenControl.RoadInfo info;
        boolean toll;
        MapCoord[] course;
        int speedLimitInKmH;
    }

    /** A speed camera of the list. */
    private static class Camera {
        MapCoord location;
        float speedLimitInKmH;
        int type;
    }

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
        setSetting("poiCategories", categories.toArray(new POICategory[0]));
        messages.add(() -> realObject.OnControlInitialized());
    }

    /** Sets one of the SDK settings' values that the engine keeps. */
    private static void setSetting(String name, Object value) {
        try {
            Field field = ValsarenSettings.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(ValsarenControl.getSettings(), value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
        heading = angle;
        messages.add(() -> {
            callback("OnPositionReceived", lat, lon, angle, speed, timestamp / 1000, accuracy, (float) altitude);
            if (route != null)
                advanceOnRoute();
            else
                realObject.OnNavigationInfoUpdated();
            alertCameras();
            updateNight(new MapCoord(lon, lat), timestamp);
        });
    }

    /** Before the first position, where the map is. */
    @Implementation
    protected Object GetCurrentPosition() {
        return position != null ? position : center;
    }

    private void advanceOnRoute() {
        while (route != null && nextWaypoint < route.length
                && position.getDistanceTo(route[nextWaypoint]) < WAYPOINT_REACHED_IN_METERS) {
            nextWaypoint++;
            if (nextWaypoint == route.length)
                realObject.OnArrivalPointReached(true);
            else
                realObject.OnWaypointPassed();
        }
        realObject.OnNavigationInfoUpdated();
    }

    // ############################## Day and night ##############################

    /** A control handed to the engine starts in the day, until a position tells otherwise. */
    @Implementation
    protected void setNavigationSystemObject(Object navigationSystem) {
        setSetting("night", false);
    }

    /**
     * Night while the sun is down at the position at the time of its fix: below the horizon at
     * sunset and sunrise (-0.833 degrees, for the refraction and the sun's radius). The control
     * hears each change.
     */
    private void updateNight(MapCoord at, long timeMillis) {
        boolean night = sunElevation(at, timeMillis) < -0.833;
        if (night != ValsarenControl.getSettings().isNight()) {
            setSetting("night", night);
            realObject.OnIsNightModeChanged(night);
        }
    }

    /** The sun's height in degrees at the point and time, by the almanac's low-precision formulas. */
    private static double sunElevation(MapCoord at, long timeMillis) {
        // Days since noon UTC on 1 January 2000.
        double days = timeMillis / 86400000.0 - 10957.5;
        double anomaly = Math.toRadians(357.529 + 0.98560028 * days);
        double longitude = Math.toRadians(280.459 + 0.98564736 * days + 1.915 * Math.sin(anomaly)
                + 0.020 * Math.sin(2 * anomaly));
        double obliquity = Math.toRadians(23.439 - 0.00000036 * days);
        double declination = Math.asin(Math.sin(obliquity) * Math.sin(longitude));
        double rightAscension = Math.atan2(Math.cos(obliquity) * Math.sin(longitude), Math.cos(longitude));
        double hourAngle = Math.toRadians(280.46061837 + 360.98564736629 * days + at.lon) - rightAscension;
        double latitude = Math.toRadians(at.lat);
        return Math.toDegrees(Math.asin(Math.sin(latitude) * Math.sin(declination)
                + Math.cos(latitude) * Math.cos(declination) * Math.cos(hourAngle)));
    }

    // ############################## Routing ##############################

    /**
     * Without fromFirstWaypoint the route starts at the current position, and fails at once without one. A
     * route that is not short gets an alternative through a point beside its longest leg. With toll
     * roads avoided, the routes on a toll road are dropped, and it fails when none is left.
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
        if (!fromFirstWaypoint && position == null) {
            // With nowhere to start from, no calculation starts.
            routeStatus = ValsarenControl.RouteCalculationStatus.Failed_NoCurrentPosition;
            messages.add(() -> realObject.OnRouteCalculationStatusUpdated(routeStatus.ordinal(), reason, 0, true, new int[0]));
            return;
        }
        routeStatus = ValsarenControl.RouteCalculationStatus.InProgress;
        messages.add(() -> realObject.OnRouteCalculationStarted(reason));
        // The result comes with a later message, as the engine's calculation takes its time.
        messages.add(() -> messages.add(() -> {
            routes.clear();
            if (points.size() < 2)
                routeStatus = ValsarenControl.RouteCalculationStatus.Failed_NoRouteFound;
            else {
                MapCoord[] direct = points.toArray(new MapCoord[0]);
                routes.add(direct);
                if (!ignoreAlternativesForShortRoutes || lengthOf(direct, 0) >= SHORT_ROUTE_IN_METERS)
                    routes.add(alternativeTo(direct));
                if (ValsarenControl.getSettings().getAvoidTollRoads())
                    routes.removeIf(ShadowNavigationSystem::hasTollRoads);
                routeStatus = routes.isEmpty() ? ValsarenControl.RouteCalculationStatus.Failed_NoRouteFound
                        : ValsarenControl.RouteCalculationStatus.ReadyToByApplied;
            }
            if (routes.isEmpty()) {
                route = null;
                routeIndex = -1;
            } else
                selectRoute(0);
            realObject.OnRouteCalculationStatusUpdated(routeStatus.ordinal(), reason, 100, true, new int[0]);
            if (route != null)
                realObject.OnDirectionListAvailable();
        }));
    }

    /** The route with a point put beside the middle of its longest leg, a quarter of the leg away. */
    private static MapCoord[] alternativeTo(MapCoord[] direct) {
        int longest = 1;
        for (int i = 2; i < direct.length; i++) {
            if (direct[i - 1].getDistanceTo(direct[i]) > direct[longest - 1].getDistanceTo(direct[longest]))
                longest = i;
        }
        MapCoord from = direct[longest - 1];
        MapCoord to = direct[longest];
        MapCoord beside = new MapCoord((from.lon + to.lon) / 2 - (to.lat - from.lat) / 4,
                (from.lat + to.lat) / 2 + (to.lon - from.lon) / 4);
        List<MapCoord> points = new ArrayList<>(Arrays.asList(direct));
        points.add(longest, beside);
        return points.toArray(new MapCoord[0]);
    }

    @Implementation
    protected void selectRoute(int routeIndex) {
        if (routeIndex < 0 || routeIndex >= routes.size())
            return;
        this.routeIndex = routeIndex;
        route = routes.get(routeIndex);
        nextWaypoint = 1;
    }

    /** The route applied is the one driven; the others are dropped. */
    @Implementation
    protected void applyRoute(int routeIndex) {
        selectRoute(routeIndex);
        routes.clear();
        routes.add(route);
        this.routeIndex = 0;
        routeStatus = ValsarenControl.RouteCalculationStatus.Ready;
    }

    /** The route offered is not taken: the first one stays. */
    @Implementation
    protected void skipRoute() {
        applyRoute(0);
    }

    @Implementation
    protected int getCurrentRouteIndex() {
        return routeIndex;
    }

    @Implementation
    protected ValsarenControl.MapRectangle getRouteBounds() {
        return route != null ? boundsOf(route) : null;
    }

    @Implementation
    protected ValsarenControl.MapRectangle getAlternativeRouteBounds(int index) {
        return index >= 0 && index < routes.size() ? boundsOf(routes.get(index)) : null;
    }

    /** The rectangle the points span, for the map to fit them. */
    @Implementation
    protected ValsarenControl.MapRectangle getBounds(MapCoord[] waypoints) {
        return boundsOf(waypoints);
    }

    private static ValsarenControl.MapRectangle boundsOf(MapCoord[] points) {
        ValsarenControl.MapRectangle bounds = new ValsarenControl.MapRectangle(points[0].lon, points[0].lat,
                points[0].lon, points[0].lat);
        for (MapCoord point : points) {
            bounds.minLon = Math.min(bounds.minLon, point.lon);
            bounds.minLat = Math.min(bounds.minLat, point.lat);
            bounds.maxLon = Math.max(bounds.maxLon, point.lon);
            bounds.maxLat = Math.max(bounds.maxLat, point.lat);
        }
        return bounds;
    }

    @Implementation
    protected void startDemoRoute() {
        if (route != null && !demoRouteActive) {
            demoRouteActive = true;
            messages.add(() -> realObject.OnDemoRouteStarted());
        }
    }

    @Implementation
    protected void stopDemoRoute() {
        if (demoRouteActive) {
            demoRouteActive = false;
            messages.add(() -> realObject.OnDemoRouteFinished());
        }
    }

    @Implementation
    protected boolean isDemoRouteActive() {
        return demoRouteActive;
    }

    /** The engine's ID of this device, made once for the engine's life, as its installation ID. */
    private final String uniqueId = java.util.UUID.randomUUID().toString();

    @Implementation
    protected String getUniqueID() {
        return uniqueId;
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
        return routes.size();
    }

    @Implementation
    protected MapCoord[] getRoutePolyline(int routeIndex) {
        return routeIndex >= 0 && routeIndex < routes.size() ? routes.get(routeIndex) : null;
    }

    @Implementation
    protected void clearRoute() {
        route = null;
        routes.clear();
        routeIndex = -1;
        demoRouteActive = false;
        routeStatus = ValsarenControl.RouteCalculationStatus.Ready;
        messages.add(() -> realObject.OnRouteCleared());
    }

    @Implementation
    protected Object GetRouteInfo(int routeIndex) {
        if (routeIndex < 0 || routeIndex >= routes.size())
            return null;
        MapCoord[] points = routes.get(routeIndex);
        double length = lengthOf(points, 0);
        return new ValsarenControl.RouteInfo("", length, (float) (length / ROUTE_SPEED_IN_METERS_PER_SECOND),
                hasTollRoads(points), points[points.length / 2]);
    }

    /** Whether a leg of the route runs along a toll road: a point of it every 50 m lies on one. */
    private static boolean hasTollRoads(MapCoord[] points) {
        for (Road road : roads) {
            if (!road.toll)
                continue;
            for (int i = 1; i < points.length; i++) {
                int steps = (int) Math.max(1, points[i - 1].getDistanceTo(points[i]) / 50);
                for (int step = 0; step <= steps; step++) {
                    MapCoord at = new MapCoord(points[i - 1].lon + (points[i].lon - points[i - 1].lon) * step / steps,
                            points[i - 1].lat + (points[i].lat - points[i - 1].lat) * step / steps);
                    if (distanceToCourse(at, road.course) < ON_ROAD_IN_METERS)
                        return true;
                }
            }
        }
        return false;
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
        MapCoord here = position != null ? position : route != null ? route[0] : center;
        Road road = roadOn(here);
        int speedLimit = road != null ? road.speedLimitInKmH : 0;
        Place nearest = nearestPlace(here, Double.MAX_VALUE);
        String country = nearest != null ? nearest.address.country : "";
        if (route == null) {
            // Driving with no route, the engine tells the road, the speed and the limit.
            return new ValsarenControl.NavigationInfo(ValsarenControl.DirectionType.None, 0, 0, 0, 0,
                    roadAt(here), roadAt(here), Math.round(speed * 3.6f), speedLimit, country);
        }
        double left = distanceToNextWaypoint() + lengthFrom(nextWaypoint);
        return new ValsarenControl.NavigationInfo(directionAt(Math.min(nextWaypoint, route.length - 1)),
                (int) distanceToNextWaypoint(), (int) left, (int) (lengthFrom(0) - left),
                (int) (left / ROUTE_SPEED_IN_METERS_PER_SECOND), roadAt(here),
                roadAt(route[Math.min(nextWaypoint, route.length - 1)]), Math.round(speed * 3.6f), speedLimit, country);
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
        return lengthOf(route, waypoint);
    }

    private static double lengthOf(MapCoord[] points, int waypoint) {
        double length = 0;
        for (int i = Math.max(waypoint, 0) + 1; i < points.length; i++)
            length += points[i - 1].getDistanceTo(points[i]);
        return length;
    }

    /** The road of the list at the point, or an unnamed local road. */
    private static ValsarenControl.RoadInfo roadAt(MapCoord at) {
        Road road = roadOn(at);
        if (road != null)
            return road.info;
        return new ValsarenControl.RoadInfo("", "", ValsarenControl.RoadClass.LocalRoads,
                ValsarenControl.RoadUsage.Normal, ValsarenControl.RouteNumberSchemeType.Default);
    }

    /** The road of the list at the point, or null. */
    private static Road roadOn(MapCoord at) {
        for (Road road : roads) {
            if (distanceToCourse(at, road.course) < ON_ROAD_IN_METERS)
                return road;
        }
        return null;
    }

    /** Metres from the point to the nearest of the course's straight pieces. */
    private static double distanceToCourse(MapCoord at, MapCoord[] course) {
        double nearest = Double.MAX_VALUE;
        double metersPerLon = METERS_PER_DEGREE * Math.cos(Math.toRadians(at.lat));
        for (int i = 1; i < course.length; i++) {
            double ax = (course[i - 1].lon - at.lon) * metersPerLon, ay = (course[i - 1].lat - at.lat) * METERS_PER_DEGREE;
            double bx = (course[i].lon - at.lon) * metersPerLon, by = (course[i].lat - at.lat) * METERS_PER_DEGREE;
            double dx = bx - ax, dy = by - ay;
            double t = dx == 0 && dy == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / (dx * dx + dy * dy)));
            nearest = Math.min(nearest, Math.hypot(ax + t * dx, ay + t * dy));
        }
        return nearest;
    }

    // ############################## Share my ride ##############################

    /** The ride shared from this device, as the share-my-ride server keeps it; null when none is. */
    private String rideToken;
    private long rideEndMillis;
    private MapCoord[] rideEndPoints;
    private int ridesShared;

    /**
     * The share-my-ride server's answer, as the engine relays it to the listener. A duration shares
     * the ride until then, with its ETA and end points: a new ride gets a token made from its
     * request, and the ride already shared keeps its token (its link) and takes the new end. A token
     * with no duration stops the ride of that token; neither asks which ride is shared. A ride ends
     * by itself at its end. The answer gives the ride's token, seconds left and end points, or an
     * empty token and no time when there is no such ride.
     */
    @Implementation
    protected void nativeShareMyRide(int durationInSeconds, String token, boolean postResult, int etaInSeconds,
                                     MapCoord[] endPoints, Object callback) {
        long now = System.currentTimeMillis();
        if (rideToken != null && now >= rideEndMillis)
            rideToken = null;
        boolean stop = durationInSeconds == 0 && token != null && !token.isEmpty();
        if (durationInSeconds > 0) {
            if (rideToken == null) {
                String request = ++ridesShared + "|" + etaInSeconds + "|" + Arrays.hashCode(endPoints);
                rideToken = java.util.UUID.nameUUIDFromBytes(request.getBytes(StandardCharsets.UTF_8))
                        .toString().substring(0, 8);
            }
            rideEndMillis = now + durationInSeconds * 1000L;
            rideEndPoints = endPoints;
        }
        ValsarenPrivateApi.ShareMyRideResponse response = new ValsarenPrivateApi.ShareMyRideResponse();
        response.trackingToken = "";
        response.points = new MapCoord[0];
        if (rideToken != null && (!stop || token.equals(rideToken))) {
            response.trackingToken = rideToken;
            response.points = rideEndPoints;
            if (stop) {
                rideToken = null;
            } else {
                response.remaining = (int) ((rideEndMillis - now + 999) / 1000);
                response.eta = response.remaining;
            }
        }
        ValsarenPrivateApi.ShareMyRideListener listener = (ValsarenPrivateApi.ShareMyRideListener) callback;
        messages.add(() -> {
            if (!listener.isCancelled())
                listener.onResponse(response);
        });
    }

    // ############################## Speed cameras ##############################

    /**
     * A camera comes into alert when it is near and ahead of the heading, and leaves it when it is
     * behind or far; the engine tells each camera's speed limit as it comes, and tells the close when
     * none is left.
     */
    private void alertCameras() {
        boolean hadAlerts = !alertedCameras.isEmpty();
        alertedCameras.removeIf(camera -> !isAhead(camera));
        for (Camera camera : cameras) {
            if (!alertedCameras.contains(camera) && isAhead(camera)) {
                alertedCameras.add(camera);
                realObject.NotificationManagerOnNewSafetyCameraAlert(camera.speedLimitInKmH, camera.type);
            }
        }
        if (hadAlerts && alertedCameras.isEmpty())
            realObject.NotificationManagerOnCloseSafetyCameraAlert();
    }

    private boolean isAhead(Camera camera) {
        double distance = position.getDistanceTo(camera.location);
        if (distance > CAMERA_ALERT_IN_METERS)
            return false;
        double east = (camera.location.lon - position.lon) * Math.cos(Math.toRadians(position.lat));
        double north = camera.location.lat - position.lat;
        double bearing = Math.toDegrees(Math.atan2(east, north));
        double off = Math.abs(((bearing - heading) % 360 + 540) % 360 - 180);
        return distance < ON_ROAD_IN_METERS || off < 90;
    }

    @Implementation
    protected NearPoiItemAlerter getSpeedCameraAlerter() {
        NearPoiItemAlert[] alerts = new NearPoiItemAlert[alertedCameras.size()];
        for (int i = 0; i < alerts.length; i++) {
            Camera camera = alertedCameras.get(i);
            alerts[i] = new NearPoiItemAlert((float) position.getDistanceTo(camera.location),
                    new NearPoiItemAlert.CameraInfo(camera.speedLimitInKmH));
        }
        return new NearPoiItemAlerter(alerts);
    }

    @Implementation
    protected double getDistanceToSafetyCameraAlert() {
        double nearest = Double.MAX_VALUE;
        for (Camera camera : alertedCameras)
            nearest = Math.min(nearest, position.getDistanceTo(camera.location));
        return nearest;
    }

    // ############################## Map view ##############################

    @Implementation
    protected void setDeviceScreenResolution(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Implementation
    protected float GetMapControlZoom() {
        return zoom;
    }

    @Implementation
    protected void SetMapControlZoom(float zoom) {
        this.zoom = zoom;
        zoomed();
    }

    /** The place under the point stays under it. */
    @Implementation
    protected void SetMapControlZoomAroundPoint(float zoom, float x, float y) {
        MapCoord at = positionOnMap(x, y);
        this.zoom = zoom;
        MapCoord moved = positionOnMap(x, y);
        center = new MapCoord(center.lon + at.lon - moved.lon, center.lat + at.lat - moved.lat);
        zoomed();
    }

    @Implementation
    protected float GetMapControlRotation() {
        return rotation;
    }

    @Implementation
    protected void SetMapControlRotation(float rotation) {
        this.rotation = rotation;
        rotated();
    }

    @Implementation
    protected void SetMapControlRotationAroundPoint(float rotation, float x, float y) {
        this.rotation = rotation;
        rotated();
    }

    /** While it follows the position, the map is centred on it. */
    @Implementation
    protected Object GetMapControlCenter() {
        return snappedToGps && position != null ? position : center;
    }

    @Implementation
    protected void SetMapControlCenter(double longitude, double latitude) {
        center = new MapCoord(longitude, latitude);
        messages.add(() -> callback("MapControlMapMoved", longitude, latitude));
    }

    @Implementation
    protected void SetMapState(float zoom, float rotationX, double longitude, double latitude, float rotationY) {
        this.zoom = zoom;
        this.rotation = rotationX;
        center = new MapCoord(longitude, latitude);
        zoomed();
        rotated();
        messages.add(() -> callback("MapControlMapMoved", longitude, latitude));
    }

    /**
     * The map shows the rectangle within the margins: centred on it, as near as holds it, and no
     * nearer than maxZoom when one is given.
     */
    @Implementation
    protected void FitBounds(double minLon, double minLat, double maxLon, double maxLat, int left, int top,
                             int right, int bottom, boolean animate, float maxZoom, Object listener) {
        double lat = (minLat + maxLat) / 2;
        double width = (maxLon - minLon) * METERS_PER_DEGREE * Math.cos(Math.toRadians(lat));
        double height = (maxLat - minLat) * METERS_PER_DEGREE;
        float fit = (float) Math.max(width / Math.max(1, screenWidth - left - right),
                height / Math.max(1, screenHeight - top - bottom));
        SetMapState(maxZoom > 0 ? Math.max(fit, maxZoom) : (fit > 0 ? fit : zoom), rotation, (minLon + maxLon) / 2, lat, 0);
        if (listener != null) {
            messages.add(() -> ((ValsarenControl.MapAnimationFinishedListener) listener).onFinished(true));
        }
    }

    /** The map scheme loaded last: the stand-in draws no map, so it keeps only the scheme's name. */
    private String mapScheme;

    @Implementation
    protected void loadMapScheme(String schemeName) {
        mapScheme = schemeName;
    }

    @Implementation
    protected String getCurrentMapScheme() {
        return mapScheme;
    }

    /** The map tells its listeners of each change of its view. */
    private void zoomed() {
        float now = zoom;
        messages.add(() -> callback("MapControlOnZoomingIteration", now));
    }

    private void rotated() {
        float now = rotation;
        messages.add(() -> callback("MapControlOnRotatingIteration", now));
    }

    @Implementation
    protected boolean IsMapViewSnappedToGps() {
        return snappedToGps;
    }

    @Implementation
    protected void SetSnapToGps(boolean snapToGps) {
        if (snapToGps == snappedToGps)
            return;
        if (!snapToGps && position != null)
            center = position;
        snappedToGps = snapToGps;
        messages.add(() -> realObject.OnSnapToGps(snapToGps));
    }

    @Implementation
    protected Object GetPositionOnMap(float x, float y) {
        return positionOnMap(x, y);
    }

    @Implementation
    protected Object GetPositionOnScreen(double longitude, double latitude) {
        MapCoord from = (MapCoord) GetMapControlCenter();
        double east = (longitude - from.lon) * METERS_PER_DEGREE * Math.cos(Math.toRadians(from.lat));
        double north = (latitude - from.lat) * METERS_PER_DEGREE;
        double r = Math.toRadians(rotation);
        double right = east * Math.cos(r) - north * Math.sin(r);
        double up = east * Math.sin(r) + north * Math.cos(r);
        return new android.graphics.Point((int) Math.round(screenWidth / 2.0 + right / zoom),
                (int) Math.round(screenHeight / 2.0 - up / zoom));
    }

    /**
     * The POIs within a finger's width of the point, nearest first; with none there, the spot itself
     * with its address.
     */
    @Implementation
    protected Object GetPoiItemsAtScreenPosition(int x, int y) {
        MapCoord at = positionOnMap(x, y);
        ValsarenControl.PoiItemsArray items = (ValsarenControl.PoiItemsArray) GetPoiItemsAtLocation(at.lon, at.lat,
                FINGER_IN_PIXELS * zoom);
        if (items.getSize() > 0)
            return items;
        Address address = (Address) GetAddressAtLocation(at.lon, at.lat);
        return new ValsarenControl.PoiItemsArray(new ValsarenControl.PoiItem[]{new ValsarenControl.PoiItem(at, "",
                address != null ? address : new Address(), new int[0], "")});
    }

    /** The map is flat: metres from the centre turned by the rotation, at the zoom's metres a pixel. */
    private MapCoord positionOnMap(float x, float y) {
        MapCoord from = (MapCoord) GetMapControlCenter();
        double right = (x - screenWidth / 2.0) * zoom;
        double up = (screenHeight / 2.0 - y) * zoom;
        double r = Math.toRadians(rotation);
        double east = right * Math.cos(r) + up * Math.sin(r);
        double north = -right * Math.sin(r) + up * Math.cos(r);
        return new MapCoord(from.lon + east / (METERS_PER_DEGREE * Math.cos(Math.toRadians(from.lat))),
                from.lat + north / METERS_PER_DEGREE);
    }

    // ############################## Touches ##############################

    /**
     * The map's drags from its touches (down 0, move 2, up 1, cancel 3): a finger that moves drags
     * the map with it. Taps and long presses are the map view's own: its gesture detector reports them.
     */
    @Implementation
    protected void OnMapTouchNative(float x, float y, double timestamp, int motionEventAction) {
        switch (motionEventAction) {
            case 0:
                touchDown = new android.graphics.PointF(x, y);
                touchAt = new android.graphics.PointF(x, y);
                dragging = false;
                break;
            case 2:
                if (touchDown == null)
                    break;
                if (!dragging && Math.hypot(x - touchDown.x, y - touchDown.y) > TOUCH_SLOP_IN_PIXELS) {
                    dragging = true;
                    SetSnapToGps(false);
                    messages.add(() -> callback("MapControlOnDraggingStarted"));
                }
                if (dragging) {
                    MapCoord from = positionOnMap(touchAt.x, touchAt.y);
                    MapCoord to = positionOnMap(x, y);
                    SetMapControlCenter(center.lon + from.lon - to.lon, center.lat + from.lat - to.lat);
                }
                touchAt = new android.graphics.PointF(x, y);
                break;
            case 1:
                if (touchDown != null && dragging) {
                    MapCoord at = center;
                    messages.add(() -> callback("MapControlOnDraggingFinished", at.lon, at.lat));
                }
                touchDown = null;
                break;
            default:
                touchDown = null;
        }
    }

    /** The stand-in's voice speaks English only. */
    @Implementation
    protected String[] getSupportedTextToSpeechLocales() {
        return new String[]{"en-US"};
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

    /** POIs of the group within the distance of the point, nearest first. */
    @Implementation
    protected void nativeStartPoiSearch(Object callback, String query, double lon, double lat, int group, int limit,
                                        double distanceKm) {
        MapCoord from = new MapCoord(lon, lat);
        searchGroup(callback, query, group, limit, place -> from.getDistanceTo(place.location) <= distanceKm * 1000
                ? from.getDistanceTo(place.location) : -1);
    }

    /**
     * POIs of the group beside the route ahead, up to the distance along it, in the order they are
     * passed.
     */
    @Implementation
    protected void nativeStartPoiSearchAlongTheRoute(Object callback, String query, int group, int limit,
                                                     double distanceKm) {
        List<MapCoord> ahead = new ArrayList<>();
        ahead.add(position != null ? position : route[nextWaypoint - 1]);
        ahead.addAll(Arrays.asList(route).subList(nextWaypoint, route.length));
        MapCoord[] course = ahead.toArray(new MapCoord[0]);
        searchGroup(callback, query, group, limit, place -> {
            if (distanceToCourse(place.location, course) > ROUTE_CORRIDOR_IN_METERS)
                return -1;
            double along = distanceAlong(course, place.location);
            return along <= distanceKm * 1000 ? along : -1;
        });
    }

    /** Metres along the course to the point of it nearest the place. */
    private static double distanceAlong(MapCoord[] course, MapCoord place) {
        double along = 0, best = Double.MAX_VALUE, bestAlong = 0;
        for (int i = 1; i < course.length; i++) {
            double leg = course[i - 1].getDistanceTo(course[i]);
            double off = distanceToCourse(place, new MapCoord[]{course[i - 1], course[i]});
            if (off < best) {
                best = off;
                double fromStart = course[i - 1].getDistanceTo(place);
                bestAlong = along + Math.sqrt(Math.max(0, fromStart * fromStart - off * off));
            }
            along += leg;
        }
        return bestAlong;
    }

    /**
     * The places of the group that match the text (any when empty), ordered by the measure, which
     * leaves out those it gives a negative value; at most limit of them.
     */
    private void searchGroup(Object callback, String query, int group, int limit,
                             java.util.function.ToDoubleFunction<Place> measure) {
        navmiisdk.ValsarenPrivateApi.PrivatePoiLookupCallback lookup =
                (navmiisdk.ValsarenPrivateApi.PrivatePoiLookupCallback) callback;
        List<Place> found = new ArrayList<>();
        for (Place place : places) {
            boolean inGroup = false;
            for (int category : place.categories)
                inGroup |= categoryGroups.getOrDefault(category, Collections.emptySet()).contains(group);
            if (inGroup && (query == null || query.trim().isEmpty() || matches(place, query))
                    && measure.applyAsDouble(place) >= 0)
                found.add(place);
        }
        found.sort(Comparator.comparingDouble(measure));
        messages.add(() -> {
            for (Place place : found.subList(0, limit > 0 ? Math.min(limit, found.size()) : found.size())) {
                if (lookup.isLookupCancelled())
                    return;
                lookup.onPoiLookupItemAdded(place.toPoiItem());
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

    /** The engine carries the map of each country whose map the store has installed. */
    @Implementation
    protected boolean IsCountryMapLoaded(String country, String state) {
        return ShadowInAppStoreManager.hasMap(country);
    }

    /** Europe's countries that drive on the left, by ISO 3 code. */
    private static final List<String> LEFT_HAND_TRAFFIC = Arrays.asList("GBR", "IRL", "MLT", "CYP");

    @Implementation
    protected boolean IsRightHandTraffic(String country) {
        return !LEFT_HAND_TRAFFIC.contains(country);
    }

    /**
     * Whether each word of the text is in the place's name, street or city, or is its house number
     * or postcode.
     */
    private static boolean matches(Place place, String text) {
        String names = (place.name + "|" + place.address.street + "|" + place.address.city).toLowerCase(Locale.ROOT);
        List<String> numbers = Arrays.asList((place.address.houseNumber + " " + place.address.postalCode)
                .toLowerCase(Locale.ROOT).split(" "));
        String query = text.trim().toLowerCase(Locale.ROOT);
        for (String word : query.split("[\\s,]+")) {
            if (!names.contains(word) && !numbers.contains(word))
                return false;
        }
        return !query.isEmpty();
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
            roads = new ArrayList<>();
            cameras = new ArrayList<>();
            categoryGroups = new java.util.HashMap<>();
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
                    java.util.Set<Integer> groups = new java.util.HashSet<>();
                    for (String group : f.length > 4 && !f[4].isEmpty() ? f[4].split(",") : new String[0])
                        groups.add(navmiisdk.ValsarenPrivateApi.PoiGroup.valueOf(group).ToInt());
                    categoryGroups.put(category.id, groups);
                    continue;
                }
                if (f[0].equals("road")) {
                    Road road = new Road();
                    road.info = new ValsarenControl.RoadInfo(f[1], f[2], ValsarenControl.RoadClass.valueOf(f[3]),
                            ValsarenControl.RoadUsage.valueOf(f[4]), ValsarenControl.RouteNumberSchemeType.Default);
                    road.toll = f[5].equals("toll");
                    road.course = Arrays.stream(f[6].split(";")).map(point -> point.split(","))
                            .map(xy -> new MapCoord(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])))
                            .toArray(MapCoord[]::new);
                    road.speedLimitInKmH = Integer.parseInt(f[7]);
                    roads.add(road);
                    continue;
                }
                if (f[0].equals("camera")) {
                    Camera camera = new Camera();
                    camera.location = new MapCoord(Double.parseDouble(f[1]), Double.parseDouble(f[2]));
                    camera.speedLimitInKmH = Float.parseFloat(f[3]);
                    camera.type = ValsarenControl.SafetyCameraType.valueOf(f[4]).ordinal();
                    cameras.add(camera);
                    continue;
                }
                // What the store sells is the store stand-in's.
                if (f[0].equals("unlock"))
                    continue;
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
