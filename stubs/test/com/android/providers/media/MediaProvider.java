package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device's media provider (authority "media"), which is a system app that
 * Robolectric does not have: the MediaStore's audio files, albums, playlists and playlist members
 * of a volume, in an in-memory SQLite database, under the MediaStore's uris and column names
 * (content://media/VOLUME/audio/media, albums, playlists and playlists/ID/members). A playlist's
 * members are read with their audio file's columns; deleting a playlist deletes its members.
 * Tests set it up with Robolectric.setupContentProvider and put the device's music in through the
 * ContentResolver.
 */
public class MediaProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT,"
                + " album TEXT, album_id INTEGER, duration INTEGER, _data TEXT, is_music INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT, album_art TEXT)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT,"
                + " date_added INTEGER, date_modified INTEGER)");
        db.execSQL("CREATE TABLE members_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER,"
                + " audio_id INTEGER, play_order INTEGER)");
        db.execSQL("CREATE VIEW members AS SELECT members_map._id AS _id, playlist_id, audio_id, play_order,"
                + " title, artist, album, album_id, duration, _data FROM members_map JOIN media ON media._id = audio_id");
        db.execSQL("CREATE TRIGGER playlist_deleted AFTER DELETE ON playlists"
                + " BEGIN DELETE FROM members_map WHERE playlist_id = old._id; END");
        return true;
    }

    /**
     * The table a uri names and the rows its path picks: [table, selection, arguments...].
     */
    private static List<String> target(Uri uri) {
        // VOLUME, "audio", KIND [, ID [, "members" [, MEMBER ID]]]
        List<String> path = uri.getPathSegments();
        List<String> target = new ArrayList<>();
        if (path.size() > 4 && "playlists".equals(path.get(2))) {
            target.add("members");
            target.add(path.size() > 5 ? "playlist_id=? AND _id=?" : "playlist_id=?");
            target.addAll(path.subList(3, 4));
            target.addAll(path.subList(5, path.size()));
            return target;
        }
        target.add(path.get(2));
        target.add(path.size() > 3 ? "_id=?" : null);
        target.addAll(path.subList(3, path.size()));
        return target;
    }

    private static String where(List<String> target, String selection) {
        if (target.get(1) == null) return selection;
        return TextUtils.isEmpty(selection) ? target.get(1) : target.get(1) + " AND (" + selection + ")";
    }

    private static String[] args(List<String> target, String[] selectionArgs) {
        List<String> args = new ArrayList<>(target.subList(2, target.size()));
        if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        return args.toArray(new String[args.size()]);
    }

    /**
     * Members are written in the table behind the view that reads them.
     */
    private static String table(List<String> target) {
        return "members".equals(target.get(0)) ? "members_map" : target.get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> target = target(uri);
        return db.query(target.get(0), projection, where(target, selection), args(target, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<String> target = target(uri);
        ContentValues row = new ContentValues(values);
        if ("members".equals(target.get(0))) {
            row.put("playlist_id", Long.parseLong(target.get(2)));
        }
        long id = db.insert(table(target), null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> target = target(uri);
        return db.update(table(target), values, where(target, selection), args(target, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> target = target(uri);
        return db.delete(table(target), where(target, selection), args(target, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
