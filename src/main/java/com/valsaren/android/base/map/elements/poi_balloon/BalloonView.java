/*
 * Shows the balloon over a selected POI. It inflates view_poi_balloon, keeps its name and distance
 * text views, and fades in and out with the balloon animators. It takes the position computed by
 * the base class and shifts it so the balloon's bottom centre sits on that point. Callers fill it
 * through setPoiItem and setDistance.
 */
package com.valsaren.android.base.map.elements.poi_balloon;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.map.MapElementView;

/**
 * The balloon over a selected POI: its name and its distance, with the tip on the POI.
 */
public class BalloonView extends MapElementView {
    private TextView mName;
    private TextView mDistance;

    public BalloonView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_poi_balloon;
    }

    @Override
    public void onCreateView(View view) {
        // setPoiItem and setDistance use these fields, so they may only be called after
        // onCreateView has run.
        mName = (TextView) view.findViewById(R.id.poi_balloon_name);
        mDistance = (TextView) view.findViewById(R.id.poi_balloon_distance);
    }

    public void setPoiItem(PoiItem poiItem) {
        // A null item clears the name instead of throwing.
        mName.setText(poiItem != null ? poiItem.name : null);
    }

    public void setDistance(String distance) {
        mDistance.setText(distance);
        // A null distance hides the line with GONE, so no empty gap is left; an empty string keeps
        // the line visible.
        mDistance.setVisibility(distance == null ? GONE : VISIBLE);
    }

    @Override
    protected int getFadeInAnimator() {
        return R.animator.balloon_fade_in;
    }

    @Override
    protected int getFadeOutAnimator() {
        return R.animator.balloon_fade_out;
    }

    @Override
    protected Point onProcessingPosition(int contentWidth, int contentHeight, int realWidth, int realHeight) {
        Point position = super.onProcessingPosition(contentWidth, contentHeight, realWidth, realHeight);
        // A null position from the base class is returned unchanged, without the shift.
        if (position != null) {
            // Anchored at its bottom centre.
            position.x -= realWidth / 2;
            position.y -= realHeight;
        }
        return position;
    }
}
