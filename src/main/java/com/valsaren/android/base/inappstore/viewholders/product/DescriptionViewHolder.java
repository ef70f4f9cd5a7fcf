/*
 * Fills a product page's description block for the Product given at construction: description
 * text, an optional voice-sample button, a screenshot pager, and a version line with size and post
 * date. Because the product is fixed per holder, onBindView takes no arguments and always reads
 * the same product. The sample button disables itself while the listener plays the sample and is
 * re-enabled through the completion callback passed to playSample.
 */
package com.valsaren.android.base.inappstore.viewholders.product;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.ProductActionListener;
import com.valsaren.android.base.inappstore.adapters.ProductAdapter;
import com.valsaren.android.base.inappstore.adapters.ScreenshotsPagerAdapter;
import com.valsaren.android.base.inappstore.controllers.Util;

import mivono.android.navigationsystem.inappstore.Product;

public class DescriptionViewHolder extends ProductAdapter.ViewHolder {
  private final FragmentManager fragmentManager;
  private final View screenshotsContainer;
  private final View screenshotsPageIndicator;
  private final ViewPager screenshotsPager;
  private final TextView descriptionTextView;
  private final TextView productDetailsTextView;
  private final Button playSampleButton;

  private final Product product;

  public DescriptionViewHolder(
      View itemView,
      FragmentManager fragmentManager,
      Product product,
      ProductActionListener actionListener) {
    super(itemView, null);
    this.fragmentManager = fragmentManager;
    this.product = product;

    playSampleButton = (Button) itemView.findViewById(R.id.play_sample_button);
    // The button is disabled before the request is made, and the callback handed to playSample
    // re-enables it when playback ends, so repeated taps cannot start a second playback meanwhile.
    playSampleButton.setOnClickListener(
        view -> {
          setIsPlayingSample(true);
          actionListener.playSample(product.getId(), () -> setIsPlayingSample(false));
        });

    screenshotsContainer = itemView.findViewById(R.id.screenshots_container);
    screenshotsPageIndicator =
        screenshotsContainer.findViewById(R.id.screenshots_page_indicator);
    screenshotsPager =
        (ViewPager) screenshotsContainer.findViewById(R.id.screenshots_view_pager);
    descriptionTextView = (TextView) itemView.findViewById(R.id.description_text_view);
    productDetailsTextView = (TextView) itemView.findViewById(R.id.contents_status_text_view);
  }

  public void onBindView() {
    setDescription(product.getDescription());

    // The sample button appears only with a non-empty sample URL; binding also re-enables it in
    // case an earlier playback left it disabled.
    if (!TextUtils.isEmpty(product.getVoiceSampleUrl())) {
      playSampleButton.setVisibility(View.VISIBLE);
      setIsPlayingSample(false);
    } else {
      playSampleButton.setVisibility(View.GONE);
    }

    final int screenshotCount = product.getScreenshotCount();

    // Installed products and products without screenshots hide the whole container. Example: one
    // screenshot shows the pager but hides the page indicator, which needs more than one.
    if (product.isInstalled() || screenshotCount == 0) {
      screenshotsContainer.setVisibility(View.GONE);
    } else {
      screenshotsContainer.setVisibility(View.VISIBLE);
      // A fresh pager adapter is created on every visible bind, built from the fragment manager
      // and product supplied at construction.
      screenshotsPager.setAdapter(new ScreenshotsPagerAdapter(fragmentManager, product));
      screenshotsPageIndicator.setVisibility(screenshotCount > 1 ? View.VISIBLE : View.GONE);
    }
    final Context context = productDetailsTextView.getContext();
    final double size = product.getSizeWithDependencies();
    final String sizeString;
    // The size includes dependencies; a zero or negative size falls back to the shorter string
    // with only version and post date.
    if (size > 0.0) {
      sizeString = Util.getProductSize(context, size);
      productDetailsTextView.setText(
          context.getString(
              R.string.InAppStore_ProductDialog_VersionWithSizeAndDate,
              product.getVersion(),
              sizeString,
              product.getPostDate()));
    } else {
      productDetailsTextView.setText(
          context.getString(
              R.string.InAppStore_ProductDialog_VersionWithDate,
              product.getVersion(),
              product.getPostDate()));
    }
  }

  /**
   * A null or empty description hides the text view with GONE instead of leaving a blank gap.
   */
  private void setDescription(String description) {
    if (!TextUtils.isEmpty(description)) {
      descriptionTextView.setVisibility(View.VISIBLE);
      descriptionTextView.setText(description);
    } else {
      descriptionTextView.setVisibility(View.GONE);
    }
  }

  private void setIsPlayingSample(boolean isPlaying) {
    if (isPlaying) {
      playSampleButton.setEnabled(false);
    } else {
      playSampleButton.setEnabled(true);
    }
  }
}
