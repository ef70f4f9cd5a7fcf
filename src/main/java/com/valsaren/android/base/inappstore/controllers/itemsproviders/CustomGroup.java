package com.valsaren.android.base.inappstore.controllers.itemsproviders;

import mivono.android.navigationsystem.inappstore.Item;
import mivono.android.navigationsystem.inappstore.ItemBadge;
import mivono.android.navigationsystem.inappstore.ItemType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A section of a flat list: a title row at its flat index, followed by its items. It is a list
 * row only, not an item of the store.
 */
public class CustomGroup implements Item {

    private final String name;
    private final List<Item> items;
    private final int flatIndex;

    public CustomGroup(String name, Collection<? extends Item> items, int flatIndex) {
        this.name = name;
        this.items = new ArrayList<>(items);
        this.flatIndex = flatIndex;
    }

    public int getFlatIndex() {
        return flatIndex;
    }

    public List<Item> getItems() {
        return items;
    }

    public Item getItem(int index) {
        return items.get(index);
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * The name, as a section has no id of its own in the store.
     */
    @Override
    public String getId() {
        return name;
    }

    @Override
    public ItemType getType() {
        return ItemType.GROUP;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getTeaser() {
        return "";
    }

    @Override
    public float getRating() {
        return 0;
    }

    @Override
    public ItemBadge getBadge() {
        return null;
    }

    @Override
    public String getMainImageUrl() {
        return "";
    }

    @Override
    public String getCountryContentImageUrl() {
        return "";
    }

    @Override
    public String getProductContentImageUrl() {
        return "";
    }

    @Override
    public String getSelectionImageUrl() {
        return "";
    }

    @Override
    public String getExtraInfo1() {
        return "";
    }

    @Override
    public String getExtraInfo2() {
        return "";
    }

    /**
     * Nothing to reload: the provider that made the section rebuilds it.
     */
    @Override
    public void refresh() {
    }
}
