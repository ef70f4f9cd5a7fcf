/*
 * Shows the device id from DeviceIdDialogFragment in an in-car layout. Taps on the text go to the
 * clickListener inherited from the parent class, and the OK view closes the dialog. Only the view
 * is replaced; the behaviour comes from the parent.
 */
package com.valsaren.android.in_car.preferences.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.dialogs.DeviceIdDialogFragment;

public class InCarDeviceIdDialogFragment extends DeviceIdDialogFragment {

    @NonNull
    public static InCarDeviceIdDialogFragment newInstance() {
        return new InCarDeviceIdDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_in_car_device_id, container, false);

        View okView = view.findViewById(R.id.ok);
        TextView content = view.findViewById(R.id.content);

        // The content view reuses the parent's clickListener, so tapping the id behaves as in the
        // parent dialog.
        content.setOnClickListener(clickListener);
        content.setText(getDeviceId());
        okView.setOnClickListener(v -> this.dismiss());
        return view;
    }
}
