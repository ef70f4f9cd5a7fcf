/*
 * Shows a route-calculation panel on the in-car HUD and turns the route's final coordinate into a
 * readable destination. The constructor copies the current route plan's coordinates. On bind, the
 * adapter starts a reverse lookup on the last coordinate once and caches the resulting item, then
 * pushes it to whichever view is attached. On first bind it also builds a map location group from
 * the plan. A cancel tap on the view comes back through this adapter and goes to an outside
 * listener.
 */
package com.valsaren.android.in_car.hud.route_calculating;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;

import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.contents_v2.ContentHolder;
import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.hud.contents_v2.elements.RouteCalculationContent;
import com.valsaren.android.base.map.MapHelper;
import com.valsaren.android.base.map.route.routing.IRoutingHelper;
import com.valsaren.android.base.map.route.routing.Route;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoAdapter;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

public class RouteCalculatingAdapter extends HudInfoAdapter<RouteCalculatingView> implements RouteCalculatingView.OnRouteCalculationClickListener,
        ContentHolder {

    /**
     * Same tag as RouteCalculationContent, so getTag and getBaseTag report the tag of the content
     * this adapter holds.
     */
    public static final String TAG = RouteCalculationContent.TAG;
    @NotNull
    private RouteCalculationContent content;
    @Nullable
    private MapHelper mapHelper;

    /**
     * Plan coordinates taken at construction. The list stays empty when there is no route, and
     * then binding starts no reverse lookup.
     */
    private List<ValsarenControl.MapCoord> mLocations = new ArrayList<>();
    private RouteCalculatingView.OnRouteCalculationClickListener mListener;
    /**
     * Destination built from the last plan coordinate. It is cached after a lookup that returns an
     * address, so later binds reuse it instead of querying again.
     */
    private PoiItem mFinalPoiItem;

    /**
     * Built on first bind from mLocations, then kept for the adapter's lifetime.
     */
    private MapHelper.LocationGroup mLocationGroup;

    public RouteCalculatingAdapter(@NotNull RouteCalculationContent content, MapHelper mapHelper) {
        this.content = content;
        this.mapHelper = mapHelper;
        Route route = getRoutingHelper().getRoute();
        if (route != null) {
            // Copied into a new list so the adapter keeps its own list of the plan's coordinates.
            mLocations = new ArrayList<>(route.plan().toList());
        }
    }

    public void setOnRouteCalculationClickListener(RouteCalculatingView.OnRouteCalculationClickListener listener) {
        mListener = listener;
    }

    private void notifyOnRouteCalculationCancelClick() {
        if (mListener != null) {
            mListener.onRouteCalculationCancelClick();
        }
    }

    @Override
    protected void onBindPageView(final RouteCalculatingView view, Context context) {
        if (mFinalPoiItem == null && !mLocations.isEmpty()) {
            // The last plan entry is the destination: for a plan [start, waypoint, destination],
            // the lookup runs on destination.
            final ValsarenControl.MapCoord mapCoord = mLocations.get(mLocations.size() - 1);
            getValsarenControl().startReverseLookup(new ValsarenControl.ReverseLookupCallback() {

                ValsarenControl.Address address;

                @Override
                public void onReverseLookupItemAdded(ValsarenControl.Address address) {
                    // Each reported address overwrites the previous one, so only the last item
                    // added before finishing is used.
                    this.address = address;
                }

                @Override
                public void onReverseLookupFinished() {
                    if (address != null) {
                        mFinalPoiItem = PoiItemHelper.valueOf(mapCoord, address, ValsarenControl.RecordType.POI);

                        // The view is fetched at finish time, not captured from the bind call,
                        // because the result arrives later through the callback. A null view means
                        // nothing is attached, and only the cached item is kept.
                        RouteCalculatingView view = getView();
                        if (view != null) {
                            view.setFinalPoiItem(mFinalPoiItem);
                        }
                    }
                }
            }, mapCoord);
        } else if (mFinalPoiItem != null) {
            // A cached destination goes straight to the newly bound view with no further lookup.
            view.setFinalPoiItem(mFinalPoiItem);
        }

        if (mLocationGroup == null) {
            if (mLocations == null) {
                return;
            }
            mLocationGroup = mapHelper.createLocationGroup(mLocations);
        }
    }

    @NotNull
    @Override
    public RouteCalculatingView onCreateView(Context context) {
        RouteCalculatingView view = new RouteCalculatingView(context);
        view.setOnRouteCalculationClickListener(this);
        return view;
    }

    @Override
    public int getViewWidth(Resources resources) {
        return resources.getDimensionPixelSize(R.dimen.in_car_left_regular_size);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean onAwaitRequested() {
        return false;
    }

    public String getBaseTag() {
        return TAG;
    }

    public final void zoomOut(List<ValsarenControl.MapCoord> mapCoordList) {
        // Builds a fresh group from the given coordinates instead of reusing mLocationGroup, then
        // zooms the map to fit it.
        MapHelper.LocationGroup locationGroup = mapHelper.createLocationGroup(mapCoordList);
        mapHelper.sdkZoomTo(locationGroup);
    }

    @Override
    public void onRouteCalculationCancelClick() {
        // Receives the view's cancel tap and passes it to the listener set through
        // setOnRouteCalculationClickListener. Nothing happens if no listener is set.
        notifyOnRouteCalculationCancelClick();
    }

    @Override
    public ContentManager.Content getContent() {
        return content;
    }

    @NotNull
    private static ValsarenControl getValsarenControl() {
        return ValsarenSdk.getInstance().getValsarenControl();
    }

    private static IRoutingHelper getRoutingHelper() {
        return RoutingHelper.getInstance();
    }
}
