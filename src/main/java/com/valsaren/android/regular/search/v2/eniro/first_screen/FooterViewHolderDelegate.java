package com.valsaren.android.regular.search.v2.eniro.first_screen;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rentanex.android.navmiiviews.views.adapterwithheaderandfooter.AdapterWithHeaderAndFooter;
import com.valsaren.android.R;

/**
 * The end of the first search screen: a blank row, so that the last recent item can be scrolled
 * clear of the screen's edge.
 */
final class FooterViewHolderDelegate extends AdapterWithHeaderAndFooter.ViewHolderDelegate<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View footer = new View(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getResources().getDimensionPixelSize(R.dimen.spacing_xxxlarge)));
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
    }
}
