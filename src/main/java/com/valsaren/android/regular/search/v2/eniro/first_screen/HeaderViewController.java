/*
 * Builds and binds the list header: a category grid and home and work shortcuts, inside a frame
 * that expands and collapses. Its state sits in a Data object of observable booleans that the
 * data-binding layout reads, with Handlers receiving the home/work clicks. Expanding or collapsing
 * the grid sets data.expanded, then asks the owner through Listener.onHeaderChanged to rebind the
 * header with a marker payload; that payload bind animates the frame height instead of doing a
 * full bind. Home and work stay null until updateHomeAndWorkItems runs, and clicking either one
 * while null shows a toast.
 */
package com.valsaren.android.regular.search.v2.eniro.first_screen;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import com.rentanex.android.navmiiviews.views.adapterwithheaderandfooter.AdapterWithHeaderAndFooter;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.FavouritesHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.databinding.ViewEniroFirstScreenHeaderBinding;

import java.util.List;

public final class HeaderViewController {
    /** Payload Header is expanded or collapsed. */
    private static final Object PAYLOAD_HEADER_EXPAND_STATE_CHANGED = new Object();
    private final HeaderViewHolderDelegate headerViewHolderDelegate = new HeaderViewHolderDelegate();
    private final Data data = new Data();
    private final Handlers handlers = new Handlers();
    /**
     * Empty until a header view is created. Because it is observable and shared with the grid
     * adapter, the grid sees the value once it is set.
     */
    private final ObservableInt itemInRowCount = new ObservableInt();
    /**
     * Reads data.expanded during initialization, so data must be declared above this field.
     */
    private final CategoryGridAdapter categoryGridAdapter =
            new CategoryGridAdapter(new GridListener(), data.expanded, itemInRowCount);
    private final Listener listener;
    /**
     * Null while the matching favourite is not found; both are refreshed by
     * updateHomeAndWorkItems.
     */
    private PoiItem home;
    private PoiItem work;


    HeaderViewController(Listener listener) {
        this.listener = listener;
    }


    HeaderViewHolderDelegate getHeaderViewHolderDelegate() {
        return headerViewHolderDelegate;
    }


    void updateHomeAndWorkItems() {
        // Home and work are favourites looked up by fixed ids, and a null result means that
        // location is not set.
        home = FavouritesHelper.getFavoriteById(11173);
        work = FavouritesHelper.getFavoriteById(11174);
        // Setting the observables updates the bound layout without a rebind.
        data.hasHome.set(home != null);
        data.hasWork.set(work != null);
    }


    private void onCreatingHeaderView(Context context) {
        // Read again on each header creation, so a new view picks up the resource value for the
        // current configuration.
        this.itemInRowCount.set(context.getResources()
                .getInteger(R.integer.eniro_first_screen_item_in_row_count));
    }


    public interface Listener {
        void onHeaderChanged(Object payload);

        void onEniroCategorySelected(EniroCategory eniroCategory);

        void onHomeOrWorkSelected(@NonNull PoiItem poiItem);
    }


    public class Handlers {
        /**
         * Public so the data-binding layout can call it. With no home set, the click shows a long
         * toast instead of reaching the listener.
         */
        public void onHomeClicked(View view) {
            if (home != null) {
                listener.onHomeOrWorkSelected(home);
            } else {
                Toast.makeText(view.getContext(), R.string.Global_Notifications_HomeLocationIsNotSet, Toast.LENGTH_LONG).show();
            }
        }


        public void onWorkClicked(View view) {
            if (work != null) {
                listener.onHomeOrWorkSelected(work);
            } else {
                Toast.makeText(view.getContext(), R.string.Global_Notifications_WorkLocationIsNotSet, Toast.LENGTH_LONG).show();
            }
        }
    }


    public static class Data {
        public final ObservableBoolean hasHome = new ObservableBoolean();
        public final ObservableBoolean hasWork = new ObservableBoolean();
        /**
         * Shared with the grid adapter, so the grid and the frame height follow the same state.
         */
        public final ObservableBoolean expanded = new ObservableBoolean();
    }


    private class GridListener implements CategoryGridAdapter.OnItemSelectedListener {

        @Override
        public void onItemSelected(EniroCategory eniroCategory) {
            listener.onEniroCategorySelected(eniroCategory);
        }


        @Override
        public void onExpandClicked() {
            // The flag is set before notifying, because the payload bind reads data.expanded to
            // choose the target height.
            data.expanded.set(true);
            listener.onHeaderChanged(PAYLOAD_HEADER_EXPAND_STATE_CHANGED);
        }


        @Override
        public void onCollapseClicked() {
            data.expanded.set(false);
            listener.onHeaderChanged(PAYLOAD_HEADER_EXPAND_STATE_CHANGED);
        }
    }


    class HeaderViewHolderDelegate
            extends AdapterWithHeaderAndFooter.ViewHolderDelegate<HeaderViewHolderDelegate.HeaderViewHolder> {

        private HeaderViewHolderDelegate() {
        }


        @Override
        public HeaderViewHolder onCreateViewHolder(ViewGroup parent) {
            // itemInRowCount is set before inflating, so the grid has its column count when the
            // binding first evaluates.
            onCreatingHeaderView(parent.getContext());
            ViewEniroFirstScreenHeaderBinding binding =
                    ViewEniroFirstScreenHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            binding.setHandlers(handlers);
            binding.setData(data);
            return new HeaderViewHolder(binding);
        }


        @Override
        public void onBindViewHolder(HeaderViewHolder holder) {
            holder.binding.grid.setAdapter(categoryGridAdapter);
            ViewGroup frame = holder.binding.frame;
            // A full bind jumps straight to the final height without animation. Expanded uses
            // WRAP_CONTENT; collapsed uses the height of one category cell.
            frame.getLayoutParams().height = data.expanded.get()
                    ? RecyclerView.LayoutParams.WRAP_CONTENT
                    : getCollapsedHeight(frame.getContext());
            frame.requestLayout();
        }


        @Override
        public void onBindViewHolder(HeaderViewHolder holder, List<Object> payloads) {
            // Only the expand/collapse marker animates, starting from the current height. Any
            // other payload list goes to the base delegate.
            if (payloads.contains(PAYLOAD_HEADER_EXPAND_STATE_CHANGED)) {
                ViewGroup frame = holder.binding.frame;

                if (data.expanded.get()) {
                    // The expanded target is measured from the frame's content, because
                    // WRAP_CONTENT cannot be animated toward.
                    startHeightAnimation(frame, getExpandedHeight(frame));
                } else {
                    startHeightAnimation(frame, getCollapsedHeight(frame.getContext()));
                }
            } else {
                super.onBindViewHolder(holder, payloads);
            }
        }


        private void startHeightAnimation(final View view, int newHeight) {
            // Animates over 250 ms from the frame's current on-screen height. Collapsing from 600
            // px to a 120 px cell height, for example, steps the layout height down from 600 to
            // 120.
            ValueAnimator animator = ObjectAnimator.ofInt(view.getHeight(), newHeight).setDuration(250);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(animation -> {
                // Each frame writes a fixed pixel height and requests layout. After expanding, the
                // frame keeps that pixel height rather than WRAP_CONTENT until the next full bind.
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            });
            animator.start();
        }


        private int getCollapsedHeight(Context context) {
            return context.getResources()
                    .getDimensionPixelSize(R.dimen.eniro_first_screen_category_cell_height);
        }


        private int getExpandedHeight(ViewGroup group) {
            // Unspecified specs in both directions let the frame report the height its content
            // wants with no limit.
            group.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return group.getMeasuredHeight();
        }


        class HeaderViewHolder extends RecyclerView.ViewHolder {
            private final ViewEniroFirstScreenHeaderBinding binding;


            HeaderViewHolder(ViewEniroFirstScreenHeaderBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
