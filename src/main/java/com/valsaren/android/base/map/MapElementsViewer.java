/*
 * Frame layout that holds the map element views, with a map from provider id to each view and the
 * last screen point applied to it. The manager adds, moves and removes views by id. A move is
 * applied only when the point differs from the stored one. A removal drops the id at once but
 * leaves the child attached while its fade-out runs.
 */
package com.valsaren.android.base.map;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

public class MapElementsViewer extends FrameLayout {
    private static final String TAG = "MapElements";

    private HashMap<Long, MapElement> mMapElements = new HashMap<>();

    public MapElementsViewer(Context context) {
        super(context);
    }

    public MapElementsViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapElementsViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MapElementsViewer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns false for a null point or for an id with no entry.
     */
    final boolean updatePositionView(Long id, Point position) {
        if (position == null) {
            return false;
        }
        return updatePositionView(mMapElements.get(id), position);
    }

    public final View getViewById(Long mapElementId) {
        if (mapElementId == null) {
            return null;
        }
        MapElement mapElement = mMapElements.get(mapElementId);
        if (mapElement == null) {
            return null;
        }
        return mapElement.view;
    }

    /**
     * A stored null point never equals a real one, so a view added without a position takes the
     * first point it is given.
     */
    private boolean updatePositionView(MapElement mapElement, Point position) {
        if (mapElement == null) {
            return false;
        }

        if (mapElement.view == null) {
            return false;
        }

        // A point equal to the stored position leaves the view untouched and reports
        // false.
        if (position.equals(mapElement.position)) {
            return false;
        }

        mapElement.view.setPosition(position);
        mapElement.position = position;
        return true;
    }

    /**
     * Children are removed at once, with no fade-out.
     */
    public final void clear() {
        mMapElements.clear();
        removeAllViews();
    }

    /**
     * An entry with the same id is replaced in the map, but this call does not remove the earlier
     * child view.
     */
    public final void addView(Long id, MapElementView view, Point position) {
        MapElement me = new MapElement(view, position);
        mMapElements.put(id, me);
        view.setTag(id);
        // The position is applied before the view is attached, so the fade-in starts in place. A
        // null position is left for a later update, since MapElementView.setPosition fails on it.
        if (position != null) {
            me.view.setPosition(position);
        }
        view.addSelfTo(this);
    }

    /**
     * Every child is cast to MapElementView, so only such views may be added here. Each one starts
     * its fade-in as it is attached.
     */
    @Override
    public void onViewAdded(View view) {
        super.onViewAdded(view);
        //noinspection ConstantConditions
        ((MapElementView) view).notifyViewAdded();
    }

    /**
     * The id is removed from the map before the fade-out starts, so lookups and position updates
     * stop at once while the child stays until the animation finishes.
     */
    public void removeViewById(Long mapElementId) {
        View child = getViewById(mapElementId);
        if (child != null) {
            //noinspection ConstantConditions
            MapElementView mapElementView = (MapElementView) child;
            mMapElements.remove(mapElementId);
            mapElementView.removeSelfFrom(this);
        }
    }

    private class MapElement {
        Point position;
        MapElementView view;

        public MapElement(MapElementView view, Point position) {
            this.position = position;
            this.view = view;
        }
    }
}
