/*
 * Category rows of recently used places, stored in the RecentCategories table; the overrides tie
 * this table to Recents, mirroring Recent.getCategoryTableInfo so either side finds the other.
 */
package com.valsaren.android.base.common.database.entity.table;

import com.activeandroid.annotation.Table;
import com.valsaren.android.base.common.database.entity.DBCategory;
import com.valsaren.android.base.common.database.entity.TableInfo;

@Table(name = "RecentCategories")
public class RecentCategory extends DBCategory {

    public static final TableInfo TABLE_INFO = new TableInfo(RecentCategory.class);

    @Override
    public TableInfo getTableInfo() {
        return TABLE_INFO;
    }

    @Override
    public TableInfo getPoiTableInfo() {
        return Recent.TABLE_INFO;
    }
}
