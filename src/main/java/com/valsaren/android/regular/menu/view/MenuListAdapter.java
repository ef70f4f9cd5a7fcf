/*
 * Feeds a flat list of menu rows to a RecyclerView, with view type 0 for the header and 1 for
 * ordinary entries. Children of an expandable MenuParent are spliced into the same list directly
 * after the parent when it expands and taken out again when it collapses. Children are always
 * found by scanning MenuChild for a matching parent. Each ViewHolder sets up its row in setItem
 * and handles clicks itself: it mutates listMenu, then notifies the listener. The owner can insert
 * and remove one extra row at index 1, refresh the header, and set the count shown on the Upgrades
 * badge.
 */
package com.valsaren.android.regular.menu.view;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaren.android.regular.menu.MenuChild;
import com.valsaren.android.regular.menu.MenuParent;
import com.valsaren.android.regular.menu.view.elements.MenuElement;
import com.valsaren.android.regular.menu.view.elements.MenuHeaderView;
import com.valsaren.android.regular.menu.view.elements.MenuItem;
import com.valsaren.android.regular.menu.view.elements.MenuItemView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.ViewHolder> {

    @NotNull
    private List<MenuItem> listMenu = new ArrayList<>();
    /**
     * Once any parent has been expanded, this stays true, and after that updateListData starts
     * pruning children that belong to disabled parents.
     */
    private boolean isSomeItemExpanded = false;
    private static final int HEADER_DISABLED = -1;
    /**
     * The fixed index used for the extra row. With a header at index 0, the extra row lands
     * directly below it.
     */
    private static final int EXTRA_ITEM_POSITION = 1;
    /**
     * Holds the index of the first type-0 row, or -1 when there is none; updateHeader uses it.
     */
    private int headerPosition = HEADER_DISABLED;

    private MenuElement.OnMenuItemClickListener listener;

    public MenuListAdapter(List<MenuItem> items, MenuElement.OnMenuItemClickListener listener) {
        this.listener = listener;
        setItems(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types must be 0 or 1; any other value falls through to the exception.
        MenuElement view = null;
        switch (viewType) {
            // header
            case 0: {
                view = new MenuHeaderView(parent.getContext());
                break;
            }
            // title item
            case 1: {
                view = new MenuItemView(parent.getContext());
                break;
            }
        }
        if (view == null) {
            throw new RuntimeException("Type not found");
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuItem item = listMenu.get(position);
        if(item.getType() == 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT;
            holder.view.setLayoutParams(params);
        }
        holder.setItem(item);
        holder.setOnMenuItemClickListener(listener);
        holder.callForUpdate();
    }

    @Override
    public int getItemCount() {
        return listMenu.size();
    }

    @Override
    public int getItemViewType(int position) {
        return listMenu.get(position).getType();
    }

    public int getItemPosition(MenuItem item) {
        return listMenu.indexOf(item);
    }


    /**
     * Keeps a reference to the given list rather than a copy, so expanding, collapsing and extra
     * rows change the caller's list as well.
     */
    public void setItems(@NotNull List<MenuItem> items) {
        this.listMenu = items;
        headerPosition = findHeaderPosition(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first type-0 item, or -1. For example, a list that begins with a
     * MenuHeader gives 0.
     */
    private int findHeaderPosition(List<MenuItem> items) {
        int index;
        for (MenuItem item : items) {
            if (item.getType() != 0) {
                continue;
            }
            index = items.indexOf(item);
            return index;
        }
        return HEADER_DISABLED;
    }

    public void setOnMenuItemClickListener(MenuElement.OnMenuItemClickListener listener) {
        this.listener = listener;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        MenuElement view;
        MenuItem item;

        public ViewHolder(MenuElement view) {
            super((View) view);
            this.view = view;
        }

        /**
         * Reads the bound item, so setItem must be called first; onBindViewHolder keeps that
         * order.
         */
        public void setOnMenuItemClickListener(MenuElement.OnMenuItemClickListener listener) {
            this.view.setOnMenuItemClickListener(listener);
            if(item.getType() == 0){
                ((MenuHeaderView)view).setOnButtonClickedListener(listener);
            }
        }

        public void setItem(MenuItem item) {
            this.item = item;
            this.view.setItem(item);

            if(item.getType() == 1) {
                MenuItemView menuItemView = (MenuItemView) this.view;
                menuItemView.setTitle(item.getTitleId());
                // The badge appears only for a positive count. For example, updatesCount 3 shows
                // "3", while 0 hides it.
                if(item == MenuParent.Upgrades){
                    menuItemView.setBadgeVisibility(updatesCount > 0  ? View.VISIBLE: View.GONE);
                    menuItemView.setBadge(String.valueOf(updatesCount));
                } else {
                    menuItemView.setBadgeVisibility(View.GONE);
                }
                // getColor() is indexed by state: 0 for enabled and 1 for disabled.
                int index = item.isDisabled() ? 1 : 0;
                menuItemView.setTextColor(item.getColor()[index]);
                // A disabled row gets no click listener, so onClick never runs for it.
                this.view.setOnClickListener(item.isDisabled()? null : this);
            } else if (item.getType() == 0){
                MenuHeaderView menuHeaderView = ((MenuHeaderView)this.view);
                menuHeaderView.updateData();
            }
        }

        public void setIndex(int index) {
            view.setIndex(index);
        }

        @Override
        public void onClick(View view) {
            MenuItem item = this.view.getItem();
            boolean isParent = item.isParent();
            List<MenuItem> listChild = new ArrayList<>();
            // A header row is never expanded or reported through this path.
            if (item.getType() == 0) {
                return;
            }
            if (isParent) {
                whenItemIsParent(item, listChild);
            } else {
                whenItemIsChild(item, listChild);
            }
        }

        /**
         * The children are collected before the disabled check, so a disabled parent neither
         * toggles nor notifies. An expandable parent expands unless all of its children are
         * already in the list, and collapses when they are. The listener is notified after the
         * list has changed.
         */
        private void whenItemIsParent(MenuItem item, List<MenuItem> listChild) {
            collectChildsForItem(item, listChild);
            if(item.isDisabled()){
                return;
            }
            MenuParent parentItem = (MenuParent) item;
            // check for item is expandable or not
            if (parentItem.isExpandable()) {
                // expand when its children are not listed, otherwise collapse
                if (!listMenu.containsAll(listChild)) {
                    expand(parentItem, listChild);
                    ((MenuItemView) this.view).setExpanded(true);
                } else {
                    collapse(parentItem, listChild);
                    ((MenuItemView) this.view).setExpanded(false);
                }
                // Stays set once any parent has been expanded.
                isSomeItemExpanded |= ((MenuItemView) this.view).isExpanded();
                this.view.notifyOnMenuItemClick();
            } else {
                this.view.notifyOnMenuItemClick();
            }


        }

        private void whenItemIsChild(MenuItem item, List<MenuItem> listChild) {
            this.view.notifyOnMenuItemClick();
        }

        public void callForUpdate() {
            if (item.getType() == 0) {
                ((MenuHeaderView)view).updateData();
            }
        }
    }

    public void addExtraItem(MenuItem item) {
        if(listMenu.contains(item)){
           return;
        }
        // Does nothing when the item is already listed, so calling it on every refresh adds the
        // row only once.
        listMenu.add(EXTRA_ITEM_POSITION, item);
        notifyItemRangeInserted(EXTRA_ITEM_POSITION, 1);
    }

    public void removeExtraItem(MenuItem item) {
        listMenu.remove(item);
        notifyItemRangeRemoved(EXTRA_ITEM_POSITION, 1);
    }

    /**
     * Prunes child rows first, only after some parent has ever expanded, and then rebinds every
     * row.
     */
    public void updateListData() {
        if(isSomeItemExpanded){
            checkAndUpdateData();
        }
        notifyDataSetChanged();
    }

    /**
     * Works over a copy because remove() changes listMenu during the loop. A disabled parent whose
     * next row is not a parent has its child count of rows removed from directly below it.
     */
    private void checkAndUpdateData(){
        for(MenuItem item : new ArrayList<>(listMenu)) {
            int position = calculatePosition(item);
            if(item.isDisabled() && item.isParent() && position < listMenu.size() && !checkIsNextParent(position)){
                ArrayList<MenuItem> menuItems = new ArrayList<>();
                collectChildsForItem(item,menuItems);
                remove(position, menuItems);
            }
        }
    }


    private void add(int startPosition, List<MenuItem> listChild) {
        listMenu.addAll(startPosition, listChild);
    }

    /**
     * Runs once per expected child, each time dropping the row at startPosition only if it is not
     * a parent. Once a parent moves up into that slot, the remaining passes remove nothing.
     */
    private void remove(int startPosition, List<MenuItem> listChild) {
        for (int i = 0; i < (listChild.size()); ++i) {
            if(!listMenu.get(startPosition).isParent()) {
                listMenu.remove(startPosition);
            }
        }
    }

    /**
     * Gives the slot just after the item. For an item at index 2, the result is 3; for an item not
     * in the list, indexOf gives -1 and the result is 0.
     */
    private int calculatePosition(MenuItem item) {
        return listMenu.indexOf(item) + 1;
    }

    private void expand(MenuParent parentItem, List<MenuItem> listChild) {
        add(calculatePosition(parentItem), listChild);
        notifyItemRangeInserted(calculatePosition(parentItem), listChild.size());
    }

    /**
     * The range is reported with the parent's position as it stands before the rows are removed;
     * removing rows after the parent does not change that position.
     */
    private void collapse(MenuParent parentItem, List<MenuItem> listChild) {
        notifyItemRangeRemoved(calculatePosition(parentItem), listChild.size());
        remove(calculatePosition(parentItem), listChild);
    }

    private boolean checkIsNextParent(int startPosition) {
        if(listMenu.isEmpty()) {
            return false;
        }
        if(listMenu.size() <= startPosition) {
            return false;
        }
        // Gives true when a parent sits at startPosition, meaning the row above has no children
        // listed beneath it.
        return listMenu.get(startPosition).isParent();
    }

    /**
     * Appends, in MenuChild declaration order, every child whose getParent() is this same item.
     */
    private void collectChildsForItem(MenuItem item, @NotNull List<MenuItem> listChild){
        for (MenuChild child : MenuChild.values()) {
            if (child.getParent() != item) {
                continue;
            }
            listChild.add(child);
        }
    }

    /**
     * Returns the last matching child in MenuChild order, or null when the item has no children.
     */
    @Nullable
    public MenuItem getLastChildItemForParent(MenuParent parent) {
        List<MenuItem> children = new ArrayList<>();
        collectChildsForItem(parent,children);
        if (children.size() > 0) {
            return children.get(children.size()-1);
        }
        return null;
    }

    public void updateData() {
        updateHeader();
    }

    private void updateHeader() {
        if (headerPosition != HEADER_DISABLED) {
            notifyItemChanged(headerPosition);
        }
    }

    private int updatesCount;


    public void setUpdatesCount(int updatesCount) {
        this.updatesCount = updatesCount;
        // Redraws the Upgrades row at its current index so that setItem picks up the new count.
        notifyItemChanged(listMenu.indexOf(MenuParent.Upgrades));
    }
}
