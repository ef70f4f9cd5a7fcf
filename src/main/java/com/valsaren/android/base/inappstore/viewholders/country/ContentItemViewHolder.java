/*
 * Binds one country-content row: the item's name, an optional teaser, an icon loaded with Picasso,
 * and a product action button. The icon prefers the country-content image URL and falls back to
 * the main image URL. The button's listener is set once in the constructor. On each bind, the
 * button is refreshed from the installation provider, but only when the row holds a Product and a
 * provider is given.
 */
package com.valsaren.android.base.inappstore.viewholders.country;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InstallationInfoProvider;
import com.valsaren.android.base.inappstore.ProductActionButton;
import com.valsaren.android.base.inappstore.ProductActionListener;
import com.valsaren.android.base.inappstore.adapters.CountryContentsAdapter;
import com.valsaren.android.base.search.BaseClickableViewHolder;
import com.squareup.picasso.Picasso;

import mivono.android.navigationsystem.inappstore.Item;
import mivono.android.navigationsystem.inappstore.Product;

public class ContentItemViewHolder extends CountryContentsAdapter.ViewHolder {

  private final ImageView mIconImageView;
  private final TextView mTitleTextView;
  private final TextView mTeaserTextView;
  private final ProductActionButton actionButton;

  public ContentItemViewHolder(
      View itemView,
      @Nullable BaseClickableViewHolder.ClickListener listener,
      @Nullable ProductActionListener actionListener) {
    super(itemView, listener);
    mTitleTextView = (TextView) itemView.findViewById(R.id.title_text_view);
    mIconImageView = (ImageView) itemView.findViewById(R.id.icon_image_view);
    mTeaserTextView = (TextView) itemView.findViewById(R.id.teaser_text_view);
    actionButton = (ProductActionButton) itemView.findViewById(R.id.action_button);
    // The listener is attached only here, so later binds to other items only call update and never
    // re-wire it; a null listener is handed on as given.
    actionButton.setListener(actionListener);
  }

  @Override
  public void onBindView(Item item, @Nullable InstallationInfoProvider provider) {
    setTitle(item.getName());
    setTeaser(item.getTeaser());
    // Example: an empty country-content URL with a main URL present uses the main URL; if both are
    // null or empty, Uri.EMPTY is passed rather than parsing a missing string.
    String imageUrl = item.getCountryContentImageUrl();
    if (imageUrl == null || imageUrl.isEmpty()) {
      imageUrl = item.getMainImageUrl();
    }

    if (imageUrl == null || imageUrl.isEmpty()) {
      setIcon(Uri.EMPTY);
    } else {
      setIcon(Uri.parse(imageUrl));
    }

    // Both conditions are needed before update is called; any other case sets the button to GONE,
    // so a reused row that last showed a product does not keep a stale visible button.
    if (item instanceof Product && provider != null) {
      actionButton.setVisibility(View.VISIBLE);
      actionButton.update(provider);
    } else {
      actionButton.setVisibility(View.GONE);
    }
  }

  private void setIcon(Uri iconUri) {
    Picasso.with(mIconImageView.getContext())
        .load(iconUri)
        .placeholder(R.drawable.inappstore_icon_placeholder)
        .into(mIconImageView);
  }

  private void setTitle(String title) {
    mTitleTextView.setText(title);
  }

  private void setTeaser(String teaser) {
    // Expects a non-null teaser, since isEmpty is called on it directly; an empty teaser hides the
    // view with GONE so it takes no space in the row.
    if (!teaser.isEmpty()) {
      mTeaserTextView.setVisibility(View.VISIBLE);
      mTeaserTextView.setText(teaser);
    } else {
      mTeaserTextView.setVisibility(View.GONE);
    }
  }
}
