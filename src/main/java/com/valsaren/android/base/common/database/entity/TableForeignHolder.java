/*
 * Pairs a POI item table with the table of its categories, so code that works on items and their
 * categories can take one value for either favourites or recents. Only two pairs exist: they are
 * built once when the class loads and handed out by favourites() and recents(), and the private
 * constructor keeps callers from making others.
 */
package com.valsaren.android.base.common.database.entity;

import com.valsaren.android.base.common.database.entity.table.Favorite;
import com.valsaren.android.base.common.database.entity.table.FavoriteCategory;
import com.valsaren.android.base.common.database.entity.table.Recent;
import com.valsaren.android.base.common.database.entity.table.RecentCategory;

/**
 * A table of POI items together with the table of their categories, whose rows point to the
 * items by poi id.
 */
public final class TableForeignHolder {

    /**
     * Each pair matches the links the model classes give: Favorite.getCategoryTableInfo returns
     * FavoriteCategory.TABLE_INFO, and FavoriteCategory.getPoiTableInfo returns
     * Favorite.TABLE_INFO.
     */
    private static final TableForeignHolder FAVOURITES = new TableForeignHolder(Favorite.TABLE_INFO, FavoriteCategory.TABLE_INFO);
    private static final TableForeignHolder RECENTS = new TableForeignHolder(Recent.TABLE_INFO, RecentCategory.TABLE_INFO);

    private final TableInfo poiTable;
    private final TableInfo categoryTable;

    private TableForeignHolder(TableInfo poiTable, TableInfo categoryTable) {
        this.poiTable = poiTable;
        this.categoryTable = categoryTable;
    }

    public static TableForeignHolder favourites() {
        return FAVOURITES;
    }

    public static TableForeignHolder recents() {
        return RECENTS;
    }

    public TableInfo getPoiTable() {
        return poiTable;
    }

    public TableInfo getCategoryTable() {
        return categoryTable;
    }
}
