/*
 * Adapts a flat items provider to a RecyclerView list of item rows and section rows, asking the
 * provider at each position whether the row is a section. Binding fetches each product's
 * installation info from the shared cache and refreshes it, and also tells each holder whether the
 * following row is a section. Range changes reported by the provider are forwarded unchanged to
 * the RecyclerView. Clicks on item rows become a selection event carrying the item's id and type.
 */
package com.valsaren.android.base.inappstore.adapters;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InstallationInfoProvider;
import com.valsaren.android.base.inappstore.InstallationInfoProviderCache;
import com.valsaren.android.base.inappstore.ProductActionListener;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.ItemsProvider;
import com.valsaren.android.base.inappstore.listeners.ItemSelectionListener;
import com.valsaren.android.base.inappstore.viewholders.selection.ListItemViewHolder;
import com.valsaren.android.base.inappstore.viewholders.selection.ListSectionViewHolder;
import com.valsaren.android.base.search.BaseClickableViewHolder;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.Item;
import mivono.android.navigationsystem.inappstore.Product;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ViewHolder>
    implements BaseClickableViewHolder.ClickListener {

  private static final int VIEW_TYPE_ITEM = 0;
  private static final int VIEW_TYPE_SECTION = 1;

  private final InAppStoreManager inAppStoreManager;
  /**
   * Passed only to item holders, not to section holders.
   */
  private final boolean shouldShowLoaded;
  private final ItemsProvider<Item> mItemsProvider;
  /**
   * Weak so the list does not keep the listener alive; a collected listener turns clicks into
   * no-ops.
   */
  private final WeakReference<ItemSelectionListener> mItemSelectionListener;
  private final ProductActionListener productActionListener;

  public ItemListAdapter(InAppStoreManager inAppStoreManager,
                         ItemsProvider<Item> itemsProvider,
                         @Nullable ItemSelectionListener itemSelectionListener,
                         @Nullable ProductActionListener productActionListener,
                         boolean shouldShowLoaded) {
    this.inAppStoreManager = inAppStoreManager;
    this.shouldShowLoaded = shouldShowLoaded;
    mItemsProvider = itemsProvider;
    mItemSelectionListener = new WeakReference<>(itemSelectionListener);
    this.productActionListener = productActionListener;

    // Provider change reports are turned into row refreshes through ItemsProviderListener.
    mItemsProvider.addListener(new ItemsProviderListener());
  }

  @Override
  public int getItemViewType(int position) {
    // Row type is decided by the provider, not by the item's class.
    return mItemsProvider.isSection(position) ? VIEW_TYPE_SECTION : VIEW_TYPE_ITEM;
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
    // Fails fast with both numbers: with 5 items, position 5 reports "Invalid position: 5, there
    // are only 5 items".
    if (position >= mItemsProvider.getItemCount()) {
      throw new IllegalArgumentException(String.format(Locale.US,
          "Invalid position: %d, there are only %d items", position, mItemsProvider.getItemCount()));
    }
    Item item = mItemsProvider.getItem(position);
    final InstallationInfoProvider infoProvider;
    if (item instanceof Product) {
      infoProvider = InstallationInfoProviderCache.getInstance()
          .getInstallationInfoProvider((Product) item, inAppStoreManager);
      infoProvider.refresh();
    } else {
      infoProvider = null;
    }
    // Passes whether the next row is a section; for the last row this asks about the position one
    // past the end.
    holder.onBindView(item, mItemsProvider.isSection(position + 1), infoProvider);
  }

  @Override
  public int getItemCount() {
    return mItemsProvider.getItemCount();
  }

  @Override
  public void onClick(int position) {
    ItemSelectionListener itemSelectionListener = getItemSelectionListener();
    if (itemSelectionListener != null) {
      Item item = mItemsProvider.getItem(position);
      // Position is used directly as the provider index, since this list has no header offset.
      itemSelectionListener.onItemSelected(item.getId(), item.getType());
    }
  }

  ProductActionListener getProductActionListener() {
    return productActionListener;
  }

  protected ItemsProvider<Item> getItemsProvider() {
    return mItemsProvider;
  }

  /**
   * Unknown view types throw, here and in getViewHolder.
   */
  protected int getLayoutId(int viewType) {
    switch (viewType) {
      case VIEW_TYPE_ITEM:
        return R.layout.inappstore_list_item;
      case VIEW_TYPE_SECTION:
        return R.layout.inappstore_list_section;
      default:
        throw new IllegalArgumentException(String.valueOf(viewType));
    }
  }

  ViewHolder getViewHolder(View view, int viewType) {
    switch (viewType) {
      case VIEW_TYPE_ITEM:
        // Item rows receive this adapter as click listener; section rows receive none.
        return new ListItemViewHolder(view, this, productActionListener, shouldShowLoaded);
      case VIEW_TYPE_SECTION:
        return new ListSectionViewHolder(view);
      default:
        throw new IllegalArgumentException(String.valueOf(viewType));
    }
  }

  private ItemSelectionListener getItemSelectionListener() {
    return mItemSelectionListener != null ? mItemSelectionListener.get() : null;
  }

  public abstract static class ViewHolder extends BaseClickableViewHolder {
    public ViewHolder(View itemView, @Nullable ClickListener listener) {
      super(itemView, listener);
    }

    @Override
    public void onBindView(int position) {
    }

    public abstract void onBindView(Item item, boolean isNextSection, @Nullable InstallationInfoProvider infoProvider);
  }

  private class ItemsProviderListener implements ItemsProvider.Listener {
    @Override
    public void onItemsChanged(int positionStart, int itemCount) {
      // Only content updates are forwarded; provider positions equal adapter positions, so no
      // offset is applied.
      notifyItemRangeChanged(positionStart, itemCount);
    }
  }
}
