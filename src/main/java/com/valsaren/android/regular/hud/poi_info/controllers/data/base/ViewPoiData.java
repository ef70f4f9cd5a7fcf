/*
 * Base for data behind a visible element: it keeps a visibility, a click listener and a sort
 * number, and reports that it has a view. Subclasses call super first in mergeWith and
 * fillInDefault and then handle their own fields, so the base fields are settled before theirs.
 * Clicks reach the listener through notifyOnClick, which passes this object and the element id.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.data.base;

import android.content.Context;
import android.view.View;

import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

public abstract class ViewPoiData extends PoiData {

    /**
     * No-op listener, used by default and whenever null is passed to setOnClickListener.
     */
    public static final OnClickListener NULL_LISTENER = (data, type) -> {
    };
    protected Integer visibility;
    private OnClickListener listener;
    /**
     * Starts at Integer.MAX_VALUE, and mergeWith never copies it, so each object keeps its own
     * number.
     */
    private int sortNumber = Integer.MAX_VALUE;

    public Integer getVisibility() {
        return visibility;
    }

    public ViewPoiData setVisibility(Integer visibility) {
        this.visibility = visibility;
        return this;
    }

    @Override
    public void mergeWith(PoiData src) {
        if (src instanceof ViewPoiData) {
            ViewPoiData cast = (ViewPoiData) src;

            if (cast.getVisibility() != null) {
                setVisibility(cast.visibility);
            }
            if (cast.listener != null) {
                setOnClickListener(cast.listener);
            }
        }
    }

    @Override
    public ViewPoiData fillInDefault(Context context) {
        visibility = View.VISIBLE;
        listener = NULL_LISTENER;
        return this;
    }

    public void notifyOnClick(PoiElementType viewId) {
        // The listener is still null if neither fillInDefault nor setOnClickListener has run,
        // hence the check.
        if (listener != null)
            listener.onClick(this, viewId);
    }

    public ViewPoiData setOnClickListener(OnClickListener listener) {
        this.listener = listener == null ? NULL_LISTENER : listener;
        return this;
    }

    @Override
    public int getSortNumber() {
        return sortNumber;
    }

    @Override
    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

    @Override
    public PoiElementType getType() {
        // Returns null at this level; the concrete data classes override it with their own type.
        return null;
    }

    @Override
    public boolean hasPoiView() {
        return true;
    }

    public interface OnClickListener {
        void onClick(ViewPoiData data, PoiElementType viewId);
    }
}
