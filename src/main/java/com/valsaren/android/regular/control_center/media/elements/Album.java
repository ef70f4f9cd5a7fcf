/*
 * Reads album rows from the external-storage media store. One query builds an Album for each row,
 * holding its id, album-art path and content URI. Another query fetches only the art path for a
 * single album id. Both close their cursor before returning, and both give an empty list or empty
 * string when the resolver or the query yields nothing.
 */
package com.valsaren.android.regular.control_center.media.elements;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Album {

    /**
     * Only these two columns are fetched, so the constructor can read no other column from the
     * cursor.
     */
    protected static final String[] projection = {
            MediaStore.Audio.Albums._ID,
            MediaStore.Audio.Albums.ALBUM_ART};
    public final long id;
    public final String albumArt;
    public final Uri path;

    /**
     * Reads the cursor's current row, so the cursor must already be positioned on a row that
     * includes both projection columns.
     */
    public Album(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Albums._ID));
        albumArt = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
        // Appends the id to the albums content URI; id 7 gives that URI with "/7" as its last
        // segment.
        path = ContentUris.withAppendedId(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, id);
    }

    public static List<Album> getAlbumArt(Context context) {
        List<Album> albumArts = new ArrayList<>();

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor == null) return Collections.emptyList();
        // An empty result closes the cursor and returns an immutable empty list, while a non-empty
        // result returns a mutable ArrayList.
        if (!cursor.moveToNext()) {
            cursor.close();
            return Collections.emptyList();
        }

        // the cursor already points at the first row here
        do {

            Album album = new Album(cursor);
            albumArts.add(album);
        } while (cursor.moveToNext());

        cursor.close();


        return albumArts;
    }

    public static String getAlbumArt(Context context, long albumId) {
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) return "";

        Cursor cursor = contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_ART}, MediaStore.Audio.Albums._ID + "=?", new String[]{String.valueOf(albumId)}, null);

        if (cursor == null) {
            return "";
        }
        String albumArt = "";

        // Only the first matching row is read. With no match the empty string is returned, and an
        // album without art can still yield null from getString.
        if (cursor.moveToFirst()) {
            albumArt = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
        }

        cursor.close();

        return albumArt;
    }
}
