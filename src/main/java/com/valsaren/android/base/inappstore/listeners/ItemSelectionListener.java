package com.valsaren.android.base.inappstore.listeners;

import mivono.android.navigationsystem.inappstore.ItemType;

/**
 * Told which store item a user picked in a list, so that its page can be opened.
 */
public interface ItemSelectionListener {

    void onItemSelected(String itemId, ItemType itemType);
}
