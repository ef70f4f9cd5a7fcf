package com.valsaren.android.base.common.database.entity.table;

import android.database.Cursor;

import com.activeandroid.annotation.Table;
import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.TableInfo;

/**
 * A favourite place; the home and work places are favourites with their special category.
 */
@Table(name = "Favorites", id = DBPoiItem.ROW_ID_NAME)
public class Favorite extends DBPoiItem {

    public static final TableInfo TABLE_INFO = new TableInfo(Favorite.class);

    @Override
    public TableInfo getCategoryTableInfo() {
        return FavoriteCategory.TABLE_INFO;
    }

    /**
     * The item at the cursor's current row.
     */
    public static Favorite valueOf(Cursor cursor) {
        Favorite item = new Favorite();
        item.loadFromCursor(cursor);
        return item;
    }
}
