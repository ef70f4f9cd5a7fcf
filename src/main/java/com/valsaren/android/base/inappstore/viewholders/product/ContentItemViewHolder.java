/*
 * Binds a DependencyItem to one content row: the product's name as the title, the item's
 * description in the teaser view, its image through Picasso, and an action button whose clicks go
 * to the given ProductActionListener. The views are looked up once in the constructor. After that,
 * onBindView can run many times as the row is recycled. Each call overwrites the title, the
 * description, the icon and the button state, so nothing from the previous item stays on screen.
 */
package com.valsaren.android.base.inappstore.viewholders.product;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InstallationInfoProvider;
import com.valsaren.android.base.inappstore.ProductActionButton;
import com.valsaren.android.base.inappstore.ProductActionListener;
import com.valsaren.android.base.inappstore.adapters.ProductAdapter;
import com.valsaren.android.base.inappstore.controllers.DependencyItem;
import com.valsaren.android.base.search.BaseClickableViewHolder;

/**
 * Row for one part of a product's contents: its name, its version line, its image and the action
 * button of that part.
 */
public class ContentItemViewHolder extends ProductAdapter.ViewHolder {

  private final ImageView iconImageView;
  private final TextView titleTextView;
  private final TextView descriptionTextView;
  private final ProductActionButton actionButton;

  public ContentItemViewHolder(
      View itemView,
      @Nullable BaseClickableViewHolder.ClickListener listener,
      @Nullable ProductActionListener actionListener) {
    // The row's click listener goes to the base holder, and the action button gets its own
    // listener below; both may be null.
    super(itemView, listener);
    titleTextView = (TextView) itemView.findViewById(R.id.title_text_view);
    iconImageView = (ImageView) itemView.findViewById(R.id.icon_image_view);
    descriptionTextView = (TextView) itemView.findViewById(R.id.teaser_text_view);
    actionButton = (ProductActionButton) itemView.findViewById(R.id.action_button);
    // The button's listener is set once here, not on each bind, so a recycled row keeps sending
    // its actions to the same listener.
    actionButton.setListener(actionListener);
  }

  public void onBindView(DependencyItem item, InstallationInfoProvider provider) {
    // A null description is shown as empty text by setText, but getProduct() must return a product
    // here.
    titleTextView.setText(item.getProduct().getName());
    descriptionTextView.setText(item.getDescription());
    // With no image the placeholder is loaded, so a recycled row drops the previous image.
    String imageUrl = item.getImageUrl();
    Picasso.with(iconImageView.getContext())
        .load(TextUtils.isEmpty(imageUrl) ? Uri.EMPTY : Uri.parse(imageUrl))
        .placeholder(R.drawable.inappstore_icon_placeholder)
        .into(iconImageView);
    // The button takes its state from the provider passed in, not from the DependencyItem.
    actionButton.update(provider);
  }
}
