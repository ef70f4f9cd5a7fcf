/*
 * Replacement of the SimpleRecyclerView library (com.jaychang:simplerecyclerview), which is not
 * served: the view holder of a cell's view.
 */
package com.jaychang.srv;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleViewHolder extends RecyclerView.ViewHolder {
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
