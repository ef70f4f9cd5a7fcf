package com.rentanex.android.navmiiviews.views.gridlayoutwithadapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Extended {@link GridLayout}, allowing developers to provide view's tree using adapter mechanism.
 * Note that it is suitable for this view to be used with CONSTANT amount of children. In case when
 * amount is dynamic, RecyclerView should be used instead.
 */
public final class GridLayoutWithAdapter extends GridLayout {

    private Adapter adapter;
    private final Adapter.Observer adapterObserver = new AdapterObserver();
    /**
     * Keyed by position 0..itemCount-1; onItemChanged uses it to rebind a single child in place.
     */
    private SparseArray<Adapter.ViewHolder> viewHolders = new SparseArray<>();

    public GridLayoutWithAdapter(Context context) {
        super(context);
    }

    public GridLayoutWithAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridLayoutWithAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets new data adapter.
     * Children will be replaced and updated.
     */
    public void setAdapter(@Nullable Adapter adapter) {
        // The same instance is a no-op and does not rebuild; call notifyDatasetChanged() to
        // refresh it.
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            // The observer is detached first, so the old adapter's notifications no longer reach
            // this layout.
            this.adapter.removeObserver(adapterObserver);
        }
        // Children are cleared before the swap; a null adapter leaves the grid empty.
        clearAllItems();
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.addObserver(adapterObserver);
        }
        populateAllItems();
    }

    private void clearAllItems() {
        viewHolders.clear();
        removeAllViews();
    }

    /**
     * Creates one child per item, in order, so child i is the holder at position i. An item count
     * of zero or less adds no children.
     */
    private void populateAllItems() {
        if (adapter == null) {
            return;
        }
        int childrenCount = adapter.getItemCount();
        for (int i = 0; i < childrenCount; i++) {
            @SuppressWarnings("unchecked")
            Adapter.ViewHolder viewHolder = adapter.onCreateViewHolder(this);
            // The position is set before binding, so getPosition() already holds i inside
            // onBindViewHolder.
            viewHolder.position = i;
            @SuppressWarnings("unchecked")
            Adapter castedAdapter = adapter;
            castedAdapter.onBindViewHolder(viewHolder, i);
            viewHolders.put(i, viewHolder);
            addView(viewHolder.itemView);
        }
    }

    private class AdapterObserver implements Adapter.Observer {

        @Override
        public void onItemChanged(int position) {
            Adapter.ViewHolder holder = viewHolders.get(position);
            // Positions with no holder, such as those outside 0..itemCount-1, are ignored. Only
            // existing views are rebound, and none are created.
            if (adapter != null && holder != null) {
                @SuppressWarnings("unchecked")
                Adapter castedAdapter = adapter;
                castedAdapter.onBindViewHolder(holder, holder.position);
            }
        }

        @Override
        public void onDatasetChanged() {
            // A full rebuild: every child view is recreated, so state kept only in the old views
            // is lost.
            clearAllItems();
            populateAllItems();
        }
    }

    /**
     * Adapter for {@link GridLayoutWithAdapter} mechanism.
     *
     * @param <VH> The view holder type, which should extend {@link ViewHolder} and keep
     *             {@link Adapter#onCreateViewHolder(ViewGroup)} reference to view.
     */
    @SuppressWarnings("WeakerAccess")
    public static abstract class Adapter<VH extends Adapter.ViewHolder> {

        /**
         * Observers are notified in registration order. Each grid registers its own observer, so
         * one adapter can drive several grids.
         */
        private final List<Observer> observers = new ArrayList<>();

        /**
         * Provides view's items amount for binding.
         */
        public abstract int getItemCount();

        /**
         * <p>Inflates view and provides {@link Adapter.ViewHolder}.</p>
         * <p>
         * <p>It is required that {@link Adapter.ViewHolder} keeps reference
         * to created view.<br/>It is recommended to inflate views in this method,
         * but avoid with data bindings.</p>
         * <p>
         * <p>Any data that needs to be updated, should be provided only in
         * {@link Adapter#onBindViewHolder(ViewHolder, int)} method.</p>
         */
        public abstract VH onCreateViewHolder(ViewGroup parent);

        /**
         * Bind {@link Adapter.ViewHolder} with data.
         *
         * @param viewHolder {@link Adapter.ViewHolder} to provide data for view.
         * @param position   item position.
         */
        public abstract void onBindViewHolder(VH viewHolder, int position);

        /**
         * Inform that adapter dataset was changed.<br/>
         * Call this method when dataset was changed.
         */
        public final void notifyDatasetChanged() {
            for (Observer observer : observers) {
                observer.onDatasetChanged();
            }
        }

        /**
         * Inform that item was changed.<br/>
         * Call this method when specified item should be updated.
         */
        public final void notifyItemChanged(int position) {
            for (Observer observer : observers) {
                observer.onItemChanged(position);
            }
        }

        private void addObserver(Observer observer) {
            observers.add(observer);
        }

        private void removeObserver(Observer observer) {
            observers.remove(observer);
        }

        /**
         * Observe dataset changes.
         */
        private interface Observer {
            void onItemChanged(int position);

            void onDatasetChanged();
        }

        /**
         * <p>Class that should be extended to be used as view holder.
         * Must keep reference to view provided as {@link ViewHolder#itemView}
         * argument.</p>
         * <p>
         * Position is tracked internally in view holder.
         * Use {@link ViewHolder#getPosition()} for getting stored position.
         */
        @SuppressWarnings("WeakerAccess")
        public static class ViewHolder {

            public static final int NO_POSITION = -1;

            private final View itemView;
            /**
             * Stays NO_POSITION until the grid assigns a position while populating.
             */
            private int position = NO_POSITION;

            public ViewHolder(View itemView) {
                this.itemView = itemView;
            }

            /**
             * Get stored item position.
             *
             * @return item position or {@link #NO_POSITION} if position is invalid.
             */
            public final int getPosition() {
                return position;
            }
        }

    }
}
