/*
 * Asks for confirmation before clearing recent items in the in-car UI. The yes view deletes every
 * row of the Recent table through DBPoiItem and then closes the dialog. The no view only closes
 * it. The layout and buttons replace the view of ClearRecentsDialogFragment.
 */
package com.valsaren.android.in_car.preferences.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.table.Recent;
import com.valsaren.android.base.hud.dialogs.ClearRecentsDialogFragment;

public class InCarClearRecentsDialogFragment extends ClearRecentsDialogFragment {

    @NonNull
    public static InCarClearRecentsDialogFragment newInstance() {
        return new InCarClearRecentsDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_in_car_clear_recents, container, false);

        View yesView = view.findViewById(R.id.yes);
        View noView = view.findViewById(R.id.no);

        noView.setOnClickListener(v -> dismiss());

        yesView.setOnClickListener(v -> {
            // The deletion runs synchronously on the click, before dismiss, so the table is empty
            // by the time the dialog closes.
            DBPoiItem.deleteAll(Recent.TABLE_INFO);
            dismiss();
        });

        return view;
    }
}
