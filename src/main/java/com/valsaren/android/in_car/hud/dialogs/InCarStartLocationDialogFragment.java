/*
 * Dialog that asks where a route should start: at the GPS position or at a custom location.
 * Clicking either choice calls the matching notify method inherited from LocationDialog and then
 * dismisses. The optional close button only dismisses. newInstance fills the inherited content
 * field, and getContent returns it.
 */
package com.valsaren.android.in_car.hud.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.hud.contents_v2.elements.LocationDialogContent;
import com.valsaren.android.base.hud.dialogs.LocationDialog;

public class InCarStartLocationDialogFragment extends LocationDialog implements View.OnClickListener
{
    public static final String TAG = "InCarStartLocationDialogFragment";

    /**
     * Fragment recreation needs a public no-argument constructor. Callers should use newInstance,
     * which also sets content.
     */
    @Deprecated
    public InCarStartLocationDialogFragment()
    {
    }

    @NonNull
    public static InCarStartLocationDialogFragment newInstance(LocationDialogContent content)
    {
        InCarStartLocationDialogFragment fragment = new InCarStartLocationDialogFragment();
        fragment.content = content;
        return fragment;
    }

    @Override
    public ContentManager.Content getContent()
    {
        return content;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_start_location_choice, container, false);

        View gpsLocationButton = view.findViewById(R.id.gps_location_button);
        View customLocationButton = view.findViewById(R.id.custom_location_button);
        View closeButton = view.findViewById(R.id.close_button);

        gpsLocationButton.setOnClickListener(this);
        customLocationButton.setOnClickListener(this);
        // The close button may be missing from the layout and is wired only when found.
        if (closeButton != null) closeButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v)
    {
        // A choice is reported before dismiss is called. An id that matches no case does nothing.
        switch (v.getId())
        {
            case R.id.close_button:
                dismiss();
                break;
            case R.id.gps_location_button:
                notifyOnGpsLocationSelected();
                dismiss();
                break;
            case R.id.custom_location_button:
                notifyOnCustomLocationSelected();
                dismiss();
                break;
        }
    }
}
