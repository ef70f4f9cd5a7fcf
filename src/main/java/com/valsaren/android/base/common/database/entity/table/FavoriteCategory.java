/*
 * Category rows of favourite places, stored in the FavoriteCategories table; the overrides tie
 * this table to the Favorite table, the reverse of Favorite.getCategoryTableInfo.
 */
package com.valsaren.android.base.common.database.entity.table;

import com.activeandroid.annotation.Table;
import com.valsaren.android.base.common.database.entity.DBCategory;
import com.valsaren.android.base.common.database.entity.TableInfo;

@Table(name = "FavoriteCategories")
public class FavoriteCategory extends DBCategory {

    public static final TableInfo TABLE_INFO = new TableInfo(FavoriteCategory.class);

    @Override
    public TableInfo getTableInfo() {
        return TABLE_INFO;
    }

    @Override
    public TableInfo getPoiTableInfo() {
        return Favorite.TABLE_INFO;
    }
}
