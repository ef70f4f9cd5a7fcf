/*
 * Grid layout for the avatar list whose column count follows the list's width, with category
 * headings spanning a whole row. A layout-change listener recomputes the span count from the new
 * width. The span lookup asks the attached AvatarsAdapter for each row's type.
 */
package com.valsaren.android.regular.user_profile.profile.choose_avatar;

import android.support.annotation.DimenRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AvatarsLayoutManager extends GridLayoutManager {

    private final RecyclerView recyclerView;
    private final int itemWidth;


    public AvatarsLayoutManager(RecyclerView recyclerView, @DimenRes int itemWidthRes) {
        super(recyclerView.getContext(), 1);

        this.recyclerView = recyclerView;
        // The item width is read once, in whole pixels.
        this.itemWidth = recyclerView.getContext().getResources().getDimensionPixelOffset(itemWidthRes);
        

        this.recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                setSpanCount(calculateSpanCount(right - left));
            }
        });

        this.setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecyclerView.Adapter adapter = AvatarsLayoutManager.this.recyclerView.getAdapter();

                if (adapter == null || !( adapter instanceof AvatarsAdapter)) {
                    return 1;
                }

                // Avatars take one cell; any other row fills the whole current row, so each
                // heading starts on its own line.
                return  (((AvatarsAdapter) adapter).getItemViewType(position) == AvatarsAdapter.AVATAR) ? 1 : getSpanCount();
            }
        });
    }


    private int calculateSpanCount(int width) {
        // Integer division rounds down: a 1080 px wide list with 200 px items gives 5 columns, and
        // a list narrower than one item still gets 1.
        return Math.max(1, width / itemWidth);
    }

}
