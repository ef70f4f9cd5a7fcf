/*
 * Binds the header row of the updates section, showing the item's name as its title and wiring an
 * update-all button to a listener given at construction. The row passes no click listener to its
 * base holder, so only the button reports taps.
 */
package com.valsaren.android.base.inappstore.viewholders.selection;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InstallationInfoProvider;
import com.valsaren.android.base.inappstore.adapters.ItemListAdapter;

import mivono.android.navigationsystem.inappstore.Item;

public class UpdatesSectionViewHolder extends ItemListAdapter.ViewHolder {
    private final TextView titleTextView;
    private final ImageButton updateAllButton;
    private final Listener listener;

    public interface Listener {
        void onUpdateAllButtonClicked();
    }

    public UpdatesSectionViewHolder(View itemView, Listener listener) {
        super(itemView, null);
        this.listener = listener;
        titleTextView = (TextView) itemView.findViewById(R.id.title);
        updateAllButton = (ImageButton) itemView.findViewById(R.id.update_all);
    }

    @Override
    public void onBindView(
            Item item,
            boolean isLast,
            @Nullable InstallationInfoProvider installationInfoProvider) {
        titleTextView.setText(item.getName());
        // Each bind replaces the previous click handler. The listener is called without a null
        // check, so it must be set before the button can be pressed.
        updateAllButton.setOnClickListener(v -> this.listener.onUpdateAllButtonClicked());
    }
}
