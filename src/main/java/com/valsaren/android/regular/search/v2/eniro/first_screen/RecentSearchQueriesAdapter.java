/*
 * Supplies the item rows between header and footer. It reads FirstScreenItem entries by position
 * straight from RecentSearchQueriesController, which it subscribes to at construction, so reloads
 * and removals become adapter notifications. Each row is a single TextView whose label and leading
 * icon depend on the item type. Tapping a row sends the query text or the place to the listener.
 */
package com.valsaren.android.regular.search.v2.eniro.first_screen;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.adapterwithheaderandfooter.AdapterWithHeaderAndFooter;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;

final class RecentSearchQueriesAdapter extends RecyclerView.Adapter<RecentSearchQueriesAdapter.ViewHolder> {

    private final @NonNull RecentSearchQueriesController controller;
    private final @NonNull OnRecentSearchQuerySelectedListener listener;


    RecentSearchQueriesAdapter(@NonNull RecentSearchQueriesController controller,
                               @NonNull OnRecentSearchQuerySelectedListener listener) {
        this.controller = controller;
        this.listener = listener;
        // Registered once here. From then on, the controller's reload and delete notifications
        // reach this adapter.
        this.controller.addListener(new ControllerListener());
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_eniro_first_screen_recent_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FirstScreenItem item = controller.getItemAt(position);
        // These defaults, a search icon and an empty label, remain for any type code not handled
        // below.
        int drawableResId = R.drawable.ic_eniro_search_grey;
        String itemName = "";

        //If item is a text search
        if (item.type == FirstScreenItem.TYPE_SEARCH_QUERY) {
            itemName = item.query;
            drawableResId = R.drawable.ic_eniro_search_grey;
        }

        //If item is a favorite
        if (item.type == FirstScreenItem.TYPE_FAVOURITE) {
            if(item.poiItem != null){
                // For favourites, the user-given name wins, with a fallback to the plain name even
                // if that is empty.
                if(TextUtils.isEmpty(item.poiItem.userGivenName)){
                    itemName = item.poiItem.name;
                }else{
                    itemName = item.poiItem.userGivenName;
                }
            }
            drawableResId = R.drawable.ic_favourite_grey;
        }

        //If item is a recent poiItem
        if (item.type == FirstScreenItem.TYPE_RECENT) {
            if(item.poiItem != null){
                // For recents, the label falls back in order: user-given name, name, displayed
                // address, then address.adminHierarchy. A recent with empty names and a displayed
                // address therefore shows that address.
                if(!TextUtils.isEmpty(item.poiItem.userGivenName)){
                    itemName = item.poiItem.userGivenName;
                }else{
                    itemName = item.poiItem.name;
                }
                if(TextUtils.isEmpty(itemName)){
                    if(!TextUtils.isEmpty(item.poiItem.displayedAddress))
                        itemName = item.poiItem.displayedAddress;
                }
                if(TextUtils.isEmpty(itemName)){
                    // Loading keeps only recents whose address and adminHierarchy are non-null, so
                    // this last fallback normally has a value.
                    if(item.poiItem.address != null){
                        itemName = item.poiItem.address.adminHierarchy;
                    }
                }
            }
            drawableResId = R.drawable.ic_recent_grey;
        }

        holder.textView.setText(itemName);
        // Zeros for the other sides mean the icon is drawn only at the left.
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
    }


    @Override
    public int getItemCount() {
        return controller.getItemCount();
    }


    /**
     * Looks the item up by item position. An unknown type code falls through the switch and does
     * nothing.
     */
    private void onItemSelected(int position) {
        FirstScreenItem item = controller.getItemAt(position);

        switch (item.type) {
            case FirstScreenItem.TYPE_SEARCH_QUERY:
                listener.onRecentSearchQuerySelected(item.query);
                break;
            case FirstScreenItem.TYPE_RECENT:
                listener.onPoiItemSelected(item.poiItem);
                break;
            case FirstScreenItem.TYPE_FAVOURITE:
                listener.onPoiItemSelected(item.poiItem);
                break;
        }
    }


    interface OnRecentSearchQuerySelectedListener {
        void onRecentSearchQuerySelected(String searchString);

        void onPoiItemSelected(PoiItem poiItem);
    }


    final class ViewHolder extends AdapterWithHeaderAndFooter.ItemViewHolder {
        private final TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
            // The position is read when the click happens, so a recycled row reports the item it
            // currently shows.
            itemView.setOnClickListener(v -> onItemSelected(getItemPosition()));
        }
    }


    private class ControllerListener implements RecentSearchQueriesController.Listener {

        @Override
        public void onDatasetChanged() {
            // Used after a reload, which replaces the whole list.
            RecentSearchQueriesAdapter.this.notifyDataSetChanged();
        }


        @Override
        public void onItemRemoved(int position) {
            // A single-item notification lets the RecyclerView animate the swiped row out instead
            // of redrawing everything.
            RecentSearchQueriesAdapter.this.notifyItemRemoved(position);
        }
    }
}
