/*
 * Holds the map element providers and keeps their views in the viewer in step with them. Adding a
 * provider makes this object its manager and builds its view. Removing one detaches it and lets
 * the viewer fade the view out. Screen points come from converting each provider's PoiItem
 * location through the ValsarenControl; they are pushed to the viewer and then reported back to
 * the provider. Lifecycle code calls detachMapElements and attachMapElements to drop and rebuild
 * all views while keeping the providers.
 */
package com.valsaren.android.base.map;

import android.graphics.Point;
import android.util.Log;
import android.view.View;

import com.valsaren.android.base.common.poi.models.PoiItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import navmiisdk.ValsarenControl;

/**
 * Keeps the providers and links them to a ValsarenControl, for map-to-screen conversion, and to a
 * MapElementsViewer that holds their views. Either may be missing; view and position work is then
 * skipped.
 */
public class MapElementsManager {
    static final String TAG = "MapElements";

    /**
     * Iterators of ConcurrentLinkedQueue are weakly consistent and never throw
     * ConcurrentModificationException if the queue changes during one of the loops here.
     */
    private Queue<MapElementProvider> mMapElements;
    private ValsarenControl mValsarenControl;
    private MapElementsViewer mViewer;

    public MapElementsManager() {
        mMapElements = new ConcurrentLinkedQueue<>();
    }

    /**
     * A null control first clears all providers and views. It then does not match the stored
     * control, so the field becomes null and the reposition pass returns early. Passing the same
     * instance again does nothing, and a new instance repositions every element.
     */
    public final void setValsarenControl(ValsarenControl valsarenControl) {
        if (valsarenControl == null) {
            clear();
        }
        if (equalsValsarenControl(valsarenControl)) {
            return;
        }
        mValsarenControl = valsarenControl;
        notifyUpdateMapLocation();
    }

    public final boolean isMapElementsEmpty() {
        return mMapElements.isEmpty();
    }

    /**
     * Compares by identity, and returns false whenever no control is stored, even when the
     * argument is null.
     */
    public final boolean equalsValsarenControl(ValsarenControl valsarenControl) {
        return mValsarenControl != null && mValsarenControl == valsarenControl;
    }

    public final void setMapElementsViewer(MapElementsViewer viewer) {
        mViewer = viewer;
    }

    public final void setMapElement(MapElementProvider mapElementProvider) {
        List<MapElementProvider> mapElementProviders = new ArrayList<>();
        mapElementProviders.add(mapElementProvider);
        setMapElementList(mapElementProviders);
    }

    /**
     * Replaces all providers. The old ones are only dropped from the queue, without
     * setManager(null), so they keep a reference to this manager. Null entries are skipped, and
     * every view is rebuilt.
     */
    public final void setMapElementList(List<MapElementProvider> mapElementProviders) {
        mMapElements.clear();
        for (MapElementProvider mapElementProvider : mapElementProviders) {
            addMapElementInList(mapElementProvider);
        }
        recreateViews();
    }

    /**
     * A null array is ignored; otherwise each element is added and gets its own view at once.
     */
    public void addMapElementList(MapElementProvider[] mapElementProviders) {
        if (mapElementProviders == null) {
            return;
        }
        for (MapElementProvider mapElementProvider : mapElementProviders) {
            addMapElement(mapElementProvider);
        }
    }

    public void removeMapElementList(MapElementProvider[] mapElementProviders) {
        for (MapElementProvider mapElementProvider : mapElementProviders) {
            removeMapElement(mapElementProvider);
        }
    }

    public void addMapElement(MapElementProvider mapElementProvider) {
        addMapElementInList(mapElementProvider);
        createView(mapElementProvider);
    }

    /**
     * setManager(null) runs first, so when a provider's own remove() leads here, the nested
     * remove() from setManager finds no manager and stops. The viewer then fades the view out, and
     * onRemoved marks the provider as removed.
     */
    public final void removeMapElement(MapElementProvider mapElementProvider) {
        removeMapElementFromList(mapElementProvider);
        if (mViewer != null) {
            mViewer.removeViewById(mapElementProvider.getId());
        }
        mapElementProvider.onRemoved();
    }

    private void addMapElementInList(MapElementProvider mapElementProvider) {
        if (mapElementProvider != null) {
            mapElementProvider.setManager(this);
            mMapElements.add(mapElementProvider);
        }
    }

    private void removeMapElementFromList(MapElementProvider mapElementProvider) {
        if (mapElementProvider != null) {
            mapElementProvider.setManager(null);
            mMapElements.remove(mapElementProvider);
        }
    }

    final View getMapElementView(MapElementProvider mapElementProvider) {
        if (mViewer == null) {
            return null;
        }
        return mViewer.getViewById(mapElementProvider.getId());
    }

    /**
     * Needs both a control and a viewer. An unknown id finds no provider and the call has no
     * effect.
     */
    public final void notifyUpdateMapElementLocationById(Long mapElementId) {
        if (mMapElements == null || mValsarenControl == null || mViewer == null) {
            return;
        }
        updateMapElementViewPosition(getMapElementById(mapElementId));
    }

    public final void notifyUpdateMapLocation() {
        if (mMapElements == null || mValsarenControl == null || mViewer == null) {
            return;
        }
        for (MapElementProvider mapElementProvider : mMapElements) {
            updateMapElementViewPosition(mapElementProvider);
        }
    }

    public final void notifyUpdateDataElement(Long mapElementId) {
        if (mViewer == null) {
            return;
        }
        MapElementProvider mapElementProvider = getMapElementById(mapElementId);
        if (mapElementProvider == null) {
            return;
        }
        mapElementProvider.notifyDataUpdated();
    }

    /**
     * Linear scan. Ids are boxed Long, so equals compares values, whereas == would match only
     * cached small values such as 0 to 127.
     */
    public final MapElementProvider getMapElementById(Long mapElementId) {
        if (mapElementId == null) {
            return null;
        }
        for (MapElementProvider mapElementProvider : mMapElements) {
            if (mapElementId.equals(mapElementProvider.getId())) {
                return mapElementProvider;
            }
        }
        return null;
    }

    /**
     * Views are destroyed, but the providers stay in the queue with no manager. Their location and
     * data changes are then only stored until attachMapElements sets the manager again and
     * rebuilds the views.
     */
    public final void detachMapElements() {
        destroyViews();
        for (MapElementProvider mapElementProvider : mMapElements) {
            mapElementProvider.setManager(null);
        }
    }

    public final void attachMapElements() {
        for (MapElementProvider mapElementProvider : mMapElements) {
            mapElementProvider.setManager(this);
        }
        recreateViews();
    }

    /**
     * The provider is told its point even when the viewer left the view where it was because the
     * point had not changed.
     */
    private void updateMapElementViewPosition(MapElementProvider mapElementProvider) {
        if (mViewer == null || mapElementProvider == null) {
            return;
        }
        Point point = getMapElementViewPosition(mapElementProvider);
        if (point == null) {
            return;
        }
        mViewer.updatePositionView(mapElementProvider.getId(), point);
        mapElementProvider.notifyPositionUpdated(point);
    }

    private Point getMapElementViewPosition(MapElementProvider mapElementProvider) {
        if (mapElementProvider == null) {
            return null;
        }
        return getMapElementViewPositionByLocation(mapElementProvider.getLocation());
    }

    /**
     * Returns null without a control, so views created then get no position until a later update.
     */
    private Point getMapElementViewPositionByLocation(PoiItem poi) {
        if (mValsarenControl == null || poi == null) {
            return null;
        }
        return mValsarenControl.mapCoordToScreenPoint(poi.location);
    }

    /**
     * The viewer is emptied first so that no id is added twice.
     */
    public final void recreateViews() {
        if (mMapElements == null || mViewer == null) {
            return;
        }
        mViewer.clear();
        for (MapElementProvider mapElementProvider : mMapElements) {
            createView(mapElementProvider);
        }
    }

    public final void destroyViews() {
        if (mViewer == null) {
            return;
        }
        mViewer.clear();
    }

    /**
     * Unlike removeMapElement, this removes views at once with no fade-out and does not call
     * onRemoved.
     */
    public final void clear() {
        if (mViewer != null) {
            mViewer.clear();
        }
        if (mMapElements != null) {
            for (Iterator<MapElementProvider> itr = mMapElements.iterator(); itr.hasNext(); ) {
                MapElementProvider provider = itr.next();
                provider.setManager(null);
                itr.remove();
            }
        }
    }

    /**
     * The view is added at the current screen point, which is null without a control. It is then
     * filled by calling onDataChanged directly rather than through notifyDataUpdated, and any
     * exception from it is logged.
     */
    private void createView(MapElementProvider mapElementProvider) {
        if (mViewer == null) {
            return;
        }

        MapElementView view = mapElementProvider.createView(mViewer.getContext());
        mViewer.addView(mapElementProvider.getId(), view, getMapElementViewPosition(mapElementProvider));

        try {
            //noinspection unchecked
            mapElementProvider.onDataChanged(view);
        } catch (Exception e) {
            Log.w(TAG, "View don't correctly cast for onDataChanged in MapElementManager", e);
        }
    }

    public final ValsarenControl getValsarenControl() {
        return mValsarenControl;
    }
}
