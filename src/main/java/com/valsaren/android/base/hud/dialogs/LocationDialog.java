/*
 * Abstract retained dialog that reports a chosen start location to a StartLocationDialogListener,
 * passing the PoiItem held by its content. It tells a separate listener when it detaches.
 */
package com.valsaren.android.base.hud.dialogs;

import android.os.Bundle;

import com.valsaren.android.base.hud.contents_v2.ContentHolder;
import com.valsaren.android.base.hud.contents_v2.elements.LocationDialogContent;

public abstract class LocationDialog extends CustomDialogFragment implements ContentHolder {

    public static final String TAG = "LocationDialog";

    /**
     * Both notify methods read this field when a listener is set, so it must be non-null whenever
     * they run.
     */
    protected LocationDialogContent content;
    private StartLocationDialogListener mListener;
    private DetachDialogListener detachDialogListener;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public void onDestroyView() {
        // Keeps the retained dialog from being dismissed with its view during a configuration
        // change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    public void setListener(StartLocationDialogListener listener) {
        mListener = listener;
    }

    protected void notifyOnCustomLocationSelected() {
        if (mListener != null) {
            mListener.onCustomLocationSelected(content.getPoiItem());
        }
    }

    protected void notifyOnGpsLocationSelected() {
        if (mListener != null) {
            mListener.onGpsLocationSelected(content.getPoiItem());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs after the framework detach, so the listener is told once the fragment is already
        // detached from its activity.
        notifyOnDetachDialog();
    }

    private void notifyOnDetachDialog() {
        if (detachDialogListener != null) {
            detachDialogListener.onDetachDialog();
        }
    }

    public void setDetachDialogListener(DetachDialogListener detachDialogListener) {
        this.detachDialogListener = detachDialogListener;
    }
}
