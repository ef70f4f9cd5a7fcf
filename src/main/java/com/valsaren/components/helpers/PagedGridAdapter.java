/*
 * Base adapter for a paged grid: once setLayoutManager supplies a PagedGridLayoutManager and item
 * margins, each bind gives the item view new layout params whose height splits the list's inner
 * height across the page rows.
 */
package com.valsaren.components.helpers;

import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

public abstract class PagedGridAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
    private PagedGridLayoutManager mLayoutManager = null;
    private int mVerticalItemMargin = 0;
    private int mHorizontalItemMargin = 0;

    public final void setLayoutManager(@Nullable PagedGridLayoutManager layoutManager, int verticalItemMargin, int horizontalItemMargin)
    {
        mLayoutManager = layoutManager;
        mVerticalItemMargin = verticalItemMargin;
        mHorizontalItemMargin = horizontalItemMargin;
    }

    @CallSuper
    @Override
    public void onBindViewHolder(VH holder, int position)
    {
        if (mLayoutManager != null && holder != null && holder.itemView != null)
        {
            // Params are rebuilt on every bind, so items get a new height when the manager's
            // size-change listener rebinds them.
            holder.itemView.setLayoutParams(mLayoutManager.createItemLayoutParams(mVerticalItemMargin, mHorizontalItemMargin));
        }
    }
}
