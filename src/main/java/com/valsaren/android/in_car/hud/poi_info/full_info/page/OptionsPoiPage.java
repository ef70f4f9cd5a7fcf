/*
 * A page of options for a point: a row showing the point's coordinates, plus rows to set the
 * current position here and to start a route from here. setLocation stores the coordinate and
 * calls notifyDataChanged, and onDataChanged writes the formatted text into the location row's
 * title. Taps and long taps on that row pass the shown title text, not the coordinate object, to
 * the single PoiOptionsListener.
 */
package com.valsaren.android.in_car.hud.poi_info.full_info.page;

import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.common.utils.LocationFormatter;
import com.valsaren.android.in_car.common.PageView;
import com.valsaren.android.in_car.hud.poi_info.full_info.MenuInfoItemView;

import navmiisdk.ValsarenControl;

public class OptionsPoiPage extends PageView implements View.OnClickListener {

    public interface PoiOptionsListener {
        void onSetMyPositionHereClick();
        void onRouteFromHereClick();
        void onLocationClick(String location);
        void onLocationLongClick(String location);
    }

    private PoiOptionsListener mListener;
    private MenuInfoItemView mLocationView;
    private MenuInfoItemView mSetMyPositionHereView;
    private MenuInfoItemView mRouteFromHereView;

    /**
     * Held in a field so it can be set before the views exist; onDataChanged formats it into the
     * location row.
     */
    private ValsarenControl.MapCoord mLocation;

    public void setPoiOptionsListener(PoiOptionsListener listener) {
        mListener = listener;
    }

    private void notifyOnSetMyPositionHereClick() {
        if (mListener != null) {
            mListener.onSetMyPositionHereClick();
        }
    }

    private void notifyOnRouteFromHereClick() {
        if (mListener != null) {
            mListener.onRouteFromHereClick();
        }
    }

    private void notifyOnLocationClick() {
        // The location view is null until onViewCreated, so no callback is sent before the row
        // exists.
        if (mListener != null && mLocationView != null) {
            // Sends the text on screen, which is whatever LocationFormatter produced during the
            // last onDataChanged.
            mListener.onLocationClick(mLocationView.getTitle());
        }
    }

    private void notifyOnLocationLongClick() {
        if (mListener != null && mLocationView != null) {
            mListener.onLocationLongClick(mLocationView.getTitle());
        }
    }

    public void setLocation(ValsarenControl.MapCoord location){
        mLocation = location;
        notifyDataChanged();
    }

    @Override
    protected void onViewCreated(View root){
        super.onViewCreated(root);

        mLocationView = (MenuInfoItemView) root.findViewById(R.id.location);
        mSetMyPositionHereView = (MenuInfoItemView) root.findViewById(R.id.set_my_position_here);
        mRouteFromHereView = (MenuInfoItemView) root.findViewById(R.id.route_from_here);

        mLocationView.setOnClickListener(this);
        mLocationView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                notifyOnLocationLongClick();
                // Returning true consumes the long press, so Android does not also deliver a
                // normal click, and notifyOnLocationClick is not called for it.
                return true;
            }
        });
        mSetMyPositionHereView.setOnClickListener(this);
        mRouteFromHereView.setOnClickListener(this);
    }

    @Override
    protected void onDataChanged(View root) {
        mLocationView.setTitle(LocationFormatter.toString(mLocation));
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_options_poi_page;
    }

    @Override
    public void onClick(View v) {
        // Each case must match the id of a row registered with this listener in onViewCreated;
        // other ids are ignored.
        switch (v.getId()) {
            case R.id.set_my_position_here:
                notifyOnSetMyPositionHereClick();
                break;
            case R.id.route_from_here:
                notifyOnRouteFromHereClick();
                break;
            case R.id.location:
                notifyOnLocationClick();
                break;
        }
    }

}
