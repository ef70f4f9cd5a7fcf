/*
 * Feeds a RestoreRouteLeftPanel for a RestoreRouteContent and hands that content to the HUD
 * content manager. Each bind passes the content's RouteSelector to the panel and shows the
 * destination as a PoiItem that is obtained once, by reverse lookup of the last coordinate in
 * locations, then cached. When a MapHelper is present, the same bind zooms the map to a location
 * group built once from all coordinates. The restore listener is kept in the adapter so it also
 * reaches views created later, and it is detached from the view when the panel becomes closed or
 * unused.
 */
package com.valsaren.android.in_car.hud.restore_route;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;

import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.contents_v2.ContentHolder;
import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.hud.contents_v2.elements.RestoreRouteContent;
import com.valsaren.android.base.map.MapHelper;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoAdapter;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoAdapterStatus;

import java.util.List;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

public class RestoreRouteLeftPanelAdapter extends HudInfoAdapter<RestoreRouteLeftPanel> implements ContentHolder {

    public static final String TAG = RestoreRouteContent.TAG;

    @NotNull
    private RestoreRouteContent content;

    @Nullable
    private MapHelper mMapHelper;
    /**
     * Cached destination; null until a reverse lookup finishes with an address, after which binds
     * reuse it without a new lookup.
     */
    private PoiItem mFinalPoiItem;
    private RestoreRouteLeftPanel.OnRestoreClickedListener listener;
    /**
     * Built from locations on the first bind that has a MapHelper and reused for every later zoom.
     */
    private MapHelper.LocationGroup mLocationGroup;
    private List<ValsarenControl.MapCoord> locations;

    public RestoreRouteLeftPanelAdapter(@NotNull RestoreRouteContent content,
                                        @Nullable MapHelper mapHelper,
                                        @NotNull List<ValsarenControl.MapCoord> locations) {
        super();
        this.content = content;
        mMapHelper = mapHelper;
        this.locations = locations;
    }


    @NotNull
    @Override
    public RestoreRouteLeftPanel onCreateView(Context context) {
        RestoreRouteLeftPanel view = new RestoreRouteLeftPanel(context);
        // A listener set before this view existed is applied here.
        if (listener != null) {
            view.setOnRestoreClickedListener(listener);
        }
        return view;
    }

    @Override
    protected void onBindPageView(RestoreRouteLeftPanel view, Context context) {
        view.setRouteSelector(content.getRouteSelector());
        if (mFinalPoiItem == null) {
            // The destination is the last coordinate, so locations must be non-empty here: with
            // three coordinates, index 2 is looked up.
            ValsarenControl.MapCoord mapCoord = locations.get(locations.size() - 1);
            getValsarenControl().startReverseLookup(new ValsarenControl.ReverseLookupCallback() {
                // Holds the latest address reported; if several arrive, only the last one is used.
                ValsarenControl.Address address;

                @Override
                public void onReverseLookupItemAdded(ValsarenControl.Address address) {
                    this.address = address;
                }

                @Override
                public void onReverseLookupFinished() {
                    // The panel is updated through getView() at finish time rather than through
                    // the bound view, and skipped if there is no view then; with no address
                    // nothing is cached, so the next bind looks it up again.
                    if (address != null) {
                        mFinalPoiItem = PoiItemHelper.valueOf(mapCoord, address, ValsarenControl.RecordType.POI);
                        RestoreRouteLeftPanel view = getView();
                        if (view != null) {
                            view.setFinalPoiItem(mFinalPoiItem);
                        }
                    }
                }
            }, mapCoord);
        } else {
            view.setFinalPoiItem(mFinalPoiItem);
        }

        // The map helper is optional; without it there is nothing to zoom
        if (mMapHelper == null) return;
        if (mLocationGroup == null) {
            if (locations == null) return;
            mLocationGroup = mMapHelper.createLocationGroup(locations);
        }
        mMapHelper.sdkZoomTo(mLocationGroup);
    }

    @Override
    protected void onStatusChanged(HudInfoAdapterStatus oldStatus, HudInfoAdapterStatus newStatus) {
        super.onStatusChanged(oldStatus, newStatus);
        // The listener is removed from the view when the status becomes Closed, or Unused with a
        // view present, so a late timer or tap no longer reaches it; the adapter keeps its own
        // copy for views created afterwards.
        if ((newStatus == HudInfoAdapterStatus.Closed
                || (newStatus == HudInfoAdapterStatus.Unused && getView() != null))
                && getView() != null) {
            getView().setOnRestoreClickedListener(null);
        }
    }

    @Override
    public ContentManager.Content getContent() {
        return content;
    }

    /**
     * Stores the listener for views created later and, if a view already exists, applies it to
     * that view at once.
     */
    public void setOnTimeChangedCloseListener(RestoreRouteLeftPanel.OnRestoreClickedListener listener) {
        this.listener = listener;
        if (getView() != null) {
            getView().setOnRestoreClickedListener(listener);
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean onAwaitRequested() {
        return false;
    }

    @Override
    public int getViewWidth(Resources resources) {
        // The panel width is the in_car_left_regular_size dimension in pixels.
        return resources.getDimensionPixelSize(R.dimen.in_car_left_regular_size);
    }

    @NotNull
    private static ValsarenControl getValsarenControl() {
        return (ValsarenSdk.getInstance()).getValsarenControl();
    }
}
