/*
 * Base for rows linking a POI item, stored by its poiId string, to a category id. The item is
 * loaded lazily from the table getPoiTableInfo names, matched on id, and cached; setDBPoiItem
 * caches it directly. Before saving, poiId is copied again from the cached item.
 */
package com.valsaren.android.base.common.database.entity;

import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;
import com.valsaren.android.base.common.database.util.Condition;

public abstract class DBCategory extends DatabaseModel {

    private DBPoiItem poiItem;

    public static final String POI_ITEM_ID_FIELD_NAME = "poi_item_id";
    public static final String CATEGORY_ID_FIELD_NAME = "category_id";

    @Column (name = POI_ITEM_ID_FIELD_NAME)
    public String poiId;

    @Column (name = CATEGORY_ID_FIELD_NAME)
    public int categoryId;

    public void setDBPoiItem(DBPoiItem dbPoiItem){
        poiItem = dbPoiItem;
        poiId = poiItem.poiId;
    }

    public DBPoiItem getDBPoiItem(){
        if(poiItem == null){
            Condition condition = new Condition();
            condition.eq("id", poiId);
            // When no row matches, executeSingle returns null, nothing is cached and the lookup
            // repeats on the next call.
            poiItem = (DBPoiItem) new Select().from(getPoiTableInfo().getClassInfo()).where(condition.create()).executeSingle();
        }
        return poiItem;
    }

    @Override
    protected void onPreSaveValue() {
        super.onPreSaveValue();
        if(poiItem != null) {
            poiId = poiItem.poiId;
        }
    }

    public abstract TableInfo getTableInfo();

    public abstract TableInfo getPoiTableInfo();
}
