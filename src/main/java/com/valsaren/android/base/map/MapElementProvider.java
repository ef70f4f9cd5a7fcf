/*
 * Gives each map element an id and a map location, and builds its view when the manager asks for
 * one. The manager registers itself through setManager and later calls back in to report the
 * view's screen point and to refresh its data. Location changes, data refreshes and removal pass
 * through the manager; while none is set they only change local state. A removal asked for before
 * a manager is set is carried out once one is.
 */
package com.valsaren.android.base.map;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.View;

import com.valsaren.android.base.common.poi.models.PoiItem;

import navmiisdk.ValsarenControl;

public abstract class MapElementProvider<T extends MapElementView> {
    private static final String TAG = "MapElements";

    /**
     * Shared counter: the first provider gets id 0, the next 1, and so on. The manager and the
     * viewer key their lookups on these ids.
     */
    private static Long lastId = 0L;
    private final Long id;
    private boolean isRemoved;
    private PoiItem mLocation;
    private MapElementsManager mManager;

    public MapElementProvider() {
        id = lastId++;
        isRemoved = false;
        mLocation = new PoiItem(new ValsarenControl.MapCoord(0.0, 0.0));
    }

    public final Long getId() {
        return id;
    }

    /**
     * Without a manager the location is only stored, and it is read when a manager next builds
     * views or repositions all elements.
     */
    public final void setLocation(PoiItem pItem) {
        mLocation = pItem;
        if (null != mManager) {
            mManager.notifyUpdateMapElementLocationById(id);
        }
    }

    /**
     * isRemoved is never cleared, so a removed provider removes itself again from any manager it
     * is given later. With null, nothing more happens.
     */
    final void setManager(MapElementsManager manager) {
        mManager = manager;
        if (isRemoved) {
            remove();
        }
    }

    final MapElementView createView(Context context) {
        return onCreateView(context);
    }

    public PoiItem getLocation() {
        return mLocation;
    }

    public final void remove() {
        // may be called before setManager; setManager repeats the removal then
        isRemoved = true;
        if (null != mManager) {
            mManager.removeMapElement(this);
        }
    }

    public void onRemoved() {
        isRemoved = true;
    }

    /**
     * The cast to T is unchecked, so a view of the wrong type fails inside onDataChanged. That
     * exception, or any other that onDataChanged throws, is logged and not rethrown.
     */
    @SuppressWarnings("unchecked")
    public final void notifyDataUpdated() {
        if (mManager == null) {
            return;
        }

        View childView = mManager.getMapElementView(this);

        if (childView == null) {
            return;
        }

        try {
            onDataChanged((T) childView);
        } catch (Exception e) {
            Log.w(TAG, "View don't correctly cast for onDataChanged in MapElementProvider", e);
        }
    }

    /**
     * Needs a manager: mManager is read without a null check, so call this only while the provider
     * is attached.
     */
    public final ValsarenControl getValsarenControl() {
        return mManager.getValsarenControl();
    }

    final void notifyPositionUpdated(Point screenXy) {
        onPositionChanged(screenXy);
    }

    protected abstract T onCreateView(Context context);

    @SuppressWarnings("all")
    protected void onPositionChanged(Point screenXy) {
    }

    protected abstract void onDataChanged(T view);

}
