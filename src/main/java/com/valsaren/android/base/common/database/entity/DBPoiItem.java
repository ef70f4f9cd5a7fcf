package com.valsaren.android.base.common.database.entity;

import android.database.Cursor;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.util.SQLiteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import navmiisdk.ValsarenControl;

/**
 * A stored POI: a row of a POI table (favourites or recents). Its categories are rows of the
 * table's category table, linked by poiId, and are written with the item in createOrUpdate.
 */
public abstract class DBPoiItem extends DatabaseModel {

    /**
     * Table id column; "ID" holds the POI's own id.
     */
    public static final String ROW_ID_NAME = "_id";
    public static final String POI_ID_FIELD_NAME = "ID";
    public static final String LOWER_NAME_FIELD_NAME = "LOWER_NAME";
    public static final String DATE_UPDATED_FIELD_NAME = "DATE_UPDATED";

    /**
     * Categories of the home and work places, which are kept apart from the other favourites.
     */
    public static final int[] SPECIAL_CATEGORY_IDS = {11173, 11174};

    /**
     * The columns of a cursor over the rows: the in-car result lists know a row by "rowid_alias".
     */
    private static final String CURSOR_COLUMNS = "*, " + ROW_ID_NAME + " AS rowid_alias";

    @Column(name = POI_ID_FIELD_NAME)
    public String poiId;
    @Column(name = "ITEM_ID")
    public String itemId;
    @Column(name = "NAME")
    public String name;
    /**
     * Lower-case text the item is found by.
     */
    @Column(name = LOWER_NAME_FIELD_NAME)
    public String lowerName;
    @Column(name = "USER_GIVEN_NAME")
    public String userGivenName;
    @Column(name = "ADDRESS")
    public ValsarenControl.Address address;
    @Column(name = "DISPLAYED_ADDRESS")
    public String displayedAddress;
    @Column(name = "DESCRIPTION")
    public String description;
    @Column(name = "AGE")
    public int age;
    @Column(name = "LATITUDE")
    public double latitude;
    @Column(name = "LONGITUDE")
    public double longitude;
    @Column(name = "IMAGE_URL")
    public String imageUrl;
    @Column(name = "PHONE_NUMBER")
    public List<String> phoneNumbers;
    @Column(name = "EMAIL")
    public String email;
    @Column(name = "MAIN_URL")
    public String mainUrl;
    @Column(name = "IMAGE_SLIDE_SHOW_URLS")
    public List<String> imageSlideShowUrls;
    @Column(name = "ENIRO_TYPE")
    public int eniroType;
    /**
     * Epoch milliseconds; 0 when unknown.
     */
    @Column(name = "BIRTHDAY")
    public long birthday;
    @Column(name = "DATE_CREATED")
    public long dateCreated;
    @Column(name = DATE_UPDATED_FIELD_NAME)
    public long dateUpdated;

    private List<DBCategory> categories;

    /**
     * The table of this item's categories.
     */
    public abstract TableInfo getCategoryTableInfo();

    public ValsarenControl.MapCoord getLocation() {
        return new ValsarenControl.MapCoord(longitude, latitude);
    }

    public void setLocation(ValsarenControl.MapCoord location) {
        if (location != null) {
            latitude = location.lat;
            longitude = location.lon;
        }
    }

    public void addCategory(DBCategory category) {
        getCategories().add(category);
        category.setDBPoiItem(this);
    }

    /**
     * Loaded from the category table on first use.
     */
    public List<DBCategory> getCategories() {
        if (categories == null) {
            categories = new ArrayList<>();
            if (getId() != null) {
                List<DBCategory> stored = new Select().from(getCategoryTableInfo().getClassInfo())
                        .where(DBCategory.POI_ITEM_ID_FIELD_NAME + " = ?", poiId).execute();
                categories.addAll(stored);
            }
        }
        return categories;
    }

    /**
     * Writes the item and replaces its stored categories with the current ones, in one
     * transaction.
     */
    @Override
    public void createOrUpdate() {
        List<DBCategory> current = getCategories();
        ActiveAndroid.beginTransaction();
        try {
            super.createOrUpdate();
            new Delete().from(getCategoryTableInfo().getClassInfo())
                    .where(DBCategory.POI_ITEM_ID_FIELD_NAME + " = ?", poiId).execute();
            for (DBCategory category : current) {
                DBCategory copy = category.getId() == null ? category : copyOf(category);
                copy.setDBPoiItem(this);
                copy.createOrUpdate();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    // A category loaded before has a row id that was just deleted: it is written as a new row.
    private DBCategory copyOf(DBCategory category) {
        DBCategory copy = (DBCategory) newInstance(getCategoryTableInfo());
        copy.categoryId = category.categoryId;
        return copy;
    }

    private static Model newInstance(TableInfo table) {
        try {
            return table.getClassInfo().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static DBPoiItem getByPoiId(String poiId, TableInfo table) {
        return new Select().from(table.getClassInfo()).where(POI_ID_FIELD_NAME + " = ?", poiId).executeSingle();
    }

    /**
     * The first item that has the category, or null.
     */
    public static DBPoiItem getByCategoryId(int categoryId, TableForeignHolder holder) {
        return new Select().from(holder.getPoiTable().getClassInfo())
                .where(POI_ID_FIELD_NAME + " IN (SELECT " + DBCategory.POI_ITEM_ID_FIELD_NAME + " FROM "
                        + holder.getCategoryTable().getTableName() + " WHERE " + DBCategory.CATEGORY_ID_FIELD_NAME + " = ?)", categoryId)
                .executeSingle();
    }

    /**
     * Items whose text contains the query (any case), without the home and work places, the
     * latest updated first. An empty query finds all.
     */
    public static <T extends DBPoiItem> List<T> findNotSpecial(String query, TableForeignHolder holder) {
        return SQLiteUtils.rawQuery(holder.getPoiTable().getClassInfo(), findNotSpecialSql(holder, "*"), likeArgument(query));
    }

    /**
     * As findNotSpecial, as a cursor over the rows; the caller closes it.
     */
    public static Cursor postFindNotSpecial(String query, TableForeignHolder holder) {
        return ActiveAndroid.getDatabase().rawQuery(findNotSpecialSql(holder, CURSOR_COLUMNS), likeArgument(query));
    }

    /**
     * Items of the table whose text contains the query, the latest updated first, as a cursor.
     */
    public static Cursor postFind(String query, TableInfo table) {
        return ActiveAndroid.getDatabase().rawQuery("SELECT " + CURSOR_COLUMNS + " FROM " + table.getTableName() + " WHERE "
                + LOWER_NAME_FIELD_NAME + " LIKE ? ORDER BY " + DATE_UPDATED_FIELD_NAME + " DESC", likeArgument(query));
    }

    public static void deleteAll(TableInfo table) {
        new Delete().from(table.getClassInfo()).execute();
    }

    private static String findNotSpecialSql(TableForeignHolder holder, String columns) {
        return "SELECT " + columns + " FROM " + holder.getPoiTable().getTableName() + " WHERE " + LOWER_NAME_FIELD_NAME + " LIKE ? AND "
                + POI_ID_FIELD_NAME + " NOT IN (SELECT " + DBCategory.POI_ITEM_ID_FIELD_NAME + " FROM "
                + holder.getCategoryTable().getTableName() + " WHERE " + DBCategory.CATEGORY_ID_FIELD_NAME + " IN ("
                + SPECIAL_CATEGORY_IDS[0] + ", " + SPECIAL_CATEGORY_IDS[1] + ")) ORDER BY " + DATE_UPDATED_FIELD_NAME + " DESC";
    }

    private static String[] likeArgument(String query) {
        String text = TextUtils.isEmpty(query) ? "" : query.toLowerCase(Locale.getDefault());
        return new String[]{"%" + text + "%"};
    }
}
