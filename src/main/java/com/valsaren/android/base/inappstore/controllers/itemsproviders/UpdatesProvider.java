/*
 * Builds the store's updates list from the products the manager reports as having an update. Each
 * refresh clears the provider and sorts the products so applications come first and the rest
 * follow by case-insensitive name. It then shows the first application as a standalone item and
 * collects the remaining products into one titled group. A lone non-application update is shown
 * ungrouped instead of in a group.
 */
package com.valsaren.android.base.inappstore.controllers.itemsproviders;

import android.content.Context;

import com.valsaren.android.R;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.Item;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UpdatesProvider extends FlatGroupsItemsProvider
{
    private final Context context;
    private final InAppStoreManager inAppStoreManager;

    public UpdatesProvider(Context context, InAppStoreManager
            inAppStoreManager)
    {
        this.context = context;
        this.inAppStoreManager = inAppStoreManager;
        // The list is built at once, so both fields must be assigned before this call.
        refresh();
    }

    @Override
    public void refresh()
    {
        clear();
        List<Product> productsWithUpdate = new
                ArrayList<>(Arrays.asList(inAppStoreManager
                .getProductsWithUpdate()));
        // With no updates the provider stays empty after the clear above.
        if(productsWithUpdate.isEmpty()) return;
        // Sort order: any application before any non-application, otherwise names compared
        // ignoring case; for example App, mapB, MapA becomes App, MapA, mapB.
        Collections.sort(productsWithUpdate, (lhs, rhs) -> {
            if (lhs.getProductType() == ProductType.APPLICATION && rhs
                    .getProductType() != ProductType.APPLICATION)
            {
                return -1;
            }
            if (lhs.getProductType() != ProductType.APPLICATION && rhs
                    .getProductType() == ProductType.APPLICATION)
            {
                return 1;
            }
            return lhs.getName().compareToIgnoreCase(rhs.getName());
        });
        int additionalUngroupedItems = 0;
        // After sorting, only the first product can be the ungrouped application; further
        // applications fall into the group below.
        Product applicationsUpdate = productsWithUpdate.get(0);
        if (applicationsUpdate.getProductType() == ProductType.APPLICATION)
        {
            additionalUngroupedItems = 1;
        }
        if (additionalUngroupedItems != 0)
        {
            addUngroupedItem(applicationsUpdate);
        }

        int otherItemsCount = productsWithUpdate.size() -
                additionalUngroupedItems;
        if (otherItemsCount > 0)
        {
            // With no application and exactly one product, that product is added on its own rather
            // than in a one-item group.
            if (additionalUngroupedItems == 0 && otherItemsCount <= 1)
            {
                addUngroupedItem(productsWithUpdate.get
                        (additionalUngroupedItems));
            }
            else
            {
                List<Item> otherItems = new ArrayList<>();
                for (int i = additionalUngroupedItems; i < productsWithUpdate
                        .size(); i++)
                {
                    otherItems.add(productsWithUpdate.get(i));
                }
                // The title reads as other updates when an application sits above the group, and
                // as the plain updates title otherwise; getItemCount() is taken after any
                // ungrouped item was added.
                addGroup(new UpdatesGroup(context.getString(
                        additionalUngroupedItems != 0 ? R.string
                                .InAppStore_UpdatesDialog_OtherUpdates
                                :
                                R.string.InAppStore_Tabs_Updates),
                        otherItems, getItemCount()));
            }
        }
    }
}
