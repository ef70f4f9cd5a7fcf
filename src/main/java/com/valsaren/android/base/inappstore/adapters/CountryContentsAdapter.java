/*
 * Feeds a RecyclerView with a country's contents: an optional header row for the main map at
 * position 0, followed by the rows of an items provider, shifted down by one when that header
 * exists. Each provider row is drawn as a section heading when its path has one element and as a
 * content item otherwise. Products get an installation info provider from the shared cache,
 * refreshed on every bind, while other items get none. Clicks come back through onClick, which
 * maps the position the same way and reports the chosen id and type to a weakly held selection
 * listener.
 */
package com.valsaren.android.base.inappstore.adapters;

import android.support.annotation.NonNull;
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
import com.valsaren.android.base.inappstore.viewholders.country.ContentItemViewHolder;
import com.valsaren.android.base.inappstore.viewholders.country.HeaderViewHolder;
import com.valsaren.android.base.inappstore.viewholders.country.SectionViewHolder;
import com.valsaren.android.base.search.BaseClickableViewHolder;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.Item;
import mivono.android.navigationsystem.inappstore.ItemType;
import mivono.android.navigationsystem.inappstore.Product;

import java.lang.ref.WeakReference;

public class CountryContentsAdapter extends RecyclerView.Adapter<CountryContentsAdapter.ViewHolder>
    implements BaseClickableViewHolder.ClickListener {

  private static final int VIEW_TYPE_HEADER = 0;
  private static final int VIEW_TYPE_ITEM = 1;
  private static final int VIEW_TYPE_SECTION_HEADER = 2;

  private InAppStoreManager mInAppStoreManager;
  private ItemsProvider<Item> mContentsProvider;
  private Product mMainMap;
  /**
   * Weak so the adapter does not keep the listener alive; once it is collected, clicks are
   * ignored.
   */
  private WeakReference<ItemSelectionListener> mItemSelectionListener;
  /**
   * May be null; handed to every content item holder.
   */
  private final ProductActionListener productActionListener;

  public CountryContentsAdapter(@NonNull InAppStoreManager inAppStoreManager, Product mainMap,
                                @NonNull ItemsProvider<Item> contentsProvider,
                                ItemSelectionListener itemSelectionListener,
                                @Nullable ProductActionListener productActionListener) {
    mInAppStoreManager = inAppStoreManager;
    mMainMap = mainMap;
    mContentsProvider = contentsProvider;
    mItemSelectionListener = new WeakReference<>(itemSelectionListener);
    this.productActionListener = productActionListener;
  }

  @Override
  public int getItemViewType(int position) {
    if (position == 0 && hasMainMap()) {
      return VIEW_TYPE_HEADER;
    }

    // Path length 1 marks a top-level entry, shown as a section heading; deeper paths are items.
    // With the main map present, position 3 reads provider index 2.
    return mContentsProvider.pathFromIndex(positionToContentItemIndex(position)).length == 1 ?
        VIEW_TYPE_SECTION_HEADER : VIEW_TYPE_ITEM;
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
    if (position == 0 && hasMainMap()) {
      InstallationInfoProvider infoProvider =
          InstallationInfoProviderCache.getInstance()
              .getInstallationInfoProvider(mMainMap, mInAppStoreManager);
      // Refreshed before each bind so the header shows current installation state.
      infoProvider.refresh();
      holder.onBindView(mMainMap, infoProvider);
    } else {
      Item item = mContentsProvider.getItem(positionToContentItemIndex(position));
      if (item instanceof Product) {
        final InstallationInfoProvider infoProvider = InstallationInfoProviderCache.getInstance()
            .getInstallationInfoProvider((Product) item, mInAppStoreManager);
        infoProvider.refresh();
        holder.onBindView(item, infoProvider);
      } else {
        // Items that are not products are bound without installation info.
        holder.onBindView(item, null);
      }
    }
  }

  @Override
  public int getItemCount() {
    // One extra row for the main map header: 10 provider items give 11 rows.
    return hasMainMap() ?
        (mContentsProvider.getItemCount() + 1) : (mContentsProvider.getItemCount());
  }

  /**
   * Removes the header offset: position 1 becomes index 0 when the main map is shown; otherwise
   * positions and indices match.
   */
  private int positionToContentItemIndex(int position) {
    if (hasMainMap()) {
      return position - 1;
    } else {
      return position;
    }
  }

  private boolean hasMainMap() {
    return mMainMap != null;
  }

  /**
   * Unknown view types throw, as they do in getViewHolder.
   */
  private int getLayoutId(int viewType) {
    switch (viewType) {
      case VIEW_TYPE_HEADER:
        return R.layout.inappstore_country_header;
      case VIEW_TYPE_ITEM:
        return R.layout.inappstore_country_content_item;
      case VIEW_TYPE_SECTION_HEADER:
        return R.layout.inappstore_country_section;
      default:
        throw new IllegalArgumentException(String.valueOf(viewType));
    }
  }

  private ViewHolder getViewHolder(View view, int viewType) {
    switch (viewType) {
      case VIEW_TYPE_HEADER:
        return new HeaderViewHolder(view, this);
      case VIEW_TYPE_SECTION_HEADER:
        // Section headings get no click listener, unlike header and item rows.
        return new SectionViewHolder(view);
      case VIEW_TYPE_ITEM:
        return new ContentItemViewHolder(view, this, productActionListener);
      default:
        throw new IllegalArgumentException(String.valueOf(viewType));
    }
  }

  @Override
  public void onClick(int position) {
    ItemSelectionListener itemSelectionListener = getItemSelectionListener();
    // Listener never given or already collected: the click is dropped.
    if (itemSelectionListener == null) return;

    if (position == 0 && hasMainMap()) {
      // The header always reports as a product, using the main map's id.
      itemSelectionListener.onItemSelected(mMainMap.getId(), ItemType.PRODUCT);
    } else {
      Item item = mContentsProvider.getItem(positionToContentItemIndex(position));
      itemSelectionListener.onItemSelected(item.getId(), item.getType());
    }
  }

  private ItemSelectionListener getItemSelectionListener() {
    return mItemSelectionListener != null ? mItemSelectionListener.get() : null;
  }

  public abstract static class ViewHolder extends BaseClickableViewHolder {
    public ViewHolder(View itemView, @Nullable ClickListener listener) {
      super(itemView, listener);
    }

    /**
     * No-op because binding goes through the item overload below.
     */
    @Override
    public void onBindView(int position) {
    }

    public abstract void onBindView(Item item,
                                    @Nullable InstallationInfoProvider infoProvider);
  }
}
