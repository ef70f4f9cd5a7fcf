package com.rentanex.android.navmiiviews.fragments.in_car.settings;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * Animates the settings rows that are shown or hidden; a row whose value changed is rebound in
 * place, without a cross-fade.
 */
public class PreferenceItemAnimator extends DefaultItemAnimator {

    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
        return true;
    }
}
