/*
 * Offers two list items and forwards the tap to one of the two notify methods inherited from
 * LocationDialog. newInstance sets the inherited content field directly, and getContent hands that
 * same object back.
 */
package com.valsaren.android.regular.hud.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.hud.contents_v2.elements.LocationDialogContent;
import com.valsaren.android.base.hud.dialogs.LocationDialog;

/**
 * Asked when a route is wanted while a start pin is set: route from the pin or from the GPS
 * position.
 */
public class RegularStartLocationDialogFragment extends LocationDialog {

    public static RegularStartLocationDialogFragment newInstance(LocationDialogContent content) {
        RegularStartLocationDialogFragment fragment = new RegularStartLocationDialogFragment();
        fragment.content = content;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Item 0 is the pin, so which == 0 calls notifyOnCustomLocationSelected. Any other index,
        // here only 1, calls notifyOnGpsLocationSelected.
        return new AlertDialog.Builder(getActivity())
                .setItems(new String[]{getString(R.string.StartLocationDialog_FromPin), getString(R.string.StartLocationDialog_FromGps)},
                        (dialog, which) -> {
                            if (which == 0) {
                                notifyOnCustomLocationSelected();
                            } else {
                                notifyOnGpsLocationSelected();
                            }
                        })
                .create();
    }

    @Override
    public ContentManager.Content getContent() {
        return content;
    }
}
