/*
 * Wraps a RecyclerView item adapter and adds an optional header row at position 0 and an optional
 * footer row at the last position. Each extra row exists exactly when its delegate was passed
 * non-null, and the final fields keep that fixed for the adapter's life. When a header exists,
 * inner positions shift by one. adapterPositionToItemPosition and itemPositionToAdapterPosition
 * convert between the two, and binding, item holders and the change observer all rely on them. The
 * observer registered in the constructor re-issues the item adapter's notifications at shifted
 * positions, so the RecyclerView sees inner changes on this wrapper.
 */
package com.rentanex.android.navmiiviews.views.adapterwithheaderandfooter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class AdapterWithHeaderAndFooter<ItemVH extends AdapterWithHeaderAndFooter.ItemViewHolder,
        HeaderVH extends RecyclerView.ViewHolder,
        FooterVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The inner adapter's own getItemViewType is never consulted, so all its rows share type 0,
     * which is also the type its onCreateViewHolder receives.
     */
    public final static int VIEW_TYPE_ITEM = 0;
    public final static int VIEW_TYPE_HEADER = 1;
    public final static int VIEW_TYPE_FOOTER = 2;

    private final RecyclerView.Adapter<ItemVH> itemAdapter;
    private final ViewHolderDelegate<HeaderVH> headerViewProvider;
    private final ViewHolderDelegate<FooterVH> footerViewProvider;

    public AdapterWithHeaderAndFooter(@NonNull RecyclerView.Adapter<ItemVH> itemAdapter,
                                      @Nullable ViewHolderDelegate<HeaderVH> headerViewProvider,
                                      @Nullable ViewHolderDelegate<FooterVH> footerViewProvider) {
        this.itemAdapter = itemAdapter;
        this.headerViewProvider = headerViewProvider;
        this.footerViewProvider = footerViewProvider;

        // Registered once at construction so that every change the item adapter reports is
        // forwarded through ItemAdapterObserver.
        this.itemAdapter.registerAdapterDataObserver(new ItemAdapterObserver());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                ItemViewHolder itemVH = itemAdapter.onCreateViewHolder(parent, viewType);
                // The holder records whether a header exists, so getItemPosition can undo the
                // shift without a reference to this adapter.
                itemVH.hasHeader = hasHeader();
                return itemVH;
            case VIEW_TYPE_HEADER:
                if (headerViewProvider != null) {
                    return headerViewProvider.onCreateViewHolder(parent);
                }
                break;
            case VIEW_TYPE_FOOTER:
                if (footerViewProvider != null) {
                    return footerViewProvider.onCreateViewHolder(parent);
                }
                break;
        }
        // Reached only for a header or footer type whose delegate is null, which getItemViewType
        // never returns, or for an unknown type.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_ITEM:
                // Example: with a header, adapter position 3 binds inner item 2.
                itemAdapter.onBindViewHolder((ItemVH) holder, adapterPositionToItemPosition(position), payloads);
                break;
            case VIEW_TYPE_HEADER:
                if (headerViewProvider != null) {
                    // Delegates that don't override the payload overload fall back to a full bind.
                    headerViewProvider.onBindViewHolder((HeaderVH) holder, payloads);
                }
                break;
            case VIEW_TYPE_FOOTER:
                if (footerViewProvider != null) {
                    footerViewProvider.onBindViewHolder((FooterVH) holder, payloads);
                }
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_ITEM:
                itemAdapter.onBindViewHolder((ItemVH) holder, adapterPositionToItemPosition(position));
                break;
            case VIEW_TYPE_HEADER:
                if (headerViewProvider != null) {
                    headerViewProvider.onBindViewHolder((HeaderVH) holder);
                }
                break;
            case VIEW_TYPE_FOOTER:
                if (footerViewProvider != null) {
                    footerViewProvider.onBindViewHolder((FooterVH) holder);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header check runs first. With both extra rows and zero items the count is 2:
        // position 0 is the header and position 1 is the footer. With only a footer and zero
        // items, position 0 is the footer.
        if (headerViewProvider != null && position == 0) {
            return VIEW_TYPE_HEADER;
        } else if (footerViewProvider != null && position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 items with a header and a footer give 7 rows, and the items occupy positions
        // 1 to 5.
        return itemAdapter.getItemCount() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    private boolean hasHeader() {
        return headerViewProvider != null;
    }

    private boolean hasFooter() {
        return footerViewProvider != null;
    }

    public int getHeaderPosition() {
        return hasHeader() ? 0 : RecyclerView.NO_POSITION;
    }

    public int getFooterPosition() {
        // Tracks the current count, so the footer position moves as items are added or removed.
        return hasFooter() ? getItemCount() - 1 : RecyclerView.NO_POSITION;
    }

    /**
     * Does nothing without a header. The payload arrives at the header delegate's payload overload
     * during the rebind.
     */
    public void notifyHeaderChanged(Object payload) {
        if (hasHeader()) {
            notifyItemChanged(getHeaderPosition(), payload);
        }
    }
    
    public void notifyHeaderChanged() {
        if (hasHeader()) {
            notifyItemChanged(getHeaderPosition());
        }
    }

    /**
     * Example: with a header, adapter position 0 (the header itself) maps to -1, so pass only item
     * rows.
     */
    public int adapterPositionToItemPosition(int adapterPosition) {
        return adapterPositionToItemPosition(hasHeader(), adapterPosition);
    }

    public int itemPositionToAdapterPosition(int itemPosition) {
        return itemPositionToAdapterPosition(hasHeader(), itemPosition);
    }

    private static int adapterPositionToItemPosition(boolean hasHeader, int adapterPosition) {
        return hasHeader ? adapterPosition - 1 : adapterPosition;
    }

    private static int itemPositionToAdapterPosition(boolean hasHeader, int itemPosition) {
        return hasHeader ? itemPosition + 1 : itemPosition;
    }

    public static abstract class ViewHolderDelegate<VH extends RecyclerView.ViewHolder> {

        public abstract VH onCreateViewHolder(ViewGroup parent);

        /**
         * The default ignores payloads and does a full bind; override it to apply partial updates.
         */
        public void onBindViewHolder(VH holder, List<Object> payloads) {
            onBindViewHolder(holder);
        }

        public abstract void onBindViewHolder(VH holder);
    }

    public static abstract class ItemViewHolder extends RecyclerView.ViewHolder {

        private boolean hasHeader;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public final int getItemPosition() {
            // When the holder has no adapter position, getAdapterPosition returns -1, which
            // becomes -2 here if a header exists.
            return adapterPositionToItemPosition(hasHeader, getAdapterPosition());
        }
    }
    
    private class ItemAdapterObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            // A whole-set change refreshes every row, including the header and footer.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Only the start position is shifted; the count is unchanged. Example: inner items 0
            // to 2 changed with a header become adapter rows 1 to 3.
            notifyItemRangeChanged(itemPositionToAdapterPosition(positionStart), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(itemPositionToAdapterPosition(positionStart), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Inserted rows land after the header, so the start shifts by the same offset as for
            // changes.
            notifyItemRangeInserted(itemPositionToAdapterPosition(positionStart), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(itemPositionToAdapterPosition(positionStart), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Both ends move by the same header offset and are reported as a single move.
            notifyItemMoved(itemPositionToAdapterPosition(fromPosition),
                    itemPositionToAdapterPosition(toPosition));
        }
    }
}
