/*
 * Binds the header of a country's content list from a Product: title, rating, screenshot image and
 * a version area. A ViewAnimator switches between three version panels whose child positions must
 * follow the ordinal order of VersionViewType. getVersionViewType picks the state, and the
 * matching show method selects the panel and fills or hides the version text. The install button
 * and the action button both forward clicks as a click on the whole row.
 */
package com.valsaren.android.base.inappstore.viewholders.country;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InstallationInfoProvider;
import com.valsaren.android.base.inappstore.adapters.CountryContentsAdapter;
import com.valsaren.android.base.search.BaseClickableViewHolder;
import com.squareup.picasso.Picasso;

import mivono.android.navigationsystem.inappstore.Item;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductType;
import mivono.android.navigationsystem.inappstore.Version;

public class HeaderViewHolder extends CountryContentsAdapter.ViewHolder {
  private final ViewAnimator mViewAnimator;
  private final Button installButton;
  private final TextView versionTextView;
  private final TextView mTitleTextView;
  private final ImageView mImageView;
  private final RatingBar ratingBar;

  public HeaderViewHolder(View itemView, @Nullable BaseClickableViewHolder.ClickListener listener) {
    super(itemView, listener);
    mViewAnimator = itemView.findViewById(R.id.version_view_animator);
    versionTextView = itemView.findViewById(R.id.version);
    installButton = mViewAnimator.findViewById(R.id.install_or_update);
    // Both buttons call the inherited onClick with the root item view, so tapping either one
    // reports the same click as tapping the row.
    installButton.setOnClickListener(view -> onClick(itemView));
    ((Button) mViewAnimator.findViewById(R.id.action_button))
        .setOnClickListener(view -> onClick(itemView));
    mTitleTextView = itemView.findViewById(R.id.title_text_view);
    mImageView = itemView.findViewById(R.id.screenshot_image_view);
    ratingBar = itemView.findViewById(R.id.rating);
  }

  public void setTitle(String title) {
    mTitleTextView.setText(title);
  }

  public void setRating(float rating) {
    // A zero or negative rating hides the bar instead of showing empty stars; for example, 3.5
    // shows the bar with 3.5 stars.
    if (rating > 0) {
      ratingBar.setVisibility(View.VISIBLE);
      ratingBar.setRating(rating);
    } else {
      ratingBar.setVisibility(View.GONE);
    }
  }

  public void setImage(Uri imageUri) {
    Picasso.with(itemView.getContext())
        .load(imageUri)
        .placeholder(R.drawable.inappstore_icon_placeholder)
        .into(mImageView);
  }

  @Override
  public void onBindView(Item item, @Nullable InstallationInfoProvider provider) {
    // The cast assumes only Product items are bound to this holder; any other Item type throws
    // ClassCastException here.
    Product product = (Product) item;
    setTitle(product.getName());
    setRating(product.getRating());
    // A null main image URL is passed to Picasso as a null Uri instead of being parsed.
    setImage(product.getMainImageUrl() == null ? null : Uri.parse(product.getMainImageUrl()));
    showVersionView(product);
  }

  /**
   * The ordinals double as ViewAnimator child indices (0, 1, 2), so reordering these constants
   * changes which panel each state shows.
   */
  private enum VersionViewType {
    NOT_INSTALLED,
    UP_TO_DATE,
    HAS_UPDATE
  }

  /**
   * Traced cases: a paid, unpurchased product is NOT_INSTALLED whatever its install state. A free
   * or purchased product whose own hasUpdate is true is HAS_UPDATE. A bundle with a dependency
   * update is HAS_UPDATE even if it is not itself installed. An installed non-bundle with no
   * updates is UP_TO_DATE. A bundle with no updates falls through to NOT_INSTALLED.
   */
  private static VersionViewType getVersionViewType(Product product) {
    if (!product.isFree() && !product.isPurchased()) {
      return VersionViewType.NOT_INSTALLED;
    }

    final boolean isBundle = product.getProductType() == ProductType.BUNDLE;
    if (product.hasUpdate()
        || ((product.isInstalledWithoutConsideringDependencies() || isBundle)
            && product.hasDependenciesWithUpdate())) {
      return VersionViewType.HAS_UPDATE;
    }

    // Bundles never reach UP_TO_DATE; without a pending update they always end as NOT_INSTALLED.
    if (product.isInstalledWithoutConsideringDependencies() && !isBundle) {
      return VersionViewType.UP_TO_DATE;
    }

    return VersionViewType.NOT_INSTALLED;
  }

  private void showVersionView(Product product) {
    // There is no default branch; all three enum constants are handled, so adding a constant needs
    // a new case here and a matching animator child.
    switch (getVersionViewType(product)) {
      case NOT_INSTALLED:
        showNotInstalledView(product);
        break;
      case UP_TO_DATE:
        showUpToDateView(product);
        break;
      case HAS_UPDATE:
        showHasUpdateView(product);
        break;
    }
  }

  private void showNotInstalledView(Product product) {
    mViewAnimator.setDisplayedChild(VersionViewType.NOT_INSTALLED.ordinal());
    installButton.setText(getInstallButtonText(mViewAnimator.getContext(), product));
    versionTextView.setVisibility(View.GONE);
  }

  /**
   * Free is checked before purchased, so a free product always gets the free-map label. The buy
   * label only applies to paid, unpurchased products, and a null price is formatted as an empty
   * string.
   */
  private static String getInstallButtonText(Context context, Product product) {
    if (product.isFree()) {
      return context.getString(R.string.InAppStore_CountryDialog_InstallFreeMap);
    } else if (product.isPurchased()) {
      return context.getString(R.string.InAppStore_ProductDialog_Install);
    } else {
      String price = product.getPrice();
      return context.getString(
          R.string.InAppStore_CountryDialog_BuyAndDownload, price == null ? "" : price);
    }
  }

  /**
   * The up-to-date panel shows the installed version, while the update panel below shows the
   * available version from getVersion; both use the same post date.
   */
  private void showUpToDateView(Product product) {
    mViewAnimator.setDisplayedChild(VersionViewType.UP_TO_DATE.ordinal());
    versionTextView.setVisibility(View.VISIBLE);
    final Version version = product.getInstalledVersion();
    final String postDate = product.getPostDate();
    versionTextView.setText(
        versionTextView
            .getContext()
            .getString(R.string.InAppStore_CountryDialog_VersionWithDate, version, postDate));
  }

  private void showHasUpdateView(Product product) {
    mViewAnimator.setDisplayedChild(VersionViewType.HAS_UPDATE.ordinal());
    versionTextView.setVisibility(View.VISIBLE);

    final Version version = product.getVersion();
    final String postDate = product.getPostDate();
    versionTextView.setText(
        versionTextView
            .getContext()
            .getString(R.string.InAppStore_CountryDialog_VersionWithDate, version, postDate));
  }
}
