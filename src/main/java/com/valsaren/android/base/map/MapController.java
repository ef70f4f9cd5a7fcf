/*
 * Relays map events from the owning MapFragment to listener lists, one list per listener
 * interface, and forwards commands such as snapping to GPS, rotation and zoom to the fragment's
 * ValsarenControl or to the ZoomHelper. The notify methods are package-private, so only code in
 * this package can fire events, and each event reaches listeners in the order they registered.
 * Zoom, rotation and centre changes, and the three stopped events, tell MapElementsManager to
 * update before any listener runs. The started events and the position, POI, snap and tap events
 * leave the overlay alone. The lists are copy-on-write, so a listener may add or remove listeners
 * inside a callback; the change shows from the next event.
 */
package com.valsaren.android.base.map;

import android.graphics.Point;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import navmiisdk.ValsarenControl;

/**
 * Owned by MapFragment: relays its map events to the registered listeners and keeps the map
 * element overlay in step with the map.
 */
public class MapController {

    public interface OnZoomChangedListener {
        void onZoomChanged(float zoom);
    }

    public interface OnRotationChangedListener {
        void onRotationChanged(float angle);
    }

    public interface OnPositionChangedListener {
        void onPositionChanged(ValsarenControl.MapCoord newCoord);
    }

    public interface OnMapCenterChangedListener {
        void onMapCenterChanged(ValsarenControl.MapCoord newCoord);
    }

    /**
     * A single listener covers all three gestures, and the start and the stop of each gesture
     * arrive as separate calls.
     */
    public interface OnMapStartedStoppedChangedListener {
        void onRotationStarted();

        void onRotationStopped();

        void onMovingStarted();

        void onMovingStopped();

        void onZoomingStarted();

        void onZoomingStopped();
    }

    /**
     * The sender is passed through from the event, so a listener can tell which control reported
     * the change.
     */
    public interface OnSnappedToGpsChangedListener {
        void onSnappedToGpsChanged(ValsarenControl sender, boolean isFollowingGps);
    }

    public interface OnTapOnMapListener {
        void onSingleTapOnMap(Point point);

        void onLongTapOnMap(Point point);
    }

    public interface OnPoiSelectedListener {
        void onPoiSelected(ValsarenControl.PoiItemsArray poiItemsArray);
    }

    public interface OnControlInitializedListener {
        void onControlInitialized(ValsarenControl control);
    }

    public interface OnRouteCalculationFinishedListener {
        void onRouteCalculationFinished(ValsarenControl.RouteCalculationStatus calculationStatus,
                                        ValsarenControl.RouteCalculationReason calculationReason);
    }

    /**
     * The fragment is kept rather than its control; getValsarenControl asks it anew on every
     * command, so commands always reach the control the fragment holds at that moment.
     */
    private final MapFragment mMapFragment;
    /**
     * One overlay manager and one zoom helper exist per controller; they are created with it and
     * shared with callers through the getters.
     */
    private final MapElementsManager mMapElementsManager = new MapElementsManager();
    private final ZoomHelper mZoomHelper = new ZoomHelper();

    /**
     * Duplicates are kept: a listener added twice is called twice per event, and one remove call
     * drops only its first copy.
     */
    private final List<OnZoomChangedListener> zoomListeners = new CopyOnWriteArrayList<>();
    private final List<OnRotationChangedListener> rotationListeners = new CopyOnWriteArrayList<>();
    private final List<OnPositionChangedListener> positionListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapCenterChangedListener> centerListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapStartedStoppedChangedListener> startedStoppedListeners = new CopyOnWriteArrayList<>();
    private final List<OnSnappedToGpsChangedListener> snappedListeners = new CopyOnWriteArrayList<>();
    private final List<OnTapOnMapListener> tapListeners = new CopyOnWriteArrayList<>();
    private final List<OnPoiSelectedListener> poiSelectedListeners = new CopyOnWriteArrayList<>();

    public MapController(MapFragment mapFragment) {
        mMapFragment = mapFragment;
    }

    public MapElementsManager getMapElementsManager() {
        return mMapElementsManager;
    }

    public ZoomHelper getZoomHelper() {
        return mZoomHelper;
    }

    public void addOnZoomChangedListener(OnZoomChangedListener listener) {
        zoomListeners.add(listener);
    }

    public void removeOnZoomChangedListener(OnZoomChangedListener listener) {
        zoomListeners.remove(listener);
    }

    public void addOnRotationChangedListener(OnRotationChangedListener listener) {
        rotationListeners.add(listener);
    }

    public void removeOnRotationChangedListener(OnRotationChangedListener listener) {
        rotationListeners.remove(listener);
    }

    public void addOnPositionChangedListener(OnPositionChangedListener listener) {
        positionListeners.add(listener);
    }

    public void removeOnPositionChangedListener(OnPositionChangedListener listener) {
        positionListeners.remove(listener);
    }

    public void addOnMapCenterChangedListener(OnMapCenterChangedListener listener) {
        centerListeners.add(listener);
    }

    public void removeOnMapCenterChangedListener(OnMapCenterChangedListener listener) {
        centerListeners.remove(listener);
    }

    public void addOnMapStartedStoppedChangedListener(OnMapStartedStoppedChangedListener listener) {
        startedStoppedListeners.add(listener);
    }

    public void removeOnMapStartedStoppedChangedListener(OnMapStartedStoppedChangedListener listener) {
        startedStoppedListeners.remove(listener);
    }

    public void addOnSnappedToGpsChangedListener(OnSnappedToGpsChangedListener listener) {
        snappedListeners.add(listener);
    }

    public void removeOnSnappedToGpsChangedListener(OnSnappedToGpsChangedListener listener) {
        snappedListeners.remove(listener);
    }

    public void addOnTapOnMapListener(OnTapOnMapListener listener) {
        tapListeners.add(listener);
    }

    public void removeOnTapOnMapListener(OnTapOnMapListener listener) {
        tapListeners.remove(listener);
    }

    public void addOnPoiSelectedListener(OnPoiSelectedListener listener) {
        poiSelectedListeners.add(listener);
    }

    public void removeOnPoiSelectedListener(OnPoiSelectedListener listener) {
        poiSelectedListeners.remove(listener);
    }

    /**
     * Not cached, so every command below reads the control from the fragment at the time of the
     * call.
     */
    private ValsarenControl getValsarenControl() {
        return mMapFragment.getValsarenControl();
    }

    /**
     * Makes the map follow the GPS position, or stop following it.
     */
    public void setSnappedToGps(boolean isSnappedToGps) {
        getValsarenControl().setSnapToGps(isSnappedToGps);
    }

    public void startZoomingIn() {
        // true selects zooming in and false zooming out, as startZoomingOut shows.
        mZoomHelper.startZooming(true);
    }

    public void startZoomingOut() {
        mZoomHelper.startZooming(false);
    }

    /**
     * A short click zooms one more step, so a tap zooms even though the held zoom hardly ran.
     */
    public void stopZooming(boolean isShortClick) {
        mZoomHelper.stopZooming(isShortClick);
    }

    public void setMapRotation(float rotation) {
        getValsarenControl().setMapRotation(rotation);
    }

    /**
     * getGpsCoord returns the control's current position and getMapCenterCoord the map centre;
     * neither value is stored here.
     */
    public ValsarenControl.MapCoord getGpsCoord() {
        return getValsarenControl().getCurrentPosition();
    }

    public ValsarenControl.MapCoord getMapCenterCoord() {
        return getValsarenControl().getMapCenter();
    }

    // Zooming, rotating and moving shift every element's screen point, so each iteration moves the
    // overlay along with the map.

    void notifyOnZoomChanged(float zoom) {
        mMapElementsManager.notifyUpdateMapLocation();
        for (OnZoomChangedListener listener : zoomListeners) {
            listener.onZoomChanged(zoom);
        }
    }

    void notifyOnRotationChanged(float rotation) {
        mMapElementsManager.notifyUpdateMapLocation();
        for (OnRotationChangedListener listener : rotationListeners) {
            listener.onRotationChanged(rotation);
        }
    }

    void notifyOnMapCenterChanged(ValsarenControl.MapCoord coord) {
        mMapElementsManager.notifyUpdateMapLocation();
        for (OnMapCenterChangedListener listener : centerListeners) {
            listener.onMapCenterChanged(coord);
        }
    }

    /**
     * These events only call listeners; the overlay is not told to update.
     */
    void notifyOnPoiSelected(ValsarenControl.PoiItemsArray poiItemsArray) {
        for (OnPoiSelectedListener listener : poiSelectedListeners) {
            listener.onPoiSelected(poiItemsArray);
        }
    }

    void notifyOnPositionChanged(ValsarenControl.MapCoord coord) {
        for (OnPositionChangedListener listener : positionListeners) {
            listener.onPositionChanged(coord);
        }
    }

    /**
     * The started events leave the overlay alone; the matching stopped event updates it once more
     * when the gesture ends, on top of the updates from each zoom, rotation or centre change.
     */
    void notifyOnZoomingStarted() {
        for (OnMapStartedStoppedChangedListener listener : startedStoppedListeners) {
            listener.onZoomingStarted();
        }
    }

    void notifyOnZoomingStopped() {
        mMapElementsManager.notifyUpdateMapLocation();
        for (OnMapStartedStoppedChangedListener listener : startedStoppedListeners) {
            listener.onZoomingStopped();
        }
    }

    void notifyOnRotationStarted() {
        for (OnMapStartedStoppedChangedListener listener : startedStoppedListeners) {
            listener.onRotationStarted();
        }
    }

    void notifyOnRotationStopped() {
        mMapElementsManager.notifyUpdateMapLocation();
        for (OnMapStartedStoppedChangedListener listener : startedStoppedListeners) {
            listener.onRotationStopped();
        }
    }

    void notifyOnMovingStarted() {
        for (OnMapStartedStoppedChangedListener listener : startedStoppedListeners) {
            listener.onMovingStarted();
        }
    }

    void notifyOnMovingStopped() {
        mMapElementsManager.notifyUpdateMapLocation();
        for (OnMapStartedStoppedChangedListener listener : startedStoppedListeners) {
            listener.onMovingStopped();
        }
    }

    void notifyOnSnappedToGpsChanged(ValsarenControl sender, boolean snapped) {
        for (OnSnappedToGpsChangedListener listener : snappedListeners) {
            listener.onSnappedToGpsChanged(sender, snapped);
        }
    }

    /**
     * Single and long taps share one listener list, so each tap listener handles both kinds.
     */
    void notifyOnSingleTapOnMap(Point point) {
        for (OnTapOnMapListener listener : tapListeners) {
            listener.onSingleTapOnMap(point);
        }
    }

    void notifyOnLongTapOnMap(Point point) {
        for (OnTapOnMapListener listener : tapListeners) {
            listener.onLongTapOnMap(point);
        }
    }
}
