/*
 * Drives the action panel on a product page from the provider's main product and its installation
 * state. The outer ViewAnimator shows one of three children: buy, action or up to date. Inside the
 * action child, a second animator switches between the product action button and a resume/cancel
 * pair. Purchase, resume and cancel clicks go to the ProductActionListener stored at construction,
 * which is also given to the action button.
 */
package com.valsaren.android.base.inappstore.viewholders.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InstallationInfoProvider;
import com.valsaren.android.base.inappstore.ProductActionButton;
import com.valsaren.android.base.inappstore.ProductActionListener;
import com.valsaren.android.base.inappstore.adapters.ProductAdapter;
import com.valsaren.android.base.inappstore.controllers.Util;

import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductType;

public class ActionPanelViewHolder extends ProductAdapter.ViewHolder {

  /**
   * These values must match the child order in the layout: the first three index the outer
   * animator, the last two the inner buttons animator.
   */
  private static final int CHILD_INDEX_BUY = 0;
  private static final int CHILD_INDEX_ACTION = 1;
  private static final int CHILD_INDEX_UP_TO_DATE = 2;
  private static final int BUTTON_INDEX_ACTION = 0;
  private static final int BUTTON_INDEX_RESUME_CANCEL = 1;

  private final ViewAnimator viewAnimator;
  private final Button buyButton;
  private final TextView titleTextView;
  private final TextView subtitleTextView;
  private final ViewAnimator buttonsViewAnimator;
  private final ProductActionButton actionButton;
  private final View resumeButton;
  private final View cancelButton;

  private final ProductActionListener actionListener;

  public ActionPanelViewHolder(View itemView, ProductActionListener actionListener) {
    super(itemView, null);
    this.actionListener = actionListener;

    viewAnimator = itemView.findViewById(R.id.view_animator);
    buyButton = viewAnimator.findViewById(R.id.buy_and_download);
    titleTextView = viewAnimator.findViewById(R.id.title);
    subtitleTextView = viewAnimator.findViewById(R.id.subtitle);

    buttonsViewAnimator = viewAnimator.findViewById(R.id.buttons_view_animator);
    actionButton = buttonsViewAnimator.findViewById(R.id.action_button);
    actionButton.setIncludeDependenciesInAction(true);
    actionButton.setListener(actionListener);
    resumeButton = buttonsViewAnimator.findViewById(R.id.resume_button);
    cancelButton = buttonsViewAnimator.findViewById(R.id.cancel_button);
  }

  public void onBindView(InstallationInfoProvider installationInfoProvider) {
    final Product mainProduct = installationInfoProvider.getMainProduct();
    final String productId = mainProduct.getId();
    // The click handlers are replaced on every bind so they capture the current product id; an
    // empty or null id makes resume and cancel do nothing.
    resumeButton.setOnClickListener(
        view -> {
          if (!TextUtils.isEmpty(productId)) {
            actionListener.resumeInstallation(productId);
          }
        });
    cancelButton.setOnClickListener(
        view -> {
          if (!TextUtils.isEmpty(productId)) {
            actionListener.cancelInstallation(productId, true);
          }
        });

    final boolean hasDependencies = installationInfoProvider.dependencyCount() > 0;
    final Context context = viewAnimator.getContext();

    // The order of checks matters. An installed product with no updates shows up-to-date even if
    // it is paid and unpurchased. Otherwise a paid, unpurchased product shows the buy child.
    // Everything else, such as a free product with updates, gets the action child.
    if (installationInfoProvider.isInstalled() && !installationInfoProvider.hasUpdates()) {
      viewAnimator.setDisplayedChild(CHILD_INDEX_UP_TO_DATE);
    } else if (!mainProduct.isFree() && !mainProduct.isPurchased()) {
      viewAnimator.setDisplayedChild(CHILD_INDEX_BUY);
      buyButton.setText(
          context.getString(
              R.string.InAppStore_ProductDialog_BuyAndDownload, mainProduct.getPrice()));
      // Unlike resume and cancel, the purchase handler does not check the id for emptiness.
      buyButton.setOnClickListener(view -> actionListener.purchase(productId));
    } else {
      viewAnimator.setDisplayedChild(CHILD_INDEX_ACTION);
      final int buttonIndex;
      // While installation is paused, the resume/cancel pair is shown and update is skipped, so
      // the hidden action button is not refreshed.
      if (installationInfoProvider.isInstallationPaused()) {
        buttonIndex = BUTTON_INDEX_RESUME_CANCEL;
      } else {
        buttonIndex = BUTTON_INDEX_ACTION;
        actionButton.update(installationInfoProvider);
      }

      // Example: with updates and two dependencies, the title is UpdateAll and the subtitle
      // formats updateCount() as text, for instance "3".
      if (installationInfoProvider.hasUpdates()) {
        final int titleResourceId;
        if (hasDependencies) {
          titleResourceId = R.string.InAppStore_ProductDialog_UpdateAll;
        } else {
          titleResourceId = R.string.InAppStore_ProductDialog_Update;
        }
        titleTextView.setText(titleResourceId);
        titleTextView.setTextAppearance(context, R.style.InAppStoreUpdateTitleText);

        subtitleTextView.setVisibility(View.VISIBLE);
        subtitleTextView.setText(
            context.getString(
                R.string.InAppStore_ProductDialog_AvailableUpdateCount,
                String.valueOf(installationInfoProvider.updateCount())));
      } else {
        final int titleResourceId;
        if (hasDependencies) {
          // Only a map with dependencies gets the full-map wording; any other type with
          // dependencies gets DownloadAll.
          if (mainProduct.getProductType() == ProductType.MAP) {
            titleResourceId = R.string.InAppStore_ProductDialog_FullMapDownload;
          } else {
            titleResourceId = R.string.InAppStore_ProductDialog_DownloadAll;
          }
        } else {
          titleResourceId = R.string.InAppStore_ProductDialog_Download;
        }
        titleTextView.setText(titleResourceId);
        titleTextView.setTextAppearance(context, R.style.InAppStoreDownloadTitleText);

        // An empty or null status hides the subtitle so the download title stands alone.
        final String statusText = Util.getStatusString(context, null, installationInfoProvider);
        if (!TextUtils.isEmpty(statusText)) {
          subtitleTextView.setVisibility(View.VISIBLE);
          subtitleTextView.setText(statusText);
        } else {
          subtitleTextView.setVisibility(View.GONE);
        }
      }
      // The inner animator is switched last, after the title and subtitle are filled, using the
      // index chosen from the paused state above.
      buttonsViewAnimator.setDisplayedChild(buttonIndex);
    }
  }
}
