/*
 * Builds the playlists the media screens show from the MediaStore's external audio. First comes a
 * main playlist with id -1 and date 0, holding every audio file flagged as music, sorted by title.
 * Then there is one playlist for each MediaStore playlist, ordered by date added, each with its
 * members in play order. loadSongs runs each song query and turns every cursor row into a Song.
 */
package com.valsaren.android.regular.control_center.media.audio;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.valsaren.android.R;
import com.valsaren.android.regular.control_center.media.elements.Playlist;
import com.valsaren.android.regular.control_center.media.elements.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's music and playlists from the MediaStore.
 */
public class MusicLoader {

    /**
     * Id of the main playlist, which holds all the music of the device.
     */
    private static final long ALL_SONGS = -1;

    /**
     * The main playlist first, then the MediaStore's playlists in the order they were added.
     */
    public static List<Playlist> loadAllPlaylist(Context context) {
        ContentResolver resolver = context.getContentResolver();
        List<Playlist> playlists = new ArrayList<>();
        // The IS_MUSIC filter leaves out audio that the MediaStore does not flag as music.
        playlists.add(new Playlist(ALL_SONGS, context.getString(R.string.Player_Songs), 0,
                loadSongs(resolver, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.IS_MUSIC + "!=0", MediaStore.Audio.Media.TITLE)));

        Cursor cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists.DATE_ADDED},
                null, null, MediaStore.Audio.Playlists.DATE_ADDED);
        // When the query yields no cursor, the main playlist alone is returned.
        if (cursor == null) return playlists;
        while (cursor.moveToNext()) {
            // Columns are read by position, so indices 0, 1 and 2 must follow the projection's
            // order of id, name and date added. The date is scaled to milliseconds; for example,
            // 1000 becomes 1000000.
            long id = cursor.getLong(0);
            // DATE_ADDED is in seconds.
            playlists.add(new Playlist(id, cursor.getString(1), cursor.getLong(2) * 1000,
                    loadSongs(resolver, Playlist.getMembersUri(id), MediaStore.Audio.Playlists.Members.AUDIO_ID,
                            null, MediaStore.Audio.Playlists.Members.PLAY_ORDER)));
        }
        cursor.close();
        return playlists;
    }

    /**
     * Queries one list of songs. The id column differs between the media table and a playlist's
     * members table, so the caller names it. That column must stay first, since each row is read
     * by positions 0 to 5 in projection order.
     */
    private static List<Song> loadSongs(ContentResolver resolver, Uri uri, String idColumn, String selection, String order) {
        List<Song> songs = new ArrayList<>();
        Cursor cursor = resolver.query(uri, new String[]{idColumn, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA}, selection, null, order);
        // A missing cursor gives an empty list rather than null.
        if (cursor == null) return songs;
        while (cursor.moveToNext()) {
            songs.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                    cursor.getLong(3), cursor.getLong(4), cursor.getString(5)));
        }
        cursor.close();
        return songs;
    }
}
