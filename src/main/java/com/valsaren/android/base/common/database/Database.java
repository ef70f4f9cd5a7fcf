/*
 * Sets up the ActiveAndroid database for favorites, recents and search queries in a file under a
 * chosen folder. generateDatabasePath must run first to fix the file path in a static field.
 * createHelper then corrects the stored version of an existing file and initializes ActiveAndroid
 * with the shared configuration, which the content provider builds too. For files at version 6 or
 * below, the stored version is replaced by one inferred from the favorites table columns, so the
 * upgrade to DATABASE_VERSION starts from the schema the file really has.
 */
package com.valsaren.android.base.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.crashlytics.android.Crashlytics;
import com.valsaren.android.base.common.database.entity.table.Favorite;
import com.valsaren.android.base.common.database.entity.table.FavoriteCategory;
import com.valsaren.android.base.common.database.entity.table.Recent;
import com.valsaren.android.base.common.database.entity.table.RecentCategory;
import com.valsaren.android.base.common.database.serializer.AddressSerializer;
import com.valsaren.android.base.common.database.serializer.DateSerializer;
import com.valsaren.android.base.common.database.serializer.ListGsonSerializer;
import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.regular.search.v2.SearchQuery;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class Database {
    public static final String TAG = "Database";

    private static final String DATABASE_NAME = "UserPoiItems";
    private static final int DATABASE_VERSION = 7; //if change don't forget to update version logic!

    /**
     * Null until generateDatabasePath finds an existing folder; createHelper gives up while it is
     * empty.
     */
    private static String DATABASE_PATH;

    public static void createHelper(Context context) {
        if (TextUtils.isEmpty(DATABASE_PATH)) {
            LOG.E(TAG, "Database is not init - folder not found");
            return;
        }

        // Database version logic
        if (new File(DATABASE_PATH).exists()) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            // Versions above 6 are kept; a file at 0 to 6 gets the version its columns show, which
            // can move it up or down.
            if (db.getVersion() <= 6) {
                db.setVersion(getActualSchemaVersion(db));
            }
            // Closed before ActiveAndroid opens the same file, which then reads the corrected
            // version.
            db.close();
        }

        ActiveAndroid.initialize(buildDbConfiguration(context));
        ActiveAndroid.setLoggingEnabled(true);
    }

    // Detects the schema version from the columns present in the favorites table
    private static int getActualSchemaVersion(SQLiteDatabase db) {
        Cursor c = db.rawQuery(String.format(Locale.US, "PRAGMA table_info(%s);", Favorite.TABLE_INFO.getTableName()), null);
        Set<String> columnNamesSet = new HashSet<>();

        while (c.moveToNext()) {
            columnNamesSet.add(c.getString(1));
        }
        c.close();
        String columns[] = columnNamesSet.toArray(new String[0]);
        Crashlytics.log("Trying to detect actual schema version, columns: " + Arrays.toString(columns));

        // Checked from newest column to oldest, so a table with IMAGE_URL and EMAIL but no
        // DISPLAYED_ADDRESS gives 5; no column set yields 2.
        if (columnNamesSet.contains("DISPLAYED_ADDRESS"))
            return 6;
        if (columnNamesSet.contains("EMAIL"))
            return 5;
        if (columnNamesSet.contains("PHONE_NUMBER"))
            return 4;
        if (columnNamesSet.contains("IMAGE_URL"))
            return 3;

        Crashlytics.log("Actual schema version is probably 1");
        return 1;
    }

    static Configuration buildDbConfiguration(Context context) {
        return new Configuration.Builder(context)
                    .setDatabaseName(DATABASE_PATH)
                    .setDatabaseVersion(DATABASE_VERSION)
                    .setTypeSerializers(AddressSerializer.class,
                            DateSerializer.class,
                            ListGsonSerializer.class)
                    .addModelClasses(Favorite.class,
                            FavoriteCategory.class,
                            Recent.class,
                            RecentCategory.class,
                            SearchQuery.class)
                    .create();
    }


    public static void generateDatabasePath(String folderPath) {
        final File folder = new File(folderPath);

        if (folder.exists()) {
            // For example, folder /sdcard/app gives /sdcard/app/UserPoiItems.db; a missing folder
            // leaves the path unchanged.
            DATABASE_PATH = String.format("%s%s%s.db", folder.getAbsolutePath(), File.separator, DATABASE_NAME);
        }
    }

}
