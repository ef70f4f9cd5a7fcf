/*
 * Shows the in-car About dialog from its own layout. The content view gets the version text
 * supplied by AboutDialogFragment, and the OK view closes the dialog. It keeps the parent's
 * version logic and replaces only the view.
 */
package com.valsaren.android.in_car.preferences.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.dialogs.AboutDialogFragment;

public class InCarAboutDialogFragment extends AboutDialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_in_car_about, container, false);

        TextView content = view.findViewById(R.id.content);
        View okView = view.findViewById(R.id.ok);

        // ViewUtils.setViewText fills the content view with the text from getVersionText.
        ViewUtils.setViewText(content, getVersionText());

        okView.setOnClickListener(v -> this.dismiss());
        return view;
    }

    /**
     * Returns the base DialogFragment type, so callers only show or dismiss it.
     */
    public static DialogFragment newInstance() {
        return new InCarAboutDialogFragment();
    }
}
