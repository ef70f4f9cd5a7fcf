/*
 * Yes/no dialog built from a SimpleDialogContent. newInstance stores the content, and onCreateView
 * fills the in_car_dialog_simple layout with the content's yes label and title and a fixed No
 * label.
 */
package com.valsaren.android.in_car.hud.poi_info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.views.progress_button.ProgressButton;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.contents_v2.elements.SimpleDialogContent;
import com.valsaren.android.in_car.hud.common.SimpleDialogFragment;

public class SetAsDialogFragment extends SimpleDialogFragment {
    public static final String TAG = SetAsDialogFragment.class.getSimpleName();

    public static SetAsDialogFragment newInstance(SimpleDialogContent content) {
        SetAsDialogFragment dialog = new SetAsDialogFragment();
        dialog.content = content;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.in_car_dialog_simple, container, false);

        ProgressButton btnYes = (ProgressButton) view.findViewById(R.id.yes_button);
        ProgressButton btnNo = (ProgressButton) view.findViewById(R.id.no_button);
        TextView title = (TextView) view.findViewById(R.id.title);

        // content must already be set, as newInstance does, or these reads fail; only the Yes text
        // and the title come from it.
        btnYes.setText(content.getYesText());
        btnNo.setText(getString(R.string.Global_Questions_No));
        ViewUtils.setViewText(title, content.getTitleText());

        // Both buttons share this fragment as their click listener, so the click handling
        // inherited from SimpleDialogFragment receives both taps.
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);

        return view;
    }
}
