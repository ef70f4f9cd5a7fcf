/*
 * A recently used place stored in the Recents table, whose category rows live in the
 * RecentCategory table.
 */
package com.valsaren.android.base.common.database.entity.table;

import android.database.Cursor;

import com.activeandroid.annotation.Table;
import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.TableInfo;

/**
 * A recently used place.
 */
@Table(name = "Recents", id = DBPoiItem.ROW_ID_NAME)
public class Recent extends DBPoiItem {

    public static final TableInfo TABLE_INFO = new TableInfo(Recent.class);

    @Override
    public TableInfo getCategoryTableInfo() {
        return RecentCategory.TABLE_INFO;
    }

    /**
     * The item at the cursor's current row.
     */
    public static Recent valueOf(Cursor cursor) {
        Recent item = new Recent();
        // loadFromCursor fills the fields from the row the cursor is on, so the caller moves the
        // cursor to a row before calling valueOf.
        item.loadFromCursor(cursor);
        return item;
    }
}
