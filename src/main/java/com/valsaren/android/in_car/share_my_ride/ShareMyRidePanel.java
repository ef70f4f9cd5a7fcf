package com.valsaren.android.in_car.share_my_ride;

import android.content.Context;

import com.valsaren.android.R;

/**
 * The in-car share-my-ride panel at the bottom of the HUD: the phone's panel in the in-car look,
 * telling its listener of a tap on the panel (open) or on its close button.
 */
public class ShareMyRidePanel extends com.valsaren.android.regular.share_my_ride.ShareMyRidePanel {

    public interface OnShareMyRidePanelClickListener {
        void onShareMyRideCloseClick();

        void onShareMyRideOpenClick();
    }

    public ShareMyRidePanel(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_share_my_ride_panel;
    }

    public void setOnShareMyRidePanelClickListener(final OnShareMyRidePanelClickListener listener) {
        setListener(listener == null ? null : new ShareMyRidePanelListener() {
            @Override
            public void onCloseClick(com.valsaren.android.regular.share_my_ride.ShareMyRidePanel panel) {
                listener.onShareMyRideCloseClick();
            }

            @Override
            public void onPanelClick(com.valsaren.android.regular.share_my_ride.ShareMyRidePanel panel) {
                listener.onShareMyRideOpenClick();
            }
        });
    }
}
