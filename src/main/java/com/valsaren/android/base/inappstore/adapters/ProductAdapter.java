/*
 * Lays out a product's detail screen as RecyclerView rows: header, description and action panel at
 * fixed positions 0 to 2. Only when the product is free or purchased and has more than one content
 * item, a contents title follows at 3, then the provider's dependency items from 4.
 * getItemViewType, getItemCount and the offset helpers all rest on the same shouldShowContents
 * test. The action panel uses its own installation info provider, built once for the product and
 * refreshed on each bind, while content rows take theirs from the shared cache. refreshActionPanel
 * redraws the panel, and provider change reports are shifted past the fixed rows before being
 * forwarded.
 */
package com.valsaren.android.base.inappstore.adapters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InstallationInfoProvider;
import com.valsaren.android.base.inappstore.InstallationInfoProviderCache;
import com.valsaren.android.base.inappstore.InstallationInfoProviderImpl;
import com.valsaren.android.base.inappstore.ProductActionListener;
import com.valsaren.android.base.inappstore.controllers.DependencyItem;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.ItemsProvider;
import com.valsaren.android.base.inappstore.listeners.ItemSelectionListener;
import com.valsaren.android.base.inappstore.viewholders.product.ActionPanelViewHolder;
import com.valsaren.android.base.inappstore.viewholders.product.ContentItemViewHolder;
import com.valsaren.android.base.inappstore.viewholders.product.DescriptionViewHolder;
import com.valsaren.android.base.inappstore.viewholders.product.HeaderViewHolder;
import com.valsaren.android.base.search.BaseClickableViewHolder;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductType;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

  // TODO Add delete button view type

  private static final int VIEW_TYPE_HEADER = 0;
  private static final int VIEW_TYPE_DESCRIPTION = 1;
  private static final int VIEW_TYPE_ACTION_PANEL = 2;
  private static final int VIEW_TYPE_CONTENTS_TITLE = 3;
  private static final int VIEW_TYPE_CONTENT_ITEM = 4;

  /**
   * Fixed adapter positions; content items start right after the title, so provider index 0 is
   * position 4.
   */
  private static final int POSITION_HEADER = 0;
  private static final int POSITION_DESCRIPTION = 1;
  private static final int POSITION_ACTION_PANEL = 2;
  private static final int POSITION_CONTENTS_TITLE = 3;
  private static final int POSITION_FIRST_CONTENT_ITEM = 4;

  private final InAppStoreManager mInAppStoreManager;
  private final ProductActionListener productActionListener;

  private final Product mProduct;
  private final ItemsProvider<DependencyItem> mContentsProvider;
  /**
   * Passed to content item holders as their click listener; its onClick does nothing here.
   */
  private final ItemClickListener itemClickListener = new ItemClickListener();
  private final FragmentManager mFragmentManager;
  /**
   * Built once per adapter for the whole product instead of coming from the shared cache; only
   * action panel binds read it.
   */
  private final InstallationInfoProvider overallInstallationInfoProvider;

  public ProductAdapter(InAppStoreManager inAppStoreManager,
                        FragmentManager fragmentManager,
                        @NonNull Product product,
                        ItemsProvider<DependencyItem> contentsProvider,
                        ItemSelectionListener itemSelectionListener,
                        ProductActionListener productActionListener) {
    mInAppStoreManager = inAppStoreManager;
    mFragmentManager = fragmentManager;
    mProduct = product;
    this.productActionListener = productActionListener;
    mContentsProvider = contentsProvider;
    overallInstallationInfoProvider = new InstallationInfoProviderImpl(inAppStoreManager, product, false);

    // Provider changes are translated into adapter positions by ItemsProviderListener.
    mContentsProvider.addListener(new ItemsProviderListener());
  }

  @Override
  public int getItemViewType(int position) {
    switch (position) {
      case POSITION_HEADER:
        return VIEW_TYPE_HEADER;
      case POSITION_DESCRIPTION:
        return VIEW_TYPE_DESCRIPTION;
      case POSITION_ACTION_PANEL:
        return VIEW_TYPE_ACTION_PANEL;
      default:
        // Positions past 2 exist only when contents are shown; any other position falls through to
        // the exception below.
        if (shouldShowContents()) {
          if (position == POSITION_CONTENTS_TITLE) {
            return VIEW_TYPE_CONTENTS_TITLE;
          } else if (isProductContentItem(position)) {
            return VIEW_TYPE_CONTENT_ITEM;
          }
        }
    }
    throw new IllegalArgumentException(String.valueOf(position));
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater
        .from(parent.getContext())
        .inflate(getLayoutId(viewType), parent, false);

    return getViewHolder(view, viewType);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // Dispatches on the holder's type, fixed when the holder was created, to call each holder's
    // own bind method.
    switch (holder.getItemViewType()) {
      case VIEW_TYPE_HEADER:
        ((HeaderViewHolder) holder).onBindView();
        break;
      case VIEW_TYPE_DESCRIPTION:
        ((DescriptionViewHolder) holder).onBindView();
        break;
      case VIEW_TYPE_ACTION_PANEL:
        // Refreshed on every bind, so notifyItemChanged on the panel shows current state.
        overallInstallationInfoProvider.refresh();
        ((ActionPanelViewHolder) holder).onBindView(overallInstallationInfoProvider);
        break;
      case VIEW_TYPE_CONTENTS_TITLE:
        // The contents title has no data, and the base holder's bind is a no-op.
        holder.onBindView(position);
        break;
      case VIEW_TYPE_CONTENT_ITEM:
        // Example: position 6 reads provider index 2.
        DependencyItem item = mContentsProvider.getItem(positionToContentItemIndex(position));
        final InstallationInfoProvider infoProvider = InstallationInfoProviderCache.getInstance()
            .getInstallationInfoProvider(item.getProduct(), mInAppStoreManager);
        infoProvider.refresh();
        ((ContentItemViewHolder) holder).onBindView(item, infoProvider);
        break;
    }
  }

  @Override
  public int getItemCount() {
    // With contents, 4 fixed rows plus the items, so 5 dependency items give 9 rows; without, only
    // the 3 rows up to the action panel.
    return shouldShowContents() ?
        POSITION_FIRST_CONTENT_ITEM + mContentsProvider.getItemCount() : POSITION_ACTION_PANEL + 1;
  }

  private boolean shouldShowDeleteButton() {
    final ProductType productType = mProduct.getProductType();
    return mProduct.isInstalled() &&
        productType != ProductType.BUNDLE &&
        productType != ProductType.FEATURE_UNLOCK;
  }

  private boolean shouldShowContents() {
    // A single content item is not listed: at least two are needed, and the product must be free
    // or purchased.
    return (mProduct.isFree() || mProduct.isPurchased()) && mContentsProvider.getItemCount() > 1;
  }

  private static int contentItemIndexToPosition(int contentItemIndex) {
    return contentItemIndex + POSITION_FIRST_CONTENT_ITEM;
  }

  private static int positionToContentItemIndex(int position) {
    return position - POSITION_FIRST_CONTENT_ITEM;
  }

  /**
   * True for positions 4 through 4 + count - 1 when contents are shown; the title and fixed rows
   * fall outside.
   */
  private boolean isProductContentItem(int position) {
    if (!shouldShowContents()) {
      return false;
    }
    final int contentItemIndex = positionToContentItemIndex(position);
    return contentItemIndex >= 0 && contentItemIndex < mContentsProvider.getItemCount();
  }

  private int getLayoutId(int viewType) {
    switch (viewType) {
      case VIEW_TYPE_HEADER:
        return R.layout.inappstore_product_title;
      case VIEW_TYPE_DESCRIPTION:
        return R.layout.inappstore_product_description;
      case VIEW_TYPE_CONTENTS_TITLE:
        return R.layout.inappstore_product_contents_title;
      case VIEW_TYPE_CONTENT_ITEM:
        return R.layout.inappstore_product_content_item;
      case VIEW_TYPE_ACTION_PANEL:
        return R.layout.inappstore_product_action_panel;
      default:
        throw new IllegalArgumentException(String.valueOf(viewType));
    }
  }

  private ViewHolder getViewHolder(View view, int viewType) {
    switch (viewType) {
      case VIEW_TYPE_HEADER:
        return new HeaderViewHolder(view, mProduct);
      case VIEW_TYPE_DESCRIPTION:
        return new DescriptionViewHolder(view, mFragmentManager, mProduct, productActionListener);
      case VIEW_TYPE_ACTION_PANEL:
        return new ActionPanelViewHolder(view, productActionListener);
      case VIEW_TYPE_CONTENTS_TITLE:
        // The title row uses the base holder with no click listener, since it has nothing to bind.
        return new ViewHolder(view, null);
      case VIEW_TYPE_CONTENT_ITEM:
        return new ContentItemViewHolder(view, itemClickListener, productActionListener);
      default:
        throw new IllegalArgumentException(String.valueOf(viewType));
    }
  }

  public void refreshActionPanel() {
    // Rebinds only the action panel row, which refreshes its installation info.
    notifyItemChanged(POSITION_ACTION_PANEL);
  }

  public static class ViewHolder extends BaseClickableViewHolder {
    public ViewHolder(View itemView, @Nullable ClickListener listener) {
      super(itemView, listener);
    }

    @Override
    public void onBindView(int position) {
    }
  }

  private class ItemClickListener implements BaseClickableViewHolder.ClickListener {
    @Override
    public void onClick(int position) {
    }
  }

  private class ItemsProviderListener implements ItemsProvider.Listener {
    @Override
    public void onItemsChanged(int positionStart, int itemCount) {
      // Provider indices are shifted by the four fixed rows: a change at index 2 becomes adapter
      // position 6.
      notifyItemRangeChanged(contentItemIndexToPosition(positionStart), itemCount);
    }
  }
}
