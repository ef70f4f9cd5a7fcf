package com.valsaren.android.base.inappstore.controllers.itemsproviders;

import mivono.android.navigationsystem.inappstore.Item;

import java.util.List;

/**
 * The section of the updates list whose title row offers to update all its products.
 */
public class UpdatesGroup extends CustomGroup {

    public UpdatesGroup(String name, List<Item> items, int flatIndex) {
        super(name, items, flatIndex);
    }
}
