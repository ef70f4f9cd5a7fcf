/*
 * Owns the map view and the element overlay, and ties them to the app's ValsarenControl and to
 * MapController. Setup that needs only the control happens in onCreate, and the instance is
 * retained; view wiring repeats in each onCreateView. Gesture, zoom, rotation, GPS and POI events
 * arrive through the listener methods and are forwarded to the controller. Layout changes become
 * map-ready or rotation callbacks. Between onResume and onPause the map surface is registered with
 * MySpin, and rendered frames are captured while it is connected.
 */
package com.valsaren.android.base.map;

import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.bosch.myspin.serversdk.service.client.opengl.MySpinSurfaceViewHandle;
import com.rentanex.android.navmiiviews.fragments.base.ValsarenFragment;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.base.myspin.MySpinRxWrapper;

import navmiisdk.MapView;
import navmiisdk.ValsarenControl;

import rx.Subscription;

/**
 * Hosts the map view and the element overlay, forwards ValsarenControl map events to MapController,
 * and registers the map surface with MySpin while resumed.
 */
public class MapFragment extends ValsarenFragment implements ValsarenControl.MapControlEventListener, View.OnLayoutChangeListener {
    /**
     * Static, so every MapFragment instance shares one padding state.
     */
    static final ResizeableSides MapPadding = new ResizeableSides();
    private MapController mMapController = new MapController(this);
    private boolean hasRoute = false;
    private MapElementsViewer mMapElementsViewer;
    private MapHelper mMapHelper = new MapHelper();
    private MapView mMapView;
    private Subscription mySpinSubscription;
    /**
     * Kept in a final field so the very same instance can be removed again. After each render it
     * captures a GL frame for MySpin, but only while a handle is held.
     */
    private final ValsarenControl.RenderingCompletedListener renderingCompletedListener;
    private MySpinSurfaceViewHandle mySpinSurfaceViewHandle;

    public MapFragment() {
        renderingCompletedListener = () -> {
            if (mySpinSurfaceViewHandle != null) {
                mySpinSurfaceViewHandle.captureOpenGl();
            }
        };
    }

    /**
     * The transaction is committed first. The view is then shifted only along the axes whose size
     * changed, and fixate runs last. Without a view the commit still happens, but fixate is
     * skipped.
     */
    public void resizePadding(ResizeableSides.Transaction transaction) {
        MapPadding.commit(transaction);
        if (getView() == null) return;
        if (MapPadding.isHorizontalSizeChanged()) {
            getView().setTranslationX(MapPadding.horizontalCenterSmoothOffset());
        }
        if (MapPadding.isVerticalSizeChanged()) {
            getView().setTranslationY(MapPadding.verticalCenterSmoothOffset());
        }
        MapPadding.fixate();
    }

    public MapHelper getMapHelper() {
        return mMapHelper;
    }

    /**
     * setRetainInstance(true) keeps this instance across configuration changes, so the listener
     * added here is removed in onDestroy, not in onDestroyView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        mMapController.getMapElementsManager().setValsarenControl(getValsarenControl());
        mMapHelper.setValsarenControl(getValsarenControl());

        getValsarenControl().addMapControlEventListener(this);
    }

    /**
     * Element views are destroyed while the fragment is stopped; the providers stay and get views
     * back in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();

        mMapView.onStop();
        mMapController.getMapElementsManager().detachMapElements();
    }

    /**
     * attachMapElements rebuilds the views at their current points. The pass that follows also
     * calls notifyPositionUpdated on each provider.
     */
    @Override
    public void onStart() {
        super.onStart();

        mMapView.onStart();
        mMapController.getMapElementsManager().attachMapElements();
        mMapController.getMapElementsManager().notifyUpdateMapLocation();
    }

    /**
     * The current connection state is applied right after subscribing, so the capture listener is
     * set up without waiting for a change.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        mySpinSurfaceViewHandle = MySpinServerSDK.sharedInstance().registerSurfaceView(mMapView.getSurfaceView());
        mySpinSubscription = MySpinRxWrapper.getIsConnected(MySpinServerSDK.sharedInstance())
                .subscribe(b -> onMySpinConnectedChanged());
        onMySpinConnectedChanged();
    }

    /**
     * Removing before adding keeps repeated calls from registering the listener twice.
     */
    private void onMySpinConnectedChanged() {
        ValsarenControl valsarenControl = getValsarenControl();
        valsarenControl.removeRenderingCompletedListener(renderingCompletedListener);
        if (MySpinServerSDK.sharedInstance().isConnected()) {
            valsarenControl.addRenderingCompletedListener(renderingCompletedListener);
        }
    }

    /**
     * Undoes onResume. The handle is set to null so that a later render callback skips the
     * capture.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        MySpinServerSDK.sharedInstance().unregisterSurfaceView(mMapView.getSurfaceView());
        mySpinSurfaceViewHandle = null;
        getValsarenControl().removeRenderingCompletedListener(renderingCompletedListener);
        if (mySpinSubscription != null) {
            mySpinSubscription.unsubscribe();
        }
    }

    /**
     * mMapView is null here when onDestroyView has already destroyed it, so the map view is not
     * destroyed twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mMapView != null) {
            mMapView.onDestroy();
        }
        getValsarenControl().removeMapControlEventListener(this);
        ValsarenApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with the container's layout params but not attached to it; the
        // fragment manager adds the returned root view itself.
        View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        mMapView = (MapView) rootView.findViewById(R.id.map_view);
        mMapView.setValsarenControl(getValsarenControl());
        mMapView.addOnLayoutChangeListener(this);
        mMapElementsViewer = (MapElementsViewer) rootView.findViewById(R.id.map_elements);
        mMapController.getZoomHelper().setValsarenControl(getValsarenControl());
        mMapController.getMapElementsManager().setMapElementsViewer(mMapElementsViewer);
        mMapHelper.setMapView(mMapView);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        return rootView;
    }

    public View getMapView() {
        return mMapView;
    }

    @Override
    public void onZoomingIteration(float zoom) {
        if (mMapController != null) {
            mMapController.notifyOnZoomChanged(zoom);
        }
    }

    @Override
    public void onZoomingStarted() {
        if (mMapController != null) {
            mMapController.notifyOnZoomingStarted();
        }
    }

    /**
     * The final zoom value is not passed on; the controller only gets the stop event. Rotation and
     * moving stops behave the same way.
     */
    @Override
    public void onZoomingStopped(float zoom) {
        if (mMapController != null) {
            mMapController.notifyOnZoomingStopped();
        }
    }

    @Override
    public void onRotatingIteration(float rotation) {
        if (mMapController != null) {
            mMapController.notifyOnRotationChanged(rotation);
        }
    }

    @Override
    public void onRotatingStarted() {
        if (mMapController != null) {
            mMapController.notifyOnRotationStarted();
        }
    }

    @Override
    public void onRotatingStopped(float rotation) {
        if (mMapController != null) {
            mMapController.notifyOnRotationStopped();
        }
    }

    /**
     * Only the matched map position is forwarded; the raw Location is not used.
     */
    @Override
    public void onGpsPositionReceived(Location loc, ValsarenControl.MapCoord matchedPos) {
        if (mMapController != null) {
            mMapController.notifyOnPositionChanged(matchedPos);
        }
    }

    @Override
    public void onMovingIteration(ValsarenControl.MapCoord mapCoord) {
        if (mMapController != null) {
            mMapController.notifyOnMapCenterChanged(mapCoord);
        }
    }

    @Override
    public void onMovingStarted() {
        if (mMapController != null) {
            mMapController.notifyOnMovingStarted();
        }
    }

    @Override
    public void onMovingStopped(ValsarenControl.MapCoord mapCoord) {
        if (mMapController != null) {
            mMapController.notifyOnMovingStopped();
        }
    }

    @Override
    public void onLongPressOnMap(Point point) {
        if (mMapController != null) {
            mMapController.notifyOnLongTapOnMap(point);
        }
    }

    @Override
    public void onDoubleTapOnMap(Point point) {

    }

    @Override
    public void onSingleTapOnMap(Point screenXy) {
        if (mMapController != null) {
            mMapController.notifyOnSingleTapOnMap(screenXy);
        }
    }

    @Override
    public void onSnappingChanged(boolean snapTrack) {
        if (mMapController != null) {
            mMapController.notifyOnSnappedToGpsChanged(getValsarenControl(), snapTrack);
        }
    }

    @Override
    public void onExtrapolatedPositionChanged(ValsarenControl.MapCoord mapCoord) {

    }

    public MapController getMapController() {
        return mMapController;
    }

    /**
     * The single POI is wrapped in a one-element PoiItemsArray for the controller.
     */
    @Override
    public void onPoiSelected(ValsarenControl.PoiItem poiItem) {
        System.out.println(123);
        if (mMapController != null) {
            mMapController.notifyOnPoiSelected(new ValsarenControl.PoiItemsArray(new ValsarenControl.PoiItem[]{poiItem}));
        }
    }

    public interface MapHolder {
        MapController getMapController();

        MapHelper getMapHelper();

        View getMapView();
    }

    /**
     * Each time the view goes, the zoom helper is detached from the control and the map view is
     * destroyed and set to null, while the retained fragment lives on.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMapController.getZoomHelper().setValsarenControl(null);
        mMapView.onDestroy();
        mMapView = null;
    }

    private void notifyIsActivated() {
        if (changeMapViewReadyListener != null) changeMapViewReadyListener.onMapViewReady();
    }

    private void notifyRotationWithoutCenterChange() {
        if (changeMapViewReadyListener != null)
            changeMapViewReadyListener.rotationWithoutCenterChange();
    }

    /**
     * The first layout with a control only records the map centre. After that, a layout with
     * exactly the same lat and lon reports rotationWithoutCenterChange, and any other centre is
     * stored and reports onMapViewReady. For example, with (10.0, 20.0) recorded, a layout at
     * (10.0, 20.0) gives the rotation callback and one at (10.5, 20.0) gives the ready callback.
     */
    @Override
    public void onLayoutChange(View v, int leftValue, int topValue, int rightValue, int bottomValue, int oldLeftValue, int oldTopValue, int oldRightValue, int oldBottomValue) {
        if (center == null && getValsarenControl() != null) {
            center = getValsarenControl().getMapCenter();
        } else if (getValsarenControl().getMapCenter().lat == center.lat && getValsarenControl().getMapCenter().lon == center.lon) {
            notifyRotationWithoutCenterChange();
        } else {
            center = getValsarenControl().getMapCenter();
            notifyIsActivated();
        }
    }


    public interface ChangeMapViewReady {
        void onMapViewReady();

        void rotationWithoutCenterChange();
    }

    /**
     * There is a single listener: setting another replaces it, and null silences both callbacks.
     */
    private ChangeMapViewReady changeMapViewReadyListener;
    /**
     * Stays null until the first layout change while a control is available.
     */
    private ValsarenControl.MapCoord center = null;

    public void setChangeMapViewReadyListener(ChangeMapViewReady changeMapViewReadyListener) {
        this.changeMapViewReadyListener = changeMapViewReadyListener;
    }
}
