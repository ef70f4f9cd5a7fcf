/*
 * Adds equal spacing around RecyclerView items. The first row gets top spacing and the first
 * column gets left spacing. Every item gets bottom and right spacing, so gaps between neighbours
 * are never doubled.
 */
package com.valsaren.android.regular.user_profile.trips.trip_list;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spaceSize;

    public SpaceItemDecoration(int spaceSize){
        this.spaceSize = spaceSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int columnCount = 1;
        // Only a GridLayoutManager changes the column count. With a LinearLayoutManager the count
        // stays 1, so only position 0 gets top spacing and every item gets left spacing.
        if (parent.getLayoutManager() instanceof GridLayoutManager){
            columnCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int itemPosition = parent.getChildAdapterPosition(view);
        if(itemPosition < columnCount) {
            outRect.top = spaceSize;
        }
        // With 2 columns and spacing 8, item 0 gets left 8 and item 1 gets none. The gap between
        // them comes from item 0's right 8.
        if (itemPosition % columnCount == 0) {
            outRect.left = spaceSize;
        }

        outRect.bottom = spaceSize;
        outRect.right = spaceSize;
    }
}
