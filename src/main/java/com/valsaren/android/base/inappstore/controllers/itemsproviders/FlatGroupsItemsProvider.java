/*
 * Flattens a root group into a single scrolling list. The root's non-group items come first, then
 * each group as a header row followed by the group's filtered items. reloadItems clears and
 * rebuilds all state: the ungrouped items, the groups, the running count, the header positions and
 * the id-to-row map. It does this through addUngroupedItem and addGroup, which must be called in
 * row order because each one takes positions from mItemCount. A row can be addressed by its flat
 * index or by a path: one element for an ungrouped item or a group header, two for an item inside
 * a group.
 */
package com.valsaren.android.base.inappstore.controllers.itemsproviders;

import android.support.annotation.Nullable;

import com.valsaren.android.base.inappstore.controllers.filters.Filter;
import com.valsaren.android.base.inappstore.controllers.filters.ItemFilter;

import mivono.android.navigationsystem.inappstore.Country;
import mivono.android.navigationsystem.inappstore.Group;
import mivono.android.navigationsystem.inappstore.Item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlatGroupsItemsProvider implements ItemsProvider<Item> {

    private List<Item> mUngroupedItems = new ArrayList<>();
    private List<CustomGroup> mGroups = new ArrayList<>();

    /**
     * Total rows, headers included. It is also the flat index the next added row receives.
     */
    private int mItemCount = 0;

    /**
     * Flat indexes of group header rows.
     */
    private Set<Integer> mSectionIndexes = new HashSet<>();

    /**
     * Copy-on-write, so a notification loop works on a snapshot even if listeners are added or
     * removed during it.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Maps an item id to its flat row. Header ids are not stored, and a repeated id keeps its last
     * position.
     */
    private final Map<String, Integer> indexesByItemIds = new HashMap<>();

    private Group mRootGroup;

    private Filter<Item> mItemFilter;

    /**
     * Leaves root group and filter null; subclasses such as InstalledProductsProvider fill rows
     * themselves through clear and addGroup.
     */
    protected FlatGroupsItemsProvider() {
    }

    public FlatGroupsItemsProvider(@Nullable Group rootGroup) {
        this(rootGroup, null);
    }

    public FlatGroupsItemsProvider(@Nullable Group rootGroup,
                                   @Nullable ItemFilter filter) {
        mRootGroup = rootGroup;
        mItemFilter = filter;
        refresh();
    }

    @Override
    public Item getItem(int index) {
        return getItem(pathFromIndex(index));
    }

    /**
     * With 3 ungrouped items, {1} is an ungrouped item, {4} is the header of mGroups.get(1), and
     * {4, 0} is that group's first item. A path of any other length, including empty, throws.
     */
    @Override
    public Item getItem(int[] id) {
        Item item = null;
        if (id.length == 1) {
            if (id[0] < mUngroupedItems.size()) {
                item = mUngroupedItems.get(id[0]);
            } else {
                item = mGroups.get(id[0] - mUngroupedItems.size());
            }
        }
        else if (id.length == 2) {
            CustomGroup group = mGroups.get(id[0] - mUngroupedItems.size());
            item = group.getItem(id[1]);
        } else {
            throw new IllegalArgumentException("Invalid path: " + Arrays.toString(id));
        }
        return item;
    }

    /**
     * Below the ungrouped count the index is its own path. Otherwise the groups are searched by
     * header position. For example, with 2 ungrouped items and group A (3 items) at flat index 2,
     * index 5 satisfies 2 < 5 <= 5 and gives {2, 2}, while index 6 is the header of the next group
     * and gives {3}. An index past the last group throws.
     */
    @Override
    public int[] pathFromIndex(int index) {
        int[] path;

        int offset = mUngroupedItems.size();

        if (index < offset) {
            path = new int[] {index};
        } else {
            for (int i = 0; i < mGroups.size(); i++) {
                CustomGroup group = mGroups.get(i);
                int itemIndex = group.getFlatIndex();
                if (index == itemIndex) {
                    path = new int[] {i + offset};
                    return path;
                }
                if (index > itemIndex && index <= itemIndex + group.getItemCount()) {
                    path = new int[] {i + offset, index - itemIndex - 1};
                    return path;
                }
            }

            throw new IndexOutOfBoundsException();
        }

        return path;
    }

    @Override
    public boolean isSection(int index) {
        return mSectionIndexes.contains(index);
    }

    @Override
    public int getItemCount() {
        return mItemCount;
    }

    @Override
    public void refresh() {
        if (mRootGroup != null) {
            mRootGroup.refresh();
        }
        reloadItems();
    }

    /**
     * Only tells listeners that the row changed; no data is reloaded. Unknown ids and header ids
     * are ignored.
     */
    @Override
    public void refresh(String id) {
        Integer index = indexesByItemIds.get(id);
        if (index != null) {
            notifyItemsChanged(index, 1);
        }
    }

    @Override
    public void setFilter(Filter<Item> filter) {
        // Rebuilds only when a different filter object is given, so changing the current filter
        // and passing it again does not reload.
        if (filter != mItemFilter) {
            mItemFilter = filter;
            reloadItems();
        }
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    protected Filter<Item> getFilter() {
        return mItemFilter;
    }

    protected void clear() {
        mGroups.clear();
        mUngroupedItems.clear();
        mItemCount = 0;
        mSectionIndexes.clear();
        indexesByItemIds.clear();
    }

    protected void addUngroupedItem(Item item) {
        mUngroupedItems.add(item);
        indexesByItemIds.put(item.getId(), mItemCount);
        mItemCount++;
    }

    /**
     * The header takes one row and each item the next rows. For example, with mItemCount 2, a
     * group of 3 has its header at 2 and items at 3 to 5, leaving the count at 6. The section
     * index comes from the group's own flat index, which must equal the count at the time the
     * group was created.
     */
    protected void addGroup(CustomGroup group) {
        mGroups.add(group);
        mItemCount++;
        for (Item item : group.getItems()) {
            indexesByItemIds.put(item.getId(), mItemCount);
            mItemCount++;
        }
        mSectionIndexes.add(group.getFlatIndex());
    }

    /**
     * Two passes put every ungrouped item before all groups, whatever their order in the root. The
     * filter applies to each group and to each of its children. A group the filter rejects
     * disappears entirely, while a group left with no items still gets a header.
     */
    protected void reloadItems() {
        clear();

        if (mRootGroup != null && mRootGroup.getItems() != null) {
            for (Item groupOrItem : mRootGroup.getItems()) {
                if (!isGroup(groupOrItem) && !isItemExcluded(groupOrItem)) {
                    addUngroupedItem(groupOrItem);
                }
            }
            for (Item item : mRootGroup.getItems()) {
                if (isGroup(item) && !isItemExcluded(item)) {
                    Item[] items = ((Group)item).getItems();
                    List<Item> filteredItems = new ArrayList<>(items.length);
                    for (Item groupItem : items) {
                        if (!isItemExcluded(groupItem)) {
                            filteredItems.add(groupItem);
                        }
                    }
                    // The current count is the header's flat index, since addGroup places the
                    // header next.
                    addGroup(new CustomGroup(item.getName(), filteredItems, mItemCount));
                }
            }
        }
    }

    protected void notifyItemsChanged(int position, int count) {
        for (Listener listener : listeners) {
            listener.onItemsChanged(position, count);
        }
    }

    /**
     * Country items stay ordinary rows and are never expanded as groups.
     */
    private boolean isGroup(Item item) {
        return item instanceof Group && !(item instanceof Country);
    }

    /**
     * @return {@code false} if the item is to be shown.
     */
    private boolean isItemExcluded(Item item) {
        // A null filter shows every item.
        if (mItemFilter != null && !mItemFilter.isMatching(item)) {
            return true;
        }

        return false;
    }
}
