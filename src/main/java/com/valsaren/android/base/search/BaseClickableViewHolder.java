/*
 * Base view holder for RecyclerView rows that turns a row click into a callback carrying the row's
 * adapter position, while subclasses fill the row in onBindView.
 */
package com.valsaren.android.base.search;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final ClickListener mClickListener;

    public BaseClickableViewHolder(View view, @Nullable ClickListener clickListener) {
        super(view);
        mClickListener = clickListener;
        if (mClickListener != null)
            view.setOnClickListener(this);
    }

    public abstract void onBindView(final int position);

    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            int adapterPos = getAdapterPosition();
            // NO_POSITION is reported when the item has been removed, or the adapter data changed
            // before the next layout pass, so such clicks are dropped.
            if (adapterPos != RecyclerView.NO_POSITION) {
                mClickListener.onClick(adapterPos);
            }
        }
    }


    public interface ClickListener {
        void onClick(int position);
    }
}
