/*
 * Binds one row of the in-app store list that offers an application update, showing the product's
 * description, a version-with-date line and a button that reports the item's id to a listener. The
 * adapter creates the holder with that listener and calls onBindView on each bind. The bound item
 * must be a Product, or binding throws before any view is changed.
 */
package com.valsaren.android.base.inappstore.viewholders.selection;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InstallationInfoProvider;
import com.valsaren.android.base.inappstore.adapters.ItemListAdapter;

import mivono.android.navigationsystem.inappstore.Item;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.Version;

public class ApplicationUpdateViewHolder extends ItemListAdapter.ViewHolder {
    private final TextView descriptionText;
    private final TextView updateVersion;
    private final Button openInPlayStoreButton;
    /**
     * Called on every button tap without a null check, so it must be non-null by the time the
     * button is pressed.
     */
    private final Listener listener;

    public interface Listener {
        void onOpenInPlayStoreButtonClicked(String itemId);
    }

    public ApplicationUpdateViewHolder(View itemView, Listener listener) {
        // The base holder gets a null click listener, so taps are reported only through the button
        // and Listener.
        super(itemView, null);

        descriptionText = (TextView) itemView.findViewById(R.id.description);
        updateVersion = (TextView) itemView.findViewById(R.id.update_version);
        openInPlayStoreButton = (Button) itemView.findViewById(R.id.open_in_play_store);

        this.listener = listener;
    }

    @Override
    public void onBindView(
            final Item item,
            final boolean isLast,
            @Nullable InstallationInfoProvider installationInfoProvider) {

        // A null item fails here too, since instanceof is false for null.
        if (!(item instanceof Product)) {
            throw new IllegalArgumentException("Expected an instance of Product, got " + item);
        }

        final Product product = (Product) item;
        final String description = product.getDescription();
        // A null or empty description hides the view with GONE so it takes no space. The visible
        // branch sets VISIBLE again because a reused holder may have been hidden by an earlier
        // bind.
        if (!TextUtils.isEmpty(description)) {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(description);
        } else {
            descriptionText.setVisibility(View.GONE);
        }

        final String releaseDate = product.getPostDate();
        final Version version = product.getVersion();
        // The version and release date are the two arguments of a localized format string.
        final String versionWithDate = updateVersion.getContext()
                .getString(R.string.InAppStore_ProductDialog_VersionWithDate, version, releaseDate);

        updateVersion.setText(versionWithDate);

        // The click handler is replaced on every bind, so a tap always reports the id of the item
        // bound last.
        openInPlayStoreButton.setOnClickListener(view -> {
            listener.onOpenInPlayStoreButtonClicked(item.getId());
        });
    }
}
