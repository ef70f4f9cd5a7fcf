/*
 * Computes and applies camera states for a map drawn by ValsarenControl inside an Android view,
 * keeping targets clear of screen padding. Callers wire it with setMapView and setValsarenControl.
 * They then either zoom directly through the sdkZoomTo overloads, which reduce every input to a
 * MapRectangle and call fitBounds or setMapCenter, or capture a MapState into a LocationGroup to
 * replay later through setMapState. Both paths read the same padding: MapFragment.MapPadding sums
 * shrink the view rect evenly, and this helper's base plus extra padding insets it per side and
 * shifts screen centers. Zoom completion is reported through a single FinishZoomListener.
 */
package com.valsaren.android.base.map;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.base.hud.controllers.HudModeInfo;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

public class MapHelper {
    /**
     * Zoom level handed to fitBounds when an overload gets neither a level nor a RecordType; it
     * equals the fallback of getMinZoomLevel.
     */
    private static final float DEFAULT_MIN_ZOOM_LEVEL = 2f;

    // region Views ============================================================

    private View mMapView;
    /**
     * Map engine used for projection and camera calls; the sdkZoomTo overloads dereference it
     * without a null check, so setValsarenControl must be called before them.
     */
    private ValsarenControl mValsarenControl;
    /**
     * Only one listener is kept; setFinishZoomListener replaces it, and null turns notifications
     * off.
     */
    private FinishZoomListener finishZoomListener;

    // endregion ================================================================

    // region Fields ============================================================
    private int mBasePaddingLeft = 0;
    private int mBasePaddingRight = 0;
    private int mBasePaddingTop = 0;
    private int mBasePaddingBottom = 0;
    /**
     * Extra padding is added to the base padding of the same side by the getPadding methods;
     * setPadding changes only the base values, so the two are set independently.
     */
    private int mExtraPaddingLeft = 0;
    private int mExtraPaddingRight = 0;
    private int mExtraPaddingTop = 0;
    private int mExtraPaddingBottom = 0;

    // endregion Fields ============================================================

    // region Interfaces ============================================================

    public interface FinishZoomListener {
        /**
         * Gets the flag passed to notificationZoomListener; the sdkZoomTo paths in this class
         * always pass true.
         */
        void onFinishZoom(boolean isCorrect);
    }

    // endregion Interfaces ============================================================

    // region Map Sizes ============================================================

    private int getMapLeft() {
        // With no view the edge is 0; otherwise half of the summed horizontal MapPadding is taken
        // from each side, e.g. a sum of 160 puts the left edge at 80 and getMapRight 80 short of
        // the width.
        if (mMapView == null)
            return 0;
        return MapFragment.MapPadding.horizontalSum() / 2;
    }

    private int getMapTop() {
        if (mMapView == null)
            return 0;
        return MapFragment.MapPadding.verticalSum() / 2;
    }

    private int getMapRight() {
        if (mMapView == null)
            return 0;
        // Integer division drops an odd pixel: a sum of 161 gives 80 on each side.
        return mMapView.getWidth() - MapFragment.MapPadding.horizontalSum() / 2;
    }

    private int getMapBottom() {
        if (mMapView == null)
            return 0;
        return mMapView.getHeight() - MapFragment.MapPadding.verticalSum() / 2;
    }

    private int getMapWidth() {
        if (mMapView == null)
            return 0;
        // Unlike the edge getters, width and height subtract the whole sum, e.g. 1000 wide with a
        // sum of 160 gives 840.
        return mMapView.getWidth() - MapFragment.MapPadding.horizontalSum();
    }

    private int getMapHeight() {
        if (mMapView == null)
            return 0;
        return mMapView.getHeight() - MapFragment.MapPadding.verticalSum();
    }

    // endregion Map Sizes ============================================================

    //region MapState ================================================================

    public static class MapState {
        /**
         * Filled only by the private createMapState; setMapState applies location as the map
         * center together with zoom and rotation.
         */
        private ValsarenControl.MapCoord location;
        private float zoom;
        private float rotation;
        /**
         * View rect computed at capture time; setMapState does not apply it.
         */
        private Rect viewRect;

        /**
         * True when the state was made while HudModeInfo reported GPS snapping, or when the
         * list-based createMapState had to widen a zero-width or zero-height bounding box.
         */
        private boolean isBadMapCenter = false;

    }

    /**
     * Does nothing if either argument is null; otherwise sets zoom, rotation and center in that
     * order, each only when the engine's current value differs, with the center compared through
     * MapCoord.equals.
     */
    public static void setMapState(ValsarenControl valsarenControl, MapState mapState) {
        if (valsarenControl == null || mapState == null)
            return;

        final float zoom = mapState.zoom;
        final float rotation = mapState.rotation;
        final ValsarenControl.MapCoord location = mapState.location;

        if (zoom != valsarenControl.getMapZoom())
            valsarenControl.setMapZoom(zoom);

        if (rotation != valsarenControl.getMapRotation())
            valsarenControl.setMapRotation(rotation);

        if (!valsarenControl.getMapCenter().equals(location))
            valsarenControl.setMapCenter(location);
    }

    //endregion MapState ================================================================

    //region LocationGroup ================================================================

    public static class LocationGroup {
        /**
         * Package-visible so the sdkZoomTo overloads and saveMapStateTo read it directly.
         */
        List<ValsarenControl.MapCoord> locationList;
        MapState mapState;

        public LocationGroup() {
            locationList = new ArrayList<>();
        }

        /**
         * Copies the elements into the group's own list and drops the saved state, which described
         * the old locations; saveMapStateTo must run again to refresh it.
         */
        public void setLocations(List<ValsarenControl.MapCoord> locations) {
            this.locationList.clear();
            this.locationList.addAll(locations);
            this.mapState = null;
        }

        /**
         * Wraps one location in a new list so the single-item path of saveMapStateTo applies.
         */
        public void setLocation(ValsarenControl.MapCoord location) {
            List<ValsarenControl.MapCoord> locations = new ArrayList<>();
            locations.add(location);
            setLocations(locations);
        }

        public MapState getMapState() {
            return mapState;
        }
    }

    //endregion LocationGroup ================================================================

    //region ZoomTo ================================================================

    public void sdkZoomTo(@NotNull LocationGroup locationGroup) {
        sdkZoomTo(locationGroup.locationList);
    }

    /**
     * The RecordType picks the zoom level through getMinZoomLevel.
     */
    public void sdkZoomTo(@NotNull LocationGroup locationGroup, ValsarenControl.RecordType type) {
        sdkZoomTo(locationGroup.locationList, getMinZoomLevel(type));
    }

    public void sdkZoomTo(@NotNull LocationGroup locationGroup, float zoomLevel) {
        sdkZoomTo(locationGroup.locationList, zoomLevel);
    }

    public void sdkZoomTo(@NotNull LocationGroup locationGroup, boolean zoomTo3D, boolean centerOnly, ValsarenControl.RecordType type) {
        sdkZoomTo(locationGroup.locationList, zoomTo3D, centerOnly, getMinZoomLevel(type));
    }

    public void sdkZoomTo(@NotNull List<ValsarenControl.MapCoord> locationList) {
        sdkZoomTo(locationList, true, DEFAULT_MIN_ZOOM_LEVEL);
    }

    public void sdkZoomTo(@NotNull List<ValsarenControl.MapCoord> locationList, float zoomLevel) {
        sdkZoomTo(locationList, true, zoomLevel);
    }

    public void sdkZoomTo(@NotNull ValsarenControl.MapCoord location) {
        sdkZoomTo(location, true);
    }

    public void sdkZoomTo(@NotNull ValsarenControl.MapCoord location, boolean zoomTo3D) {
        List<ValsarenControl.MapCoord> locations = new ArrayList<>();
        locations.add(location);
        sdkZoomTo(locations, zoomTo3D, DEFAULT_MIN_ZOOM_LEVEL);
    }

    public void sdkZoomTo(@NotNull ValsarenControl.MapCoord location, boolean zoomTo3D, ValsarenControl.RecordType type) {
        List<ValsarenControl.MapCoord> locations = new ArrayList<>();
        locations.add(location);
        sdkZoomTo(locations, zoomTo3D, getMinZoomLevel(type));
    }

    /**
     * Converts the list to an array for getBounds and fits the resulting rectangle with centerOnly
     * false.
     */
    public void sdkZoomTo(@NotNull List<ValsarenControl.MapCoord> locationList, boolean zoomTo3D, float zoomLevel) {
        ValsarenControl.MapCoord[] locations = new ValsarenControl.MapCoord[locationList.size()];
        locationList.toArray(locations);
        sdkZoomTo(mValsarenControl.getBounds(locations), zoomTo3D, false, zoomLevel);
    }

    /**
     * Same as the previous overload but forwards centerOnly, so a list can be centered on without
     * changing zoom.
     */
    public void sdkZoomTo(@NotNull List<ValsarenControl.MapCoord> locationList, boolean zoomTo3D, boolean centerOnly, float zoomLevel) {
        ValsarenControl.MapCoord[] locations = new ValsarenControl.MapCoord[locationList.size()];
        locationList.toArray(locations);
        sdkZoomTo(mValsarenControl.getBounds(locations), zoomTo3D, centerOnly, zoomLevel);
    }

    public void sdkZoomTo(@NotNull ValsarenControl.MapRectangle rectangle) {
        sdkZoomTo(rectangle, true, false, DEFAULT_MIN_ZOOM_LEVEL);
    }

    public void sdkZoomTo(@NotNull ValsarenControl.MapRectangle rectangle, float zoomLevel) {
        sdkZoomTo(rectangle, true, false, zoomLevel);
    }

    public void sdkZoomTo(@NotNull ValsarenControl.MapRectangle rectangle, boolean zoomTo3D, boolean centerOnly, float zoomLevel) {
        // Centering only moves the map to the rectangle's middle, keeping its zoom and mode.
        if (centerOnly) {
            // Midpoint of the bounds, e.g. longitudes 10 and 12 give 11; the listener fires right
            // away because no animation callback is involved.
            mValsarenControl.setMapCenter(new ValsarenControl.MapCoord((rectangle.minLon + rectangle.maxLon) / 2,
                    (rectangle.minLat + rectangle.maxLat) / 2));
            notificationZoomListener(true);
            return;
        }
        final Rect rect = generateViewRect();
        // 3D view mode is switched off before fitting whatever zoomTo3D says; zoomTo3D itself is
        // passed on to fitBounds.
        mValsarenControl.setMapViewMode3D(false);
        // The requested level is passed only when zoomTo3D is true; otherwise -1 goes to fitBounds
        // in its place.
        final float zoom = zoomTo3D ? zoomLevel : -1f;

        // Fits the rectangle into the padded view rect, which generateViewRect returns as null
        // when no map view is set.
        mValsarenControl.fitBounds(rectangle,
                rect,
                zoomTo3D,
                zoom,
                new ValsarenControl.MapAnimationFinishedListener() {
                    @Override
                    public void onFinished(boolean b) {
                        // The listener receives true whatever flag the animation reports.
                        notificationZoomListener(true);
                    }
                });
    }

    /**
     * Maps each listed RecordType to a fixed zoom level, e.g. CityType3 gives 20; CityType5,
     * Unknown and CityCenter share 7, and any other constant falls through to 2.
     */
    private float getMinZoomLevel(ValsarenControl.RecordType type) {
        switch (type) {
            case CityType1:
                return 150f;
            case CityType2:
                return 26f;
            case CityType3:
                return 20f;
            case CityType4:
                return 12f;
            case CityType5:
            case Unknown:
            case CityCenter:
                return 7f;
        }
        return 2f;
    }

    public void setFinishZoomListener(FinishZoomListener listener) {
        this.finishZoomListener = listener;
    }

    /**
     * Forwards the flag to the current listener if one is set.
     */
    public void notificationZoomListener(boolean startNavCameraIfNotMoving) {
        if (finishZoomListener != null) {
            this.finishZoomListener.onFinishZoom(startNavCameraIfNotMoving);
        }
    }

    //endregion ZoomTo ================================================================

    //region LocationGroup Map State ================================================================

    public LocationGroup createLocationGroup(ValsarenControl.MapCoord location) {
        return createLocationGroup(location, false);
    }

    /**
     * Builds the group and immediately captures a state from the current camera, so the result
     * depends on the map's zoom, rotation and projection at call time.
     */
    public LocationGroup createLocationGroup(ValsarenControl.MapCoord location, boolean to3D) {
        LocationGroup locationGroup = new LocationGroup();
        locationGroup.setLocation(location);
        saveMapStateTo(locationGroup, to3D);
        return locationGroup;
    }

    /**
     * Several locations take the bounding-box path; exactly one takes the single-point path with
     * to3D false.
     */
    public LocationGroup createLocationGroup(List<ValsarenControl.MapCoord> locationList) {
        LocationGroup locationGroup = new LocationGroup();
        locationGroup.setLocations(locationList);
        saveMapStateTo(locationGroup);
        return locationGroup;
    }

    public void saveMapStateTo(LocationGroup item) {
        saveMapStateTo(item, false);
    }

    /**
     * Null items are ignored; a list of exactly one picks the point-based createMapState with
     * to3D, and any other size picks the list-based one, which ignores to3D and gives null for an
     * empty list.
     */
    public void saveMapStateTo(LocationGroup item, boolean to3D) {
        if (item == null)
            return;

        final List<ValsarenControl.MapCoord> locationList = item.locationList;

        final MapState mapState = locationList.size() == 1 ? createMapState(locationList.get(0), to3D)
                : createMapState(locationList);

        item.mapState = mapState;
    }

    public final MapState createMapState(List<ValsarenControl.MapCoord> locationList) {
        if (mMapView == null || locationList == null || locationList.size() <= 0)
            return null;

        if (mValsarenControl == null)
            return null;

        // A single location is delegated to the point version, so callers get the same result
        // through either entry.
        if (locationList.size() == 1)
            return createMapState(locationList.get(0));

        final MapState mapState = null;

        // Generate points
        final Point[] points = generatePoints(locationList);

        // Generate 'rect' of points
        final Rect sourceRect = generateRect(points);

        // Generate rect of view
        final Rect rect = generateViewRect();

        // When every location failed to project, generatePoints yields an empty array,
        // generateRect gives null and so does this method.
        if (sourceRect == null)
            return null;

        // A box of width or height 0, as from two points on one vertical line, is widened by 1
        // pixel on each side so the isEmpty check below does not reject it, and the state is
        // marked as having a doubtful center.
        boolean isSmallRect = false;
        // Modify source rect for check for bad rect (one point)
        if (sourceRect.right - sourceRect.left <= 0) {
            sourceRect.left -= 1;
            sourceRect.right += 1;
            isSmallRect = true;
        }

        if (sourceRect.bottom - sourceRect.top <= 0) {
            sourceRect.top -= 1;
            sourceRect.bottom += 1;
            isSmallRect = true;
        }

        // Without a usable view rect the method ends with null.
        if (rect == null || rect.isEmpty() || sourceRect.isEmpty())
            return mapState;

        // Center of the unrotated screen box, used both as the rotation pivot and as the new
        // screen center.
        final Point center = getCenterPoint(sourceRect);

        // Rotate back
        final double rotation = Math.toRadians(-mValsarenControl.getMapRotation());
        // Rotates the points in place by the negative of the map rotation around that center, so
        // the box measured next matches the rotation of 0 that the returned state carries.
        rotatePoints(points, center, rotation);
        final Rect sourceRotatedRect = generateRect(points);

        if (sourceRotatedRect == null)
            return null;

        // Calculate factor for modify center point for 'rect'
        final float factor = getFactor(sourceRotatedRect, rect);

        // Modify center point for rect
        modifyPoint(center, factor);

        // Compute location for new center
        final ValsarenControl.MapCoord location = mValsarenControl.screenPointToMapCoord(center);

        // The factor is the smaller of the view-to-box height and width ratios, so both fit: a
        // view of 800 by 600 and a box of 400 by 200 give min(3, 2) = 2, and a current zoom of 50
        // becomes 25. The center was shifted by the padding offset divided by that same factor.
        MapState result = createMapState(mValsarenControl.getMapZoom() / factor, 0, location);

        // The private createMapState may already have set the flag from GPS snapping; only if not
        // does the widened-box result decide it.
        if (result != null && !result.isBadMapCenter)
            result.isBadMapCenter = isSmallRect;

        return result;
    }

    public MapState createMapState(ValsarenControl.MapCoord location) {
        return createMapState(location, false);
    }

    public MapState createMapState(ValsarenControl.MapCoord location, boolean to3D) {
        if (mValsarenControl == null)
            return null;

        // When HudModeInfo reports GPS snapping, zoom 1 and the current rotation are used with the
        // location itself as center, skipping the padding shift.
        boolean snappedToGps = HudModeInfo.isSnappedToGps();

        if (snappedToGps)
            return createMapState(1, mValsarenControl.getMapRotation(), location);

        float from;
        float to;

        from = mValsarenControl.getMapZoom();
        // With to3D, to is 1, so the state keeps the current zoom and shifts by the full padding
        // offset. Without it, to equals the current zoom, so the state zoom from / to is 1 and the
        // shift shrinks by that zoom, e.g. from 4 turns a 40-pixel shift into 10.
        to = to3D ? 1f : from;

        Point source = mValsarenControl.mapCoordToScreenPoint(location);

        // Copies the projected point so source stays intact for the comparison below.
        Point result = new Point(source.x, source.y);

        modifyPoint(result, to);

        // When the shift is zero, as with equal opposite paddings, the original location is reused
        // rather than projected back from the screen.
        final ValsarenControl.MapCoord centerOfScreen = source.equals(result) ? location : mValsarenControl
                .screenPointToMapCoord(result);

        // Rotation is kept only for to3D; otherwise the state uses rotation 0.
        return createMapState(from / to,
                to3D ? mValsarenControl.getMapRotation() : 0,
                centerOfScreen);
    }

    //endregion LocationGroup Map State ================================================================

    //region Padding setter/getters ================================================================

    final public int getPaddingLeft() {
        // Effective padding of a side is base plus extra; generateViewRect and modifyPoint read
        // these getters.
        return mBasePaddingLeft + mExtraPaddingLeft;
    }

    final public int getPaddingRight() {
        return mBasePaddingRight + mExtraPaddingRight;
    }

    final public int getPaddingTop() {
        return mBasePaddingTop + mExtraPaddingTop;
    }

    final public int getPaddingBottom() {
        return mBasePaddingBottom + mExtraPaddingBottom;
    }

    final public void setExtraPaddingLeft(int extraPaddingLeft) {
        mExtraPaddingLeft = extraPaddingLeft;
    }

    final public void setExtraPaddingRight(int extraPaddingRight) {
        mExtraPaddingRight = extraPaddingRight;
    }

    final public void setExtraPaddingBottom(int extraPaddingBottom) {
        mExtraPaddingBottom = extraPaddingBottom;
    }

    final public void setExtraPaddingTop(int extraPaddingTop) {
        mExtraPaddingTop = extraPaddingTop;
    }

    /**
     * Parameters come in the order left, right, top, bottom, unlike Rect's left, top, right,
     * bottom; the log line uses the same order as the parameters.
     */
    public void setPadding(int left, int right, int top, int bottom) {
        mBasePaddingLeft = left;
        mBasePaddingTop = top;
        mBasePaddingRight = right;
        mBasePaddingBottom = bottom;

        LOG.I("MapHelper", String.format("Padding = %s, %s, %s, %s", left, right, top, bottom));
    }

    //endregion Padding setter/getters ================================================================

    //region Project methods ================================================================

    public void setValsarenControl(ValsarenControl valsarenControl) {
        this.mValsarenControl = valsarenControl;
    }

    public void setMapView(View mapView) {
        this.mMapView = mapView;
    }


    /**
     * Insets only the left edge by the effective left padding.
     */
    private void modifyRectLeftSide(@NotNull Rect rect) {
        rect.left += getPaddingLeft();
    }

    /**
     * Shrinks the rect by the effective padding on all four sides.
     */
    private void modifyRect(@NotNull Rect rect) {
        rect.bottom -= getPaddingBottom();
        rect.right -= getPaddingRight();
        rect.left += getPaddingLeft();
        rect.top += getPaddingTop();
    }

    private void modifyPoint(@NotNull Point point) {
        modifyPoint(point, 1f);
    }

    /**
     * Shifts the point by half the left-minus-right and top-minus-bottom padding, divided by to:
     * left 100 and right 20 lower x by 40 when to is 1, or by 20 when to is 2. The halving is
     * integer division before the float division, and the compound assignment truncates back to
     * int.
     */
    private void modifyPoint(@NotNull Point point, float to) {
        point.x -= (getPaddingLeft() - getPaddingRight()) / 2 / to;
        point.y -= (getPaddingTop() - getPaddingBottom()) / 2 / to;
    }

    @Nullable
    private Point[] generatePoints(List<ValsarenControl.MapCoord> locationList) {
        // Returns null without an engine or list; locations the engine projects to null are
        // skipped, so the array can be shorter than the list or empty.
        if (mValsarenControl == null || locationList == null)
            return null;

        List<Point> list = new ArrayList<>();
        Point point;
        for (ValsarenControl.MapCoord location : locationList) {
            point = mValsarenControl.mapCoordToScreenPoint(location);

            if (point != null)
                list.add(point);
        }

        final Point[] result = new Point[list.size()];

        list.toArray(result);

        return result;
    }

    @Nullable
    private Rect generateRect(Point[] points) {
        // Axis-aligned bounding box of the points in screen pixels, seeded from the first point;
        // null for a null or empty array.
        if (points == null || points.length <= 0)
            return null;

        int left = points[0].x;
        int top = points[0].y;
        int right = points[0].x;
        int bottom = points[0].y;

        for (Point point : points) {
            left = Math.min(point.x, left);
            top = Math.min(point.y, top);
            right = Math.max(point.x, right);
            bottom = Math.max(point.y, bottom);
        }

        return new Rect(left, top, right, bottom);
    }

    private void rotatePoints(Point[] points, Point center, double rotation) {
        for (Point point : points) {
            rotatePoint(point, center, rotation);
        }
    }

    /**
     * Rotates the point about center by the given radians and writes the result back into point,
     * truncating each coordinate toward zero through the int cast.
     */
    private void rotatePoint(Point point, Point center, double rotation) {
        int cx = point.x;
        int cy = point.y;

        int ox = center.x;
        int oy = center.y;

        point.x = (int) ((cx - ox) * Math.cos(rotation) - (cy - oy) * Math.sin(rotation) + ox);
        point.y = (int) ((cx - ox) * Math.sin(rotation) + (cy - oy) * Math.cos(rotation) + oy);
    }

    /**
     * Returns the smaller of the two to-over-from size ratios, so scaling from by it fits inside
     * to in both dimensions.
     */
    private static float getFactor(@NotNull Rect from, @NotNull Rect to) {
        float factorH = to.height() / (float) from.height();
        float factorW = to.width() / (float) from.width();
        return Math.min(factorH, factorW);
    }

    /**
     * Every state starts with its bad-center flag taken from HudModeInfo GPS snapping and gets a
     * fresh view rect, which is null without a map view.
     */
    private MapState createMapState(float zoom, float rotation, ValsarenControl.MapCoord location) {
        final MapState mapState = new MapState();

        mapState.isBadMapCenter = HudModeInfo.isSnappedToGps();
        mapState.zoom = zoom;
        mapState.location = location;
        mapState.rotation = rotation;
        mapState.viewRect = generateViewRect();

        return mapState;
    }

    private Point getCenterPoint(@NotNull Rect rect) {
        return new Point(rect.centerX(), rect.centerY());
    }

    /**
     * Map area from the edge getters, then inset by this helper's padding: a view 1000 pixels wide
     * with a MapPadding horizontal sum of 200 spans 100 to 900, and left and right padding of 50
     * and 30 narrow it to 150 to 870.
     */
    private Rect generateViewRect() {
        if (mMapView == null)
            return null;

        Rect rect = new Rect(getMapLeft(), getMapTop(), getMapRight(), getMapBottom());

        modifyRect(rect);

        return rect;
    }

    //endregion Project methods ====================================================================
}
