/*
 * Builds a list dialog whose choices depend on hasWaypoints and sends the tapped index to one of
 * four listener callbacks, each given the place held by content. newInstance sets content and
 * hasWaypoints directly on the fragment, and the caller sets the click and detach listeners. A tap
 * made while no listener is set is dropped. onDetach tells the detach listener after the base
 * class has detached.
 */
package com.valsaren.android.regular.hud.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.hud.contents_v2.elements.RouteDialogContent;
import com.valsaren.android.base.hud.dialogs.CustomDialogFragment;
import com.valsaren.android.base.hud.dialogs.DetachDialogListener;
import com.valsaren.android.base.hud.dialogs.OnCreateRouteDialogListener;

/**
 * Asked when a route is wanted while one exists: a new route to the place, or the place as a stop
 * of the route (first or last when the route has stops already).
 */
public class RegularCreateRouteDialogFragment extends CustomDialogFragment {
    public static final String TAG = "RegularCreateRouteDialogFragment";

    private RouteDialogContent content;
    private boolean hasWaypoints;
    private OnCreateRouteDialogListener listener;
    private DetachDialogListener detachDialogListener;

    public static RegularCreateRouteDialogFragment newInstance(RouteDialogContent content, boolean hasWaypoints) {
        RegularCreateRouteDialogFragment fragment = new RegularCreateRouteDialogFragment();
        fragment.content = content;
        fragment.hasWaypoints = hasWaypoints;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Index 0 is always a new route. With stops the list has three items (new route, first
        // stop, last stop); without them it has two (new route, add stop).
        String[] choices = hasWaypoints
                ? new String[]{getString(R.string.RouteDialog_NewRoute), getString(R.string.RouteDialog_FirstStop), getString(R.string.RouteDialog_LastStop)}
                : new String[]{getString(R.string.RouteDialog_NewRoute), getString(R.string.RouteHereDialog_AddWaypoint)};
        return new AlertDialog.Builder(getActivity())
                .setItems(choices, (dialog, which) -> {
                    if (listener == null) {
                        return;
                    }
                    // With hasWaypoints true, tapping index 2 passes both earlier tests and calls
                    // onAddWaypointBeforeFinish. Without stops, index 1 reaches the second branch
                    // and calls onAddWaypointToRouteClick.
                    if (which == 0) {
                        listener.onRemakeRouteClick(content.getPoiItem());
                    } else if (!hasWaypoints) {
                        listener.onAddWaypointToRouteClick(content.getPoiItem());
                    } else if (which == 1) {
                        listener.onAddWaypointAfterStart(content.getPoiItem());
                    } else {
                        listener.onAddWaypointBeforeFinish(content.getPoiItem());
                    }
                })
                .create();
    }

    public void setListener(OnCreateRouteDialogListener listener) {
        this.listener = listener;
    }

    public void setDetachDialogListener(DetachDialogListener detachDialogListener) {
        this.detachDialogListener = detachDialogListener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The detach listener is optional, so the fragment can be detached before one is set.
        if (detachDialogListener != null) {
            detachDialogListener.onDetachDialog();
        }
    }

    @Override
    public ContentManager.Content getContent() {
        return content;
    }
}
