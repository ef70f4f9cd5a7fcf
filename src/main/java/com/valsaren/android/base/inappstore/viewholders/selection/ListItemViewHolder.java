/*
 * Binds a row of the in-app store selection list for either a group or a product. onBindView sets
 * the title and icon for any item, then branches. A group shows a badge with its count of new
 * items plus updates. A product shows the action button and a status line only when an
 * installation info provider is given. The divider is hidden on the last row. A download icon
 * appears only when the constructor enabled it, the product is purchased but not installed, and no
 * provider was passed.
 */
package com.valsaren.android.base.inappstore.viewholders.selection;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InstallationInfoProvider;
import com.valsaren.android.base.inappstore.ProductActionButton;
import com.valsaren.android.base.inappstore.ProductActionListener;
import com.valsaren.android.base.inappstore.adapters.ItemListAdapter;
import com.valsaren.android.base.inappstore.controllers.Util;
import com.valsaren.android.base.search.BaseClickableViewHolder;
import com.squareup.picasso.Picasso;

import mivono.android.navigationsystem.inappstore.Group;
import mivono.android.navigationsystem.inappstore.Item;
import mivono.android.navigationsystem.inappstore.Product;

/**
 * Holds list item view part.
 */
public class ListItemViewHolder extends ItemListAdapter.ViewHolder {
    private final ImageView mIconImageView;
    private final TextView mTitleTextView;
    private final View mEventCountView;
    private final TextView mEventCountTextView;
    private final View mDividerView;
    /**
     * Gets its action listener once in the constructor; each bind only refreshes it from the
     * provider.
     */
    private final ProductActionButton actionButton;
    private final TextView statusTextView;
    private final ImageView mDownloadButton;
    /**
     * Fixed for the life of the holder, and one of the three conditions for showing the download
     * icon.
     */
    private final boolean showDownloadIcon;

    public ListItemViewHolder(
            View itemView,
            BaseClickableViewHolder.ClickListener clickListener,
            @Nullable ProductActionListener productActionListener,
            boolean showDownloadIcon) {
        super(itemView, clickListener);

        this.showDownloadIcon = showDownloadIcon;

        mIconImageView = (ImageView)itemView.findViewById(R.id.icon_image_view);
        mTitleTextView = (TextView)itemView.findViewById(R.id.title_text_view);
        mEventCountView = itemView.findViewById(R.id.event_count_view);
        mEventCountTextView = (TextView)itemView.findViewById(R.id.event_count_text_view);
        mDividerView = itemView.findViewById(R.id.divider_view);
        statusTextView = (TextView) itemView.findViewById(R.id.status_text);
        mDownloadButton = (ImageView) itemView.findViewById(R.id.download);
        actionButton = (ProductActionButton) itemView.findViewById(R.id.action_button);
        actionButton.setListener(productActionListener);
    }

    /**
     * Picasso loads the image asynchronously and shows the placeholder until it arrives; callers
     * pass Uri.EMPTY when the item has no image URL.
     */
    public void setIcon(Uri uri) {
        final Context context = itemView.getContext();
        final Picasso picasso = Picasso.with(context);
        picasso.load(uri)
                .placeholder(R.drawable.inappstore_icon_placeholder)
                .into(mIconImageView);
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    @Override
    public void onBindView(
            Item item,
            boolean isLast,
            @Nullable InstallationInfoProvider installationInfoProvider) {

        // A null item gets an empty title and an empty icon, then returns before any visibility is
        // set, so the other views keep whatever state the previous bind left.
        setTitle(item != null ? item.getName() : "");

        if (item == null) {
            setIcon(Uri.EMPTY);
            return;
        }

        // The selection image comes first and the main image is the fallback; only when both are
        // null or empty is the icon set to Uri.EMPTY.
        String selectionImageUrl = item.getSelectionImageUrl();
        if (selectionImageUrl == null || selectionImageUrl.isEmpty()) {
            selectionImageUrl = item.getMainImageUrl();
        }

        if (selectionImageUrl == null || selectionImageUrl.isEmpty()) {
            setIcon(Uri.EMPTY);
        } else {
            setIcon(Uri.parse(selectionImageUrl));
        }

        // Stays false for groups and for items that are neither Group nor Product, so those rows
        // never show the download icon.
        boolean isDownloadable = false;

        if (item instanceof Group) {
            actionButton.setVisibility(View.GONE);
            statusTextView.setVisibility(View.GONE);
            loadGroupData((Group)item);
        } else {
            // Only groups carry the event count badge, so every non-group row hides it explicitly
            // because holders are reused.
            mEventCountView.setVisibility(View.GONE);
            if (item instanceof Product) {
                final Product product = (Product) item;
                // Purchased and not installed gives true; purchased and installed, or not
                // purchased, gives false.
                isDownloadable = product.isPurchased() && !product.isInstalled();
                // Without a provider there is no installation state to show, so the button and the
                // status line are both hidden.
                if (installationInfoProvider != null) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.update(installationInfoProvider);
                    String statusString = Util.getStatusString(statusTextView.getContext(), product, installationInfoProvider);
                    // An empty status string hides the line instead of leaving a blank gap.
                    if (!TextUtils.isEmpty(statusString)) {
                        statusTextView.setVisibility(View.VISIBLE);
                        statusTextView.setText(statusString);
                    } else {
                        statusTextView.setVisibility(View.GONE);
                    }
                } else {
                    actionButton.setVisibility(View.GONE);
                    statusTextView.setVisibility(View.GONE);
                }
            }
        }
        if (isLast) {
            mDividerView.setVisibility(View.GONE);
        } else {
            mDividerView.setVisibility(View.VISIBLE);
        }

        // The icon needs a null provider while the action button needs a non-null one, so a
        // product row never shows both.
        if (showDownloadIcon && isDownloadable && installationInfoProvider == null) {
            mDownloadButton.setVisibility(View.VISIBLE);
        } else {
            mDownloadButton.setVisibility(View.GONE);
        }
    }

    private void loadGroupData(Group item) {
        // The badge shows the sum, so 2 new items and 3 updates give 5; a sum of zero hides the
        // badge.
        int count = item.getNewItemCount() + item.getUpdateCount();
        if (count > 0) {
            mEventCountView.setVisibility(View.VISIBLE);
            mEventCountTextView.setText(String.valueOf(count));
        } else {
            mEventCountView.setVisibility(View.GONE);
        }
    }
}
