/*
 * Supplies the tiles of a category grid: one per EniroCategory, plus Expand and Collapse control
 * tiles when the categories do not fit in one row. The expanded flag and the row width are shared
 * observables. A change to either calls notifyDatasetChanged, so positions are mapped again from
 * the new state. getItem turns each position into a category or a control tile for both binding
 * and taps. Taps go to OnItemSelectedListener as a category choice or as an expand or collapse
 * request.
 */
package com.valsaren.android.regular.search.v2.eniro.first_screen;

import android.content.Context;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.gridlayoutwithadapter.GridLayoutWithAdapter;
import com.valsaren.android.R;
import com.valsaren.android.regular.common.day_night.DayPeriod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class CategoryGridAdapter extends GridLayoutWithAdapter.Adapter<CategoryGridAdapter.ViewHolder> {
    /**
     * Shared control tiles with no category; their captions and icons come from their type alone.
     */
    private static final Item ITEM_EXPAND = new Item(Item.Type.Expand, null);
    private static final Item ITEM_COLLAPSE = new Item(Item.Type.Collapse, null);

    private final OnItemSelectedListener listener;
    /**
     * Built once in the constructor from all EniroCategory constants in declaration order, and not
     * changed afterwards.
     */
    private final List<Item> items;

    private final ObservableBoolean expanded;
    private final ObservableInt itemInRowCount;

    CategoryGridAdapter(OnItemSelectedListener listener, ObservableBoolean expanded, ObservableInt itemInRowCount) {
        this.listener = listener;

        this.expanded = expanded;
        this.itemInRowCount = itemInRowCount;

        final PropertyChangedCallback propertyChangedCallback = new PropertyChangedCallback();
        this.expanded.addOnPropertyChangedCallback(propertyChangedCallback);
        this.itemInRowCount.addOnPropertyChangedCallback(propertyChangedCallback);

        this.items = createItems(Arrays.asList(EniroCategory.values()));
    }

    @Override
    public int getItemCount() {
        // Adds one extra position for the Collapse tile when there is more than one row. Example:
        // 11 categories at 4 per row give 12 positions, while 11 categories at 12 per row give 11.
        return hasMoreThanOneRow() ? items.size() + 1 : items.size();
    }

    private boolean hasMoreThanOneRow() {
        return items.size() > itemInRowCount.get();
    }

    /**
     * Example with 11 categories and 4 per row: position 11 is Collapse. While collapsed, position
     * 3 is Expand in place of the fourth category. Every other position p is category p.
     */
    private Item getItem(int position) {
        if (!hasMoreThanOneRow()) {
            return items.get(position);
        }

        if (position == getItemCount() - 1) {
            return ITEM_COLLAPSE;
        }

        if (position == itemInRowCount.get() - 1 && !expanded.get()) {
            return ITEM_EXPAND;
        }

        return items.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.view_eniro_first_screen_category_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(getItem(position));
    }

    /**
     * Dispatches by tile type. The adapter never flips expanded itself; it only reports Expand and
     * Collapse taps.
     */
    private void onItemClicked(int position) {
        final Item item = getItem(position);
        switch (item.type) {
            case Regular:
                // A tap on a Regular item without a category does nothing.
                if (item.eniroCategory != null) listener.onItemSelected(item.eniroCategory);
                break;
            case Collapse:
                listener.onCollapseClicked();
                break;
            case Expand:
                listener.onExpandClicked();
                break;
        }
    }

    /**
     * Regular items show their category's caption string; a Regular item without a category gets a
     * null caption.
     */
    private static String getItemCaption(Item item, Context context) {
        switch (item.type) {
            case Regular:
                if (item.eniroCategory != null) {
                    return context.getString(item.eniroCategory.getString());
                }
                return null;
            case Collapse:
                return context.getString(R.string.Eniro_Search_Category_Less);
            case Expand:
                return context.getString(R.string.Eniro_Search_Category_More);
        }
        return null;
    }

    private static List<Item> createItems(List<EniroCategory> categories) {
        final List<Item> items = new ArrayList<>(categories.size());
        for (final EniroCategory im : categories) {
            final Item item = new Item(Item.Type.Regular, im);
            items.add(item);
        }
        return items;
    }

    /**
     * Returns a theme attribute that onBind resolves through DayPeriod, or 0 when the item has no
     * known icon.
     */
    @AttrRes
    private static int getItemIcon(Item item) {
        switch (item.type) {
            case Regular:
                return getEniroCategoryItem(item.eniroCategory);
            case Expand:
                return R.attr.search_icon_category_expand;
            case Collapse:
                return R.attr.search_icon_category_collapse;
        }
        return 0;
    }

    /**
     * Maps each category to its icon attribute; a null category or an unlisted one gives 0.
     */
    @AttrRes
    private static int getEniroCategoryItem(EniroCategory eniroCategory) {
        if (eniroCategory == null) {
            return 0;
        }
        switch (eniroCategory) {
            case Restaurants:
                return R.attr.search_icon_category_restaraunts;
            case Cinemas:
                return R.attr.search_icon_category_cinema;
            case Coffee:
                return R.attr.search_icon_category_coffee;
            case Pharmacies:
                return R.attr.search_icon_category_pharmacies;
            case Hospitals:
                return R.attr.search_icon_category_hospital;
            case Pizza:
                return R.attr.search_icon_category_pizza;
            case Hotels:
                return R.attr.search_icon_category_hotel;
            case GasStations:
                return R.attr.search_icon_category_gas_station;
            case BarsAndPubs:
                return R.attr.search_icon_category_bar;
            case Groceries:
                return R.attr.search_icon_category_grocery;
            case Hairdresser:
                return R.attr.search_icon_category_hairdresser;
            default:
                return 0;
        }
    }

    private static final class Item {
        private final Type type;
        private final EniroCategory eniroCategory;

        Item(@NonNull Type type, @Nullable EniroCategory eniroCategory) {
            this.type = type;
            this.eniroCategory = eniroCategory;
        }

        private enum Type {
            Expand, Collapse, Regular
        }
    }

    final class ViewHolder extends GridLayoutWithAdapter.Adapter.ViewHolder {
        private final ImageView image;
        private final TextView text;

        ViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.text);
            image = (ImageView) view.findViewById(R.id.image);

            // The tap position is turned back into an item through getItem at tap time, so it
            // reflects the current expanded state and row width.
            view.setOnClickListener(v -> {
                onItemClicked(getPosition());
            });
        }

        private void onBind(Item item) {
            text.setText(getItemCaption(item, text.getContext()));
            image.setImageResource(DayPeriod.getResId(image.getContext(), getItemIcon(item)));
        }
    }

    interface OnItemSelectedListener {
        void onItemSelected(EniroCategory property);

        void onExpandClicked();

        void onCollapseClicked();
    }

    /**
     * One callback serves both observables and ignores which property changed; any change notifies
     * the grid that all data changed.
     */
    private class PropertyChangedCallback extends Observable.OnPropertyChangedCallback {
        @Override
        public void onPropertyChanged(Observable observable, int i) {
            notifyDatasetChanged();
        }
    }
}
