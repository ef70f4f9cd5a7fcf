/*
 * Binds a section header row in the store list by showing the item's name as its title; it passes
 * no click listener and ignores the last-row flag and the installation info.
 */
package com.valsaren.android.base.inappstore.viewholders.selection;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InstallationInfoProvider;
import com.valsaren.android.base.inappstore.adapters.ItemListAdapter;

import mivono.android.navigationsystem.inappstore.Item;

/**
 * Holds section item view part.
 */
public class ListSectionViewHolder extends ItemListAdapter.ViewHolder {
    TextView mTitleTextView;

    public ListSectionViewHolder(View itemView) {
        super(itemView, null);
        mTitleTextView = (TextView)itemView.findViewById(R.id.title_text_view);
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    @Override
    public void onBindView(
            Item item,
            boolean isLast,
            @Nullable InstallationInfoProvider installationInfoProvider) {
        // The item must be non-null, since its name is read without a check.
        setTitle(item.getName());
    }
}
