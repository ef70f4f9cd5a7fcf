/*
 * Drives one RecyclerView that shows a header, the list of recent searches, favourites and recent
 * places, and a footer, all through one AdapterWithHeaderAndFooter. Choices made in the header or
 * the list are passed unchanged to the Callbacks given at construction. setView attaches or
 * detaches the RecyclerView, and showView and hideView flip a visibility flag. Each time the flag
 * is true while a view is attached, the home/work entries and the list are reloaded. Swiping a
 * list row left or right deletes that entry: the row goes at once, and storage is updated in the
 * background.
 */
package com.valsaren.android.regular.search.v2.eniro.first_screen;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.rentanex.android.navmiiviews.views.adapterwithheaderandfooter.AdapterWithHeaderAndFooter;
import com.valsaren.android.base.common.poi.models.PoiItem;

public final class EniroFirstScreenViewController {
    private final Callbacks callbacks;
    private RecyclerView recyclerView;
    private final HeaderViewController headerViewController = new HeaderViewController(new HeaderListener());
    private final RecentSearchQueriesController recentSearchQueriesController =
            new RecentSearchQueriesController();
    /**
     * Field initializers run top to bottom, so headerViewController and
     * recentSearchQueriesController must be declared above this one; declared below, they would
     * still be null here.
     */
    private final AdapterWithHeaderAndFooter firstScreenAdapter =
            new AdapterWithHeaderAndFooter<>(
                    new RecentSearchQueriesAdapter(
                            recentSearchQueriesController,
                            new RecentSearchQueriesAdapterListener()),
                    headerViewController.getHeaderViewHolderDelegate(),
                    new FooterViewHolderDelegate());
    /**
     * Swipe-only helper: the callback allows no drag directions and refuses every move.
     */
    private final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback());
    /**
     * Starts true, so the first setView with a non-null view shows it and loads the data.
     */
    private boolean showView = true;


    public EniroFirstScreenViewController(@NonNull EniroFirstScreenViewController.Callbacks callbacks) {
        this.callbacks = callbacks;
    }


    public void setView(@Nullable RecyclerView recyclerView) {
        // Passing the same view again, including null twice, returns early, so the adapter and
        // swipe helper are not re-attached and no reload happens.
        if (this.recyclerView == recyclerView) return;


        if (this.recyclerView != null) {
            // The old view gives up the shared adapter, so it no longer displays or observes it
            // once a new view takes over.
            this.recyclerView.setAdapter(null);
        }

        this.recyclerView = recyclerView;

        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(firstScreenAdapter);
            // ItemTouchHelper detaches itself from any view it was attached to before attaching to
            // the new one.
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }

        // Runs on every real change of view, so attaching a new view while the flag is true
        // reloads the data.
        updateViewVisibility();
    }


    public void showView() {
        if (!showView) {
            showView = true;
            updateViewVisibility();
        }
    }


    public void hideView() {
        if (showView) {
            showView = false;
            updateViewVisibility();
        }
    }


    private void updateViewVisibility() {
        if (recyclerView != null) {
            // The reload is started before the view becomes visible. The list part finishes
            // asynchronously, so its rows may appear just after the view is shown.
            if (showView) onViewShown();
            recyclerView.setVisibility(showView ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * The home/work lookup runs on the calling thread, while the list reload runs on a background
     * task.
     */
    private void onViewShown() {
        headerViewController.updateHomeAndWorkItems();
        recentSearchQueriesController.updateItems();
    }


    public interface Callbacks {
        void onEniroCategorySelected(@NonNull EniroCategory eniroCategory);

        void onHomeOrWorkSelected(@NonNull PoiItem poiItem);

        void onRecentSearchQuerySelected(@NonNull String searchString);

        void onPoiItemSelected(@NonNull PoiItem poiItem);
    }


    /**
     * Header changes are forwarded with their payload, so the adapter can rebind only the header
     * (for example to animate its height) instead of redrawing every row.
     */
    private class HeaderListener implements HeaderViewController.Listener {
        @Override
        public void onHeaderChanged(Object payload) {
            firstScreenAdapter.notifyHeaderChanged(payload);
        }


        @Override
        public void onEniroCategorySelected(EniroCategory eniroCategory) {
            callbacks.onEniroCategorySelected(eniroCategory);
        }


        @Override
        public void onHomeOrWorkSelected(@NonNull PoiItem poiItem) {
            callbacks.onHomeOrWorkSelected(poiItem);
        }
    }


    private class RecentSearchQueriesAdapterListener
            implements RecentSearchQueriesAdapter.OnRecentSearchQuerySelectedListener {
        @Override
        public void onRecentSearchQuerySelected(String searchString) {
            callbacks.onRecentSearchQuerySelected(searchString);
        }


        @Override
        public void onPoiItemSelected(PoiItem poiItem) {
            callbacks.onPoiItemSelected(poiItem);
        }
    }


    private final class ItemTouchCallback extends ItemTouchHelper.SimpleCallback {
        ItemTouchCallback() {
            super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }


        @Override
        public boolean onMove(RecyclerView recyclerView,
                              RecyclerView.ViewHolder viewHolder,
                              RecyclerView.ViewHolder target) {
            return false;
        }


        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Adapter positions include the header row, so the position is converted to an index
            // into the controller's item list before the delete.
            recentSearchQueriesController.deleteItem(
                    firstScreenAdapter.adapterPositionToItemPosition(viewHolder.getAdapterPosition()));
        }


        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only item views can be swiped.
            if (viewHolder.getItemViewType() == AdapterWithHeaderAndFooter.VIEW_TYPE_ITEM) {
                // The base class returns the directions given to the constructor, LEFT | RIGHT.
                return super.getSwipeDirs(recyclerView, viewHolder);
            } else {
                // Zero disables swiping for the header and footer rows.
                return 0;
            }
        }
    }
}
