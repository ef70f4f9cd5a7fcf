package navmiisdk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.TextUtils;
import android.util.Pair;

import mivono.android.navigationsystem.NavigationSystem;
import navmiisdk.speedcameras.NearPoiItemAlerter;

/**
 * The navigation SDK: map, routing, guidance and look-ups. {@link #create} makes the one
 * implementation, which runs over the native engine.
 */
public abstract class ValsarenControl {

    private static final ValsarenSettings settings = new ValsarenSettings();

    /**
     * Makes the control. Throws ValsarenException when the API key is missing.
     */
    public static ValsarenControl create(Context context, String apiKey) {
        settings.load(context.getApplicationContext());
        return new NavigationSystem(context, apiKey);
    }

    public static ValsarenSettings getSettings() {
        return settings;
    }

    // ############################## Life cycle ##############################

    /**
     * Starts the engine with map update test mode off.
     */
    public void start() {
        start(false);
    }

    public abstract void start(boolean isMapUpdateTestModeEnabled);

    public abstract void destroy();

    public abstract void pause();

    public abstract void resume();

    public abstract void onConfigurationChanged(Configuration configuration);

    public abstract void setResourcePath(String path);

    public abstract void setExternalResourcePath(String path);

    public abstract boolean isMapUpdateTestModeEnabled();

    public abstract void setUrlForTrafficServer(String urlForTrafficServer);

    public abstract void setDownloadedProductsPath(String path);

    public abstract String getDownloadedProductsPath();

    public abstract void setUserDataPath(String path);

    public abstract void addControlEventListener(ControlEventListener l);

    public abstract void removeControlEventListener(ControlEventListener l);

    public abstract void addRenderingCompletedListener(RenderingCompletedListener l);

    public abstract void removeRenderingCompletedListener(RenderingCompletedListener l);

    public abstract void addAudioEventListener(AudioEventListener l);

    public abstract void removeAudioEventListener(AudioEventListener l);

    public abstract void addPoiEventListener(PoiEventListener l);

    public abstract void removePoiEventListener(PoiEventListener l);

    public abstract void clearMapCacheOnDisk();

    public abstract void throwNativeException(String message);

    public abstract String getUniqueID();

    public abstract String[] getSupportedTextToSpeechLocales();

    public abstract void setTextToSpeechLocale(String locale);

    public abstract boolean doesCountryUseMetricSystem(String isoCountryCode);

    public abstract void setGuidanceOutput(GuidanceOutput guidanceOutput);

    public abstract void setTextGuidanceCallback(GuidanceCallback callback);

    // ############################## GPS ##############################

    public abstract void setLocation(Location location);

    public abstract void setLocationUpdatesEnabled(boolean enabled);

    public abstract GpsStatus getGpsStatus();

    public abstract void addGpsStatusListener(GpsStatusListener l);

    public abstract void removeGpsStatusListener(GpsStatusListener l);

    public abstract MapCoord getCurrentPosition();

    public abstract void setCurrentPosition(MapCoord coord);

    public abstract SnappingResult snapPositionToRoad(MapCoord coord, float heading, float speed, SnappingType type);

    // ############################## Map ##############################

    public abstract float getMapZoom();

    public abstract void setMapZoom(float zoom);

    public abstract void setMapZoomAroundPoint(float zoom, Point ptOnScreen);

    public abstract int getMapDetailLevel();

    public abstract float getMapRotation();

    public abstract void setMapRotation(float rotation);

    public abstract void setMapRotationAroundPoint(float rotation, Point ptOnScreen);

    public abstract boolean isMapViewMode3D();

    public abstract void setMapViewMode3D(boolean is3d);

    public abstract boolean isMapCurrentlyIn3D();

    public abstract MapCoord getMapCenter();

    public abstract void setMapCenter(MapCoord coord);

    public abstract void setMapState(float zoom, float rotation, MapCoord center, float pitch);

    public abstract MapCoord screenPointToMapCoord(Point screenPoint);

    public abstract Point mapCoordToScreenPoint(MapCoord mapCoord);

    public abstract void fitBounds(MapRectangle bounds, Rect margin, boolean withAnimation, float maxZoom,
                                   MapAnimationFinishedListener animationFinishedListener);

    public abstract void setSnapToGps(boolean snapToGps);

    public abstract boolean isMapViewSnappedToGps();

    public abstract void loadMapScheme(String schemeName);

    public abstract String getCurrentMapScheme();

    public abstract String[] getAvailableMapSchemes();

    public abstract void makeScreenshot(ScreenshotCallback callback);

    public abstract boolean isCountryMapLoaded(String country, String state);

    public abstract void addMapControlEventListener(MapControlEventListener l);

    public abstract void removeMapControlEventListener(MapControlEventListener l);

    public abstract void addTrafficJamOnRouteEventListener(TrafficJamOnRouteEventListener listener);

    public abstract void removeTrafficJamOnRouteEventListener(TrafficJamOnRouteEventListener listener);

    public abstract void setTrafficJamOnRouteBitmapSize(int width, int height, int density);

    // ############################## Items on map ##############################

    public abstract long createImageOnMap(String imagePath, MapCoord[] waypoints);

    public abstract long createPolylineOnMap(int color, float width, MapCoord[] waypoints);

    public abstract long createTexturedPolylineOnMap(String texturePath, float width, MapCoord[] waypoints);

    public abstract long createMarkerOnMap(Drawable drawable, MapCoord mapCoord, float width, float height, boolean clickable);

    public abstract long createMarkerOnMap(String imagePath, MapCoord coord, float width, float height, boolean clickable);

    public abstract long createDirectedMarkerOnMap(Drawable drawable, MapCoord mapCoord, float width, float height,
                                                   float direction, boolean clickable);

    public abstract long createDirectedMarkerOnMap(String imagePath, MapCoord coord, float width, float height,
                                                   float heading, boolean clickable);

    public abstract void setMarkerPosition(long markerId, MapCoord mapCoord);

    public abstract void setMarkerHeading(long markerId, float heading);

    public abstract void setMarkerImage(long markerId, Drawable drawable, float markerWidth, float markerHeight);

    public abstract void setMarkerImage(long markerId, String imagePath, float markerWidth, float markerHeight);

    public abstract void setMarkerClickable(long markerId, boolean clickable);

    public abstract void setItemOnMapZLevel(long itemId, float zLevel);

    public abstract void deleteItemsOnMap(long[] itemIds);

    public abstract long getMarkerIdAtScreenPosition(Point screenPosition, boolean mustBeClickable);

    public abstract long getMarkerIdAtLocation(MapCoord mapCoord, double radius, boolean mustBeClickable);

    public abstract void insertPointsToPolyline(long polylineId, int pos, MapCoord[] lonLat);

    public abstract void removePointsFromPolyline(long polylineId, int start, int count);

    public abstract int getPolylineSize(long lineId);

    public abstract void addItemsOnMapEventListener(UserItemsOnMapEventListener l);

    public abstract void removeItemsOnMapEventListener(UserItemsOnMapEventListener l);

    // ############################## Routing ##############################

    public abstract void makeRoute(MapCoord[] waypoints);

    public abstract void makeRouteFromGpsPosition(MapCoord[] waypoints);

    public abstract void makeRouteFromGpsPosition(MapCoord[] waypoints, int timeType);

    public abstract void makeRouteFromGpsPosition(MapCoord[] waypoints, boolean fastWay);

    public abstract void makeRouteFromGpsPosition(MapCoord[] waypoints, int timeType, boolean fastWay);

    public abstract void addRoutesFromGpsPosition(MapCoord[] waypoints, int timeType);

    public abstract void cancelRouteCalculation();

    public abstract RouteCalculationStatus getRouteCalculationStatus();

    public abstract boolean isRouteCreated();

    public abstract void clearRoute();

    public abstract int getRoutesCount();

    public abstract MapCoord[] getRoutePolyline(int routeIndex);

    public abstract int getCurrentRouteIndex();

    public abstract void selectRoute(int routeIndex);

    public abstract void applyRoute(int routeIndex);

    public abstract void clearAlternativeRoutes();

    public abstract void setDrawAlternativeRoutesEnabled(boolean enable);

    public abstract void setDrawRouteEnabled(boolean enable);

    public abstract RouteInfo getRouteInfo(int routeIndex);

    public abstract DirectionList getDirectionList();

    public abstract NavigationInfo getNavigationInfo();

    public abstract MapRectangle getBounds(MapCoord[] waypoints);

    public abstract MapRectangle getRouteBounds();

    public abstract MapRectangle getBoundsOfTheRestOfTheRoute();

    public abstract MapRectangle getAlternativeRouteBounds(int index);

    public abstract MapCoord getRouteMarkerLocationOnTheRestOfTheRoute();

    public abstract void enableRerouting(boolean isEnabled);

    public abstract boolean isReroutingEnabled();

    public abstract void setSkipRouteByTrafficTime(float value);

    public abstract void setSkipRouteByTrafficLength(float value);

    public abstract void skipRoute();

    public abstract void startDemoRoute();

    public abstract void stopDemoRoute();

    public abstract boolean isDemoRouteActive();

    public abstract boolean isDrivingBuddyEnabled();

    public abstract void saveCurrentTrack();

    public abstract void addRouteEventsListener(RouteEventsListener l);

    public abstract void removeRouteEventsListener(RouteEventsListener l);

    public abstract void addOnRouteEventListener(OnRouteEventListener l);

    public abstract void removeOnRouteEventListener(OnRouteEventListener l);

    public abstract void addHudEventsListener(HudEventsListener l);

    public abstract void removeHudEventsListener(HudEventsListener l);

    public abstract void addNotificationManagerEventListener(NotificationManagerEventListener l);

    public abstract void removeNotificationManagerEventListener(NotificationManagerEventListener l);

    public abstract void addObjectsAheadDetectorEventListener(ObjectsAheadDetectorEventListener l);

    public abstract void removeObjectsAheadDetectorEventListener(ObjectsAheadDetectorEventListener l);

    public abstract NearPoiItemAlerter getSpeedCameraAlerter();

    public abstract double getDistanceToSafetyCameraAlert();

    // ############################## Look-ups ##############################

    public abstract void startAddressLookup(AddressLookupCallback callback, String address, MapCoord location);

    public abstract void startPoiLookup(PoiLookupCallback callback, String query, int[] categoryIds,
                                        MapCoord location, double radius, int limit);

    public abstract void getFullPoiInfo(PoiItem poiItem, FullPoiInfoCallback callback);

    public abstract void startReverseLookup(ReverseLookupCallback callback, MapCoord location);

    public abstract Pair<String, String> getCountryAndStateCode(MapCoord location);

    public abstract Address getAddressAtLocation(MapCoord location);

    public abstract PoiItemsArray getPoiItemsAtScreenPosition(Point screenPosition);

    public abstract PoiItemsArray getPoiItemsAtLocation(MapCoord location, double radius);

    public abstract CountryInfo getCountryInfo(String country);

    public abstract CountryInfo getCountryInfo(MapCoord location);

    // ############################## Utilities ##############################

    public abstract RouteNumberScheme getRouteNumberScheme(RouteNumberSchemeType numberSchemeType);

    public abstract String formatSpeed(double speed, SpeedUnits inUnits, String outLocale, UnitFormatWidth width);

    /**
     * As formatSpeed, for a speed given as the text of a number.
     */
    public String formatSpeed(String speed, SpeedUnits inUnits, String outLocale, UnitFormatWidth width) {
        return formatSpeed(Double.parseDouble(speed), inUnits, outLocale, width);
    }

    public abstract String formatDistance(double distanceInMeters, DistanceUnits outUnits, String outLocale,
                                          UnitFormatWidth width);

    public abstract FormattedTimePeriod formatTimePeriodForPronouncing(double timeValue, String outLocale,
                                                                       boolean inSeconds);

    // ############################## Types ##############################

    /**
     * A point on the map, longitude first.
     */
    public static class MapCoord {
        private static final double EARTH_RADIUS_IN_METERS = 6371000;

        public double lon;
        public double lat;

        public MapCoord() {
        }

        public MapCoord(double lon, double lat) {
            this.lon = lon;
            this.lat = lat;
        }

        /**
         * The great-circle distance in metres.
         */
        public double getDistanceTo(MapCoord other) {
            double dLat = Math.toRadians(other.lat - lat);
            double dLon = Math.toRadians(other.lon - lon);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(other.lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            return 2 * EARTH_RADIUS_IN_METERS * Math.asin(Math.sqrt(a));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof MapCoord && ((MapCoord) o).lon == lon && ((MapCoord) o).lat == lat;
        }

        @Override
        public int hashCode() {
            return 31 * Double.valueOf(lon).hashCode() + Double.valueOf(lat).hashCode();
        }
    }

    public static class MapRectangle {
        public double minLon;
        public double minLat;
        public double maxLon;
        public double maxLat;

        public MapRectangle(double minLon, double minLat, double maxLon, double maxLat) {
            this.minLon = minLon;
            this.minLat = minLat;
            this.maxLon = maxLon;
            this.maxLat = maxLat;
        }
    }

    /**
     * Base of the look-up callbacks: a cancelled look-up reports nothing more.
     */
    public abstract static class LookupCallback {
        private volatile boolean cancelled;

        public void cancelLookup() {
            cancelled = true;
        }

        public boolean isLookupCancelled() {
            return cancelled;
        }
    }

    public abstract static class AddressLookupCallback extends LookupCallback {
        public abstract void onAddressLookupItemAdded(Address address, double distance, MapCoord location,
                                                      RecordType recordType);

        public abstract void onAddressLookupFinished();
    }

    public abstract static class PoiLookupCallback extends LookupCallback {
        public abstract void onPoiLookupItemAdded(PoiItem item);

        public abstract void onPoiLookupFinished();
    }

    public abstract static class ReverseLookupCallback extends LookupCallback {
        public abstract void onReverseLookupItemAdded(Address address);

        public abstract void onReverseLookupFinished();
    }

    public interface FullPoiInfoCallback {
        void onFinished(boolean success, PoiItem item);

        void onCanceled();
    }

    public interface MapAnimationFinishedListener {
        void onFinished(boolean finished);
    }

    public interface ScreenshotCallback {
        void onScreenshotReady(Bitmap bitmap);
    }

    public interface GuidanceCallback {
        void prononceText(String text);
    }

    public interface ControlEventListener {
        void onControlInitialized();

        void onControlInitializationFailed(ControlInitializationError error);

        void onResourcesPreparationStarted();

        void onResourcesPreparationFinished();

        void onSettingsUpdated();
    }

    public interface RouteEventsListener {
        void onRouteCalculationStarted(RouteCalculationReason reason);

        void onRouteCalculationStatusUpdated(RouteCalculationStatus status, RouteCalculationReason reason,
                                             int value, boolean flag, int[] values);

        void onRouteCleared();

        void onReroutingByTrafficSucceeded(boolean succeeded, int routesCount, int primaryRouteDelay);
    }

    public interface OnRouteEventListener {
        void onWaypointPassed();

        void onArrivalPointReached(boolean finalWaypoint);

        void onDemoRouteStarted();

        void onDemoRouteFinished();

        void onDirectionUpdated(DirectionType type, DirectionType nextType, int distanceToCurrentWaypoint,
                                int timeToCurrentWaypoint, int currentWaypointNumber, String road, float lat,
                                float lon, float bearing, long time);

        void onDirectionListCreated(DirectionList directionList);
    }

    public interface HudEventsListener {
        void onNavigationInfoUpdated();

        void onIsReroutingChanged(boolean isRerouting);

        void onIsNightModeChanged(boolean isNightMode);

        void onIsGpsEnabledChanged(boolean isGpsEnabled);

        void onCountryIso3CodeChanged(String countryIso3Code);

        void onIsSecondaryDisplayConnectedChanged(boolean isConnected);

        void onShouldDrawTrafficOnMapChanged(boolean shouldDraw);
    }

    public interface MapControlEventListener {
        void onZoomingStarted();

        void onZoomingStopped(float zoom);

        void onZoomingIteration(float zoom);

        void onRotatingStarted();

        void onRotatingStopped(float rotation);

        void onRotatingIteration(float rotation);

        void onMovingStarted();

        void onMovingStopped(MapCoord mapCoord);

        void onMovingIteration(MapCoord mapCoord);

        void onLongPressOnMap(Point point);

        void onDoubleTapOnMap(Point point);

        void onSingleTapOnMap(Point point);

        void onPoiSelected(PoiItem poiItem);

        void onSnappingChanged(boolean snap);

        void onGpsPositionReceived(Location location, MapCoord snappedPosition);

        void onExtrapolatedPositionChanged(MapCoord mapCoord);
    }

    public interface UserItemsOnMapEventListener {
        void onUserMarkerClicked(long markerId);

        void onUserMarkerPressed(long markerId);

        void onUserMarkerUnpressed(long markerId);

        void onUserMarkerLongPress(long markerId);
    }

    public interface NotificationManagerEventListener {
        void onNewSafetyCameraAlert(float distance, SafetyCameraType cameraType);

        void onCloseSafetyCameraAlert();
    }

    public interface ObjectsAheadDetectorEventListener {
        void onObstacleAhead(String obstacle, float distance);

        void onObstaclePassed();
    }

    public interface TrafficJamOnRouteEventListener {
        void onBitmapUpdated(Bitmap bitmap);
    }

    public interface RenderingCompletedListener {
        void onRenderingCompleted();
    }

    public interface AudioEventListener {
        void onStartPlaying(boolean isBlocking);

        void onFinishPlaying(boolean isBlocking);
    }

    public interface PoiEventListener {
        void onPoiCategoriesUpdated();
    }

    public interface GpsStatusListener {
        void onGpsStatusChanged(GpsStatus status);
    }

    public enum GpsStatus {
        Off, NoSignal, On
    }

    public enum ControlInitializationError {
        NotEnoughSpace
    }

    public enum RouteCalculationReason {
        NewRoutePlan, Rerouting, ReroutingCausedByTraffic;

        public static RouteCalculationReason FromInt(int value) {
            return values()[value];
        }
    }

    public enum RouteCalculationStatus {
        Ready, InProgress, ReadyToByApplied, Failed_NoCurrentPosition, Failed_NoRoadNearWaypoint,
        Failed_NoRouteFound, Failed_ServerUnreachable;

        public static RouteCalculationStatus FromInt(int value) {
            return values()[value];
        }
    }

    public enum DirectionType {
        None, Start, Finish, Continue, Straight, BearLeft, BearRight, KeepLeft, KeepRight, TurnLeft, TurnRight,
        UTurnLeft, UTurnRight, ExitLeft, ExitRight, JoinLeft, JoinRight, RoundaboutClockwise,
        RoundaboutAnticlockwise, TakeFerry, WaypointReached, ParkAndProceedByFoot;

        public static DirectionType FromInt(int value) {
            return values()[value];
        }
    }

    public enum SafetyCameraType {
        Unknown, Fixed, Average, Mobile, Redlight, RedlightSpeed;

        public static SafetyCameraType FromInt(int value) {
            return values()[value];
        }
    }

    public enum GuidanceOutput {
        Voice, Text;

        public static GuidanceOutput FromInt(int value) {
            return values()[value];
        }

        public int ToInt() {
            return ordinal();
        }
    }

    public enum SnappingType {
        Road;

        public int ToInt() {
            return ordinal();
        }
    }

    public enum SpeedUnits {
        KilometersPerHour, MilesPerHour;

        public int ToInt() {
            return ordinal();
        }
    }

    /**
     * In the order of the units formatter's number units.
     */
    public enum DistanceUnits {
        Meters, Kilometers, Yards, Miles, Feet;

        public static DistanceUnits FromInt(int value) {
            return values()[value];
        }

        public int ToInt() {
            return ordinal();
        }
    }

    public enum CountrySpeedUnits {
        KilometersPerHour, MilesPerHour;

        public static CountrySpeedUnits FromInt(int value) {
            return values()[value];
        }
    }

    public enum CountryDistanceUnits {
        Kilometers, Miles;

        public static CountryDistanceUnits FromInt(int value) {
            return values()[value];
        }
    }

    public enum UnitFormatWidth {
        Narrow, Wide;

        public int ToInt() {
            return ordinal();
        }
    }

    public enum RouteNumberSchemeType {
        Default;

        public int ToInt() {
            return ordinal();
        }
    }

    public enum RecordType {
        Unknown, POI, PostCode, RoadName, CityCenter, CityType1, CityType2, CityType3, CityType4, CityType5
    }

    public static class CountryInfo {
        public String iso3Code = "";
        public CountrySpeedUnits speedUnits = CountrySpeedUnits.KilometersPerHour;
        public CountryDistanceUnits distanceUnits = CountryDistanceUnits.Kilometers;
        public boolean isRightHandTraffic = true;

        public CountryInfo() {
        }

        public CountryInfo(String iso3Code, CountrySpeedUnits speedUnits, CountryDistanceUnits distanceUnits,
                           boolean isRightHandTraffic) {
            this.iso3Code = iso3Code;
            this.speedUnits = speedUnits;
            this.distanceUnits = distanceUnits;
            this.isRightHandTraffic = isRightHandTraffic;
        }
    }

    /**
     * A postal address; any part may be empty.
     */
    public static class Address {
        public String country = "";
        public String county = "";
        public String city = "";
        public String adminHierarchy = "";
        public String street = "";
        public String roadNumber = "";
        public String houseNumber = "";
        public String postalCode = "";

        public Address() {
        }

        public Address(String country, String county, String city, String adminHierarchy, String street,
                       String roadNumber, String houseNumber, String postalCode) {
            this.country = country;
            this.county = county;
            this.city = city;
            this.adminHierarchy = adminHierarchy;
            this.street = street;
            this.roadNumber = roadNumber;
            this.houseNumber = houseNumber;
            this.postalCode = postalCode;
        }
    }

    public enum PoiType {
        Poi, PoiCompact
    }

    /**
     * The kind of road event a POI that is a map report shows.
     */
    public enum MapReportType {
        NONE, TRAFFIC, TRAFFIC_MODERATE, TRAFFIC_HEAVY, TRAFFIC_STANDSTILL, POLICE, POLICE_HIDDEN,
        POLICE_VISIBLE, ACCIDENT, ACCIDENT_MAJOR, ACCIDENT_MINOR, SAFETY_CAMERA, SAFETY_CAMERA_FIXED,
        SAFETY_CAMERA_MOBILE, SAFETY_CAMERA_RED_LIGHT, HAZARD, HAZARD_ON_ROAD, HAZARD_POTHOLE,
        HAZARD_SIDE_OF_ROAD, ROAD_WORKS, ROAD_WORKS_CLOSURE, ROAD_WORKS_SHORT_TERM, ROAD_WORKS_LONG_TERM
    }

    public static class PoiItemUrl {
        public String type;
        public String url;

        public PoiItemUrl(String type, String url) {
            this.type = type;
            this.url = url;
        }

        /**
         * What the link is, e.g. the kind of a tracking link.
         */
        public String getDescription() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class PoiItemPhoneNumber {
        private final String formattedNumber;

        public PoiItemPhoneNumber(String formattedNumber) {
            this.formattedNumber = formattedNumber;
        }

        public String getFormattedNumber() {
            return formattedNumber;
        }
    }

    public static class PoiItemSpecialOffer {
        private final String message;

        public PoiItemSpecialOffer(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class PoiItemComment {
        private final String userName;
        private final String avatarName;
        private final String text;

        public PoiItemComment(String userName, String avatarName, String text) {
            this.userName = userName;
            this.avatarName = avatarName;
            this.text = text;
        }

        public String getUserName() {
            return userName;
        }

        public String getAvatarName() {
            return avatarName;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * A point of interest as the engine knows it. Parts the engine has no data for are empty.
     */
    public static class PoiItem {
        private final MapCoord location;
        private final String name;
        private final Address address;
        private final int[] categories;
        private final String description;

        public PoiItem(MapCoord location, String name, Address address, int[] categories, String description) {
            this.location = location;
            this.name = name;
            this.address = address;
            this.categories = categories;
            this.description = description;
        }

        public MapCoord getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public Address getAddress() {
            return address;
        }

        public boolean isAddressApproximate() {
            return false;
        }

        public int[] getCategories() {
            return categories;
        }

        public PoiItemUrl[] getUrls() {
            return new PoiItemUrl[0];
        }

        public PoiItemUrl[] getTrackingUrls() {
            return new PoiItemUrl[0];
        }

        public String getAreaName() {
            return address.city;
        }

        public String getDisplayAddress() {
            return TextUtils.join(", ", new String[]{address.street, address.city});
        }

        public String[] getImageUrls() {
            return new String[0];
        }

        public PoiItemSpecialOffer getSpecialOffer() {
            return null;
        }

        public boolean isUser() {
            return false;
        }

        public String getUserAvatarPath() {
            return "";
        }

        public boolean isMapReport() {
            return false;
        }

        public MapReportType getMapReportType() {
            return MapReportType.NONE;
        }

        public PoiItemComment[] getComments() {
            return new PoiItemComment[0];
        }

        public PoiItemPhoneNumber[] getPhoneNumbers() {
            return new PoiItemPhoneNumber[0];
        }

        public PoiType getType() {
            return PoiType.Poi;
        }
    }

    public static class PoiItemsArray {
        private final PoiItem[] items;

        public PoiItemsArray(PoiItem[] items) {
            this.items = items;
        }

        public int getSize() {
            return items.length;
        }

        public PoiItem get(int index) {
            return items[index];
        }
    }

    /**
     * One of the routes calculated: its name, length in metres and time in seconds.
     */
    public static class RouteInfo {
        public String name;
        public double length;
        public double routeTime;
        public boolean hasTollRoads;
        /**
         * Where the route's label is put on the map.
         */
        public MapCoord marker;

        public RouteInfo(String name, double length, double routeTime, boolean hasTollRoads, MapCoord marker) {
            this.name = name;
            this.length = length;
            this.routeTime = routeTime;
            this.hasTollRoads = hasTollRoads;
            this.marker = marker;
        }
    }

    /**
     * A manoeuvre of the route and the road it leads onto.
     */
    public static class Direction {
        public DirectionType directionType;
        public String roadName;
        public int roundaboutAngle;
        public int roundaboutExitNumber;
        public float distanceFromPrevDirection;

        public Direction(DirectionType directionType, String roadName, int roundaboutAngle,
                         int roundaboutExitNumber, float distanceFromPrevDirection) {
            this.directionType = directionType;
            this.roadName = roadName;
            this.roundaboutAngle = roundaboutAngle;
            this.roundaboutExitNumber = roundaboutExitNumber;
            this.distanceFromPrevDirection = distanceFromPrevDirection;
        }
    }

    /**
     * The manoeuvres still ahead on the route, the next one first.
     */
    public static class DirectionList {
        private final Direction[] directions;
        private final double distanceToCurrentDirection;

        public DirectionList(Direction[] directions, double distanceToCurrentDirection) {
            this.directions = directions;
            this.distanceToCurrentDirection = distanceToCurrentDirection;
        }

        public int getSize() {
            return directions.length;
        }

        public Direction get(int index) {
            return directions[index];
        }

        public double getDistanceToCurrentDirection() {
            return distanceToCurrentDirection;
        }
    }

    public enum RoadClass {
        Motorways, MainRoads, LocalRoads
    }

    public enum RoadUsage {
        Normal, Ramp
    }

    public static class RoadInfo {
        private final String name;
        private final String number;
        private final RoadClass roadClass;
        private final RoadUsage usage;
        private final RouteNumberSchemeType routeNumberSchemeType;

        public RoadInfo(String name, String number, RoadClass roadClass, RoadUsage usage,
                        RouteNumberSchemeType routeNumberSchemeType) {
            this.name = name;
            this.number = number;
            this.roadClass = roadClass;
            this.usage = usage;
            this.routeNumberSchemeType = routeNumberSchemeType;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public RoadClass getRoadClass() {
            return roadClass;
        }

        public RoadUsage getUsage() {
            return usage;
        }

        public RouteNumberSchemeType getRouteNumberSchemeType() {
            return routeNumberSchemeType;
        }
    }

    /**
     * Guidance at the current position: the next manoeuvre, what is left of the route, and speeds.
     */
    public static class NavigationInfo {
        private final DirectionType directionType;
        private final int distanceToDirectionInMeters;
        private final int distanceToDestinationInMeters;
        private final int passedDistanceInMeters;
        private final int timeToDestinationInSeconds;
        private final RoadInfo currentRoadInfo;
        private final RoadInfo nextRoadInfo;
        private final int speedInKmH;
        private final int speedLimitInKmH;
        private final String countryCode;

        public NavigationInfo(DirectionType directionType, int distanceToDirectionInMeters,
                              int distanceToDestinationInMeters, int passedDistanceInMeters,
                              int timeToDestinationInSeconds, RoadInfo currentRoadInfo, RoadInfo nextRoadInfo,
                              int speedInKmH, int speedLimitInKmH, String countryCode) {
            this.directionType = directionType;
            this.distanceToDirectionInMeters = distanceToDirectionInMeters;
            this.distanceToDestinationInMeters = distanceToDestinationInMeters;
            this.passedDistanceInMeters = passedDistanceInMeters;
            this.timeToDestinationInSeconds = timeToDestinationInSeconds;
            this.currentRoadInfo = currentRoadInfo;
            this.nextRoadInfo = nextRoadInfo;
            this.speedInKmH = speedInKmH;
            this.speedLimitInKmH = speedLimitInKmH;
            this.countryCode = countryCode;
        }

        public DirectionType getDirectionType() {
            return directionType;
        }

        public int getDistanceToDirectionInMeters() {
            return distanceToDirectionInMeters;
        }

        public int getDistanceToDestinationInMeters() {
            return distanceToDestinationInMeters;
        }

        public int getPassedDistanceInMeters() {
            return passedDistanceInMeters;
        }

        public int getTimeToDestinationInSeconds() {
            return timeToDestinationInSeconds;
        }

        public RoadInfo getCurrentRoadInfo() {
            return currentRoadInfo;
        }

        public RoadInfo getNextRoadInfo() {
            return nextRoadInfo;
        }

        public int getSpeedInKmH() {
            return speedInKmH;
        }

        public int getSpeedLimitInKmH() {
            return speedLimitInKmH;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getMotorwayExitNumber() {
            return "";
        }

        public int getRoundAboutAngleInDegrees() {
            return 0;
        }

        public int getRoundAboutExitNumber() {
            return 0;
        }

        public boolean isTrafficInfoDownloadFinished() {
            return true;
        }
    }

    /**
     * How a road number is drawn: its sign image, text colour and padding.
     */
    public static class RouteNumberScheme {
        public String backgroundImagePath = "";
        public int textColor;
        public Rect textPadding = new Rect();
    }

    /**
     * A position put onto the nearest road.
     */
    public static class SnappingResult {
    }

    /**
     * A time period as words to pronounce, one part each ("2 hours"); a part that is zero is empty.
     */
    public static class FormattedTimePeriod {
        public String days;
        public String hours;
        public String minutes;

        public FormattedTimePeriod(String days, String hours, String minutes) {
            this.days = days;
            this.hours = hours;
            this.minutes = minutes;
        }
    }
}
