// Replacement for ActiveAndroid's ContentProvider (not served): gives the models' tables as
// content://<authority>/<table>[/<id>], the authority being the app's package as ActiveAndroid's;
// ActiveAndroid is initialised with getConfiguration() on first use unless the app has done it
// already.
package com.activeandroid.content;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.Configuration;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

public abstract class ContentProvider extends android.content.ContentProvider {

    protected Configuration getConfiguration() {
        return new Configuration.Builder(getContext()).create();
    }

    @Override
    public boolean onCreate() {
        // ActiveAndroid's onCreate initialises ActiveAndroid. This stub does so in getDatabase, on
        // the first query, insert, update or delete.
        return true;
    }

    private SQLiteDatabase getDatabase() {
        synchronized (ContentProvider.class) {
            if (!Cache.isInitialized()) {
                ActiveAndroid.initialize(getConfiguration());
            }
        }
        return Cache.openDatabase();
    }

    /**
     * The table of a configured model named by the first path segment.
     */
    private TableInfo getTable(Uri uri) {
        String name = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
        // ActiveAndroid matches every model it has registered. This stub looks only at
        // getConfiguration()'s classes, and the default configuration has none.
        for (Class<? extends Model> type : getConfiguration().getModelClasses()) {
            TableInfo table = Cache.getTableInfo(type);
            if (table.getTableName().equalsIgnoreCase(name)) {
                return table;
            }
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private static String withId(Uri uri, TableInfo table, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = table.getIdName() + "=" + ContentUris.parseId(uri);
        return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public String getType(Uri uri) {
        String kind = uri.getPathSegments().size() < 2 ? "vnd.android.cursor.dir" : "vnd.android.cursor.item";
        return kind + "/vnd." + uri.getAuthority() + "." + getTable(uri).getTableName();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = getDatabase();
        TableInfo table = getTable(uri);
        Cursor cursor = db.query(table.getTableName(), projection, withId(uri, table, selection), selectionArgs,
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = getDatabase();
        long id = db.insert(getTable(uri).getTableName(), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // ActiveAndroid gives null for a failed insert. This stub appends the -1 that insert
        // returns in that case.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = getDatabase();
        TableInfo table = getTable(uri);
        int count = db.update(table.getTableName(), values, withId(uri, table, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = getDatabase();
        TableInfo table = getTable(uri);
        int count = db.delete(table.getTableName(), withId(uri, table, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
