/*
 * Replacement of the SimpleRecyclerView library (com.jaychang:simplerecyclerview), which is not
 * served: a list's request for its next page.
 */
package com.jaychang.srv;

public interface OnLoadMoreListener {
    void onLoadMore(SimpleRecyclerView simpleRecyclerView);
}
