/*
 * Extends the store's item list adapter with two extra row kinds for an updates list. Application
 * updates open in the Play Store, and a section title's action requests an update of every other
 * product. The row kind is chosen from the item type in getItemViewType, then mapped to a layout
 * in getLayoutId and to a holder in getViewHolder. Anything not handled here falls through to
 * ItemListAdapter.
 */
package com.valsaren.android.base.inappstore.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.ProductActionListener;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.ItemsProvider;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.UpdatesGroup;
import com.valsaren.android.base.inappstore.listeners.ItemSelectionListener;
import com.valsaren.android.base.inappstore.viewholders.selection.ApplicationUpdateViewHolder;
import com.valsaren.android.base.inappstore.viewholders.selection.UpdatesSectionViewHolder;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.Item;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductType;

import java.util.ArrayList;
import java.util.List;

public class UpdatesAdapter extends ItemListAdapter {

    /**
     * Any view type not matched below is passed to the superclass, so these two values must stay
     * distinct from the ones it returns.
     */
    private static final int VIEW_TYPE_APPLICATION_UPDATE = 2;
    private static final int VIEW_TYPE_OTHER_UPDATES_TITLE = 3;

    public UpdatesAdapter(InAppStoreManager inAppStoreManager, ItemsProvider<Item> itemsProvider, @Nullable ItemSelectionListener itemSelectionListener, @Nullable ProductActionListener productActionListener, boolean showGroupTitles) {
        super(inAppStoreManager, itemsProvider, itemSelectionListener, productActionListener, showGroupTitles);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Both the layout and the holder are picked by view type, so the two switches below must
        // cover the same values.
        return getViewHolder(inflater.inflate(getLayoutId(viewType), parent, false), viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Application-type products are checked first and an UpdatesGroup gets the title row;
        // every other item keeps the base view type.
        Item item = getItemsProvider().getItem(position);
        if (item instanceof Product && ((Product) item).getProductType() == ProductType.APPLICATION) {
            return VIEW_TYPE_APPLICATION_UPDATE;
        } else if (item instanceof UpdatesGroup) {
            return VIEW_TYPE_OTHER_UPDATES_TITLE;
        }
        return super.getItemViewType(position);
    }

    @Override
    @LayoutRes
    protected int getLayoutId(int viewType) {
        switch (viewType) {
            case VIEW_TYPE_APPLICATION_UPDATE:
                return R.layout.inappstore_application_update;
            case VIEW_TYPE_OTHER_UPDATES_TITLE:
                return R.layout.inappstore_updates_section;
            default:
                return super.getLayoutId(viewType);
        }
    }

    @Override
    protected ViewHolder getViewHolder(View itemView, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_APPLICATION_UPDATE:
                // The tap is forwarded by product id, and it is ignored when there is no action
                // listener.
                return new ApplicationUpdateViewHolder(itemView, productId -> {
                    ProductActionListener productActionListener = getProductActionListener();
                    if (productActionListener != null) {
                        productActionListener.openInPlayStore(productId);
                    }
                });
            case VIEW_TYPE_OTHER_UPDATES_TITLE:
                // The title's action builds the update request from the list as it is at tap time.
                return new UpdatesSectionViewHolder(itemView, () -> updateAll());
            default:
                return super.getViewHolder(itemView, viewType);
        }
    }

    /**
     * Gathers the id and size of every non-application Product and sends them in one updateAll
     * call; other items, such as group titles, are skipped. For example, items [group, app A,
     * product B of size 10, product C of size 5] give ids [B, C] and size 15. With no listener
     * nothing happens. With no matching products the listener still gets an empty list and 0.
     */
    private void updateAll() {
        ProductActionListener productActionListener = getProductActionListener();

        if (productActionListener == null) {
            return;
        }

        List<String> ids = new ArrayList<>();
        long size = 0;
        ItemsProvider<Item> provider = getItemsProvider();
        for (int i = 0, count = provider.getItemCount(); i < count; i++) {
            Item item = provider.getItem(i);
            if (item instanceof Product) {
                Product product = (Product) item;
                if (product.getProductType() == ProductType.APPLICATION) {
                    continue;
                }
                ids.add(product.getId());
                size += product.getSize();
            }
        }
        productActionListener.updateAll(ids, size);
    }
}
