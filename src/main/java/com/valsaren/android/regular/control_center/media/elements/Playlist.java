/*
 * Playlist backed by the MediaStore. It keeps its songs in stored order and in a shuffled copy
 * made once at construction. create, deletePlaylist, removeSongFromPlaylist, addSong and rename
 * write to the MediaStore's external volume, and the ones that have a Playlist at hand also update
 * its lists; removeSong changes the lists only. Both lists hold the same Song objects, so a song
 * taken from one is found and removed in the other by identity.
 */
package com.valsaren.android.regular.control_center.media.elements;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A playlist of the device's MediaStore with its songs, in their order and shuffled. The changes
 * made here are written to the MediaStore and kept in the lists.
 */
public class Playlist {

    /**
     * Volume name for the members URIs; it matches the external tables used for the playlists
     * themselves.
     */
    private static final String VOLUME = "external";

    private final long id;
    private String name;
    /**
     * Milliseconds since the epoch.
     */
    private final long date;
    private final List<Song> originalPlaylist;
    private final List<Song> shuffledPlaylist;

    public Playlist(long id, String name, long date, List<Song> songs) {
        this.id = id;
        this.name = name;
        this.date = date;
        // The given list is kept, not copied, so later changes to it by the caller also show in
        // originalPlaylist.
        this.originalPlaylist = songs;
        this.shuffledPlaylist = new ArrayList<>(songs);
        // The shuffle happens only here. Songs added later are appended to the end of the shuffled
        // list, not reshuffled in.
        Collections.shuffle(shuffledPlaylist);
    }

    /**
     * Adds an empty playlist of that name to the MediaStore.
     */
    public static Playlist create(Context context, String name) {
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        // The MediaStore keeps these dates in seconds while the object keeps milliseconds; for
        // example, 5500 ms is stored as 5.
        values.put(MediaStore.Audio.Playlists.DATE_ADDED, now / 1000);
        values.put(MediaStore.Audio.Playlists.DATE_MODIFIED, now / 1000);
        Uri uri = context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        // The new id is parsed from the inserted row's URI, and the returned playlist starts with
        // no songs.
        return new Playlist(ContentUris.parseId(uri), name, now, new ArrayList<>());
    }

    public static void deletePlaylist(Context context, long id) {
        // Only the MediaStore row is deleted. No Playlist object is touched, so callers must drop
        // their own copy.
        context.getContentResolver().delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Playlists._ID + "=?", new String[]{String.valueOf(id)});
    }

    public static void removeSongFromPlaylist(Context context, Playlist playlist, long songId) {
        context.getContentResolver().delete(getMembersUri(playlist.id),
                MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?", new String[]{String.valueOf(songId)});
        // The loop runs over a copy so that removing from originalPlaylist does not disturb it.
        // Every song with that id is removed, just as the members delete matches every row with
        // that audio id.
        for (Song song : new ArrayList<>(playlist.originalPlaylist)) {
            if (song.id == songId) {
                playlist.originalPlaylist.remove(song);
                playlist.shuffledPlaylist.remove(song);
            }
        }
    }

    public static Uri getMembersUri(long playlistId) {
        return MediaStore.Audio.Playlists.Members.getContentUri(VOLUME, playlistId);
    }

    public void addSong(Context context, Song song) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, song.id);
        // The new member's play order is the current song count, so it is placed last; for
        // example, 3 songs give order 3.
        values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, originalPlaylist.size());
        context.getContentResolver().insert(getMembersUri(id), values);
        // The lists are updated only after the MediaStore insert has been issued, so a throwing
        // insert leaves them unchanged.
        originalPlaylist.add(song);
        shuffledPlaylist.add(song);
    }

    public void rename(Context context, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        context.getContentResolver().update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values,
                MediaStore.Audio.Playlists._ID + "=?", new String[]{String.valueOf(id)});
        // The stored name changes only after the MediaStore update call returns.
        this.name = name;
    }

    /**
     * Removes the song at that position of the original order, here only.
     */
    public void removeSong(int position) {
        // remove(int) returns the removed Song, which is then taken out of the shuffled list as
        // well. An out-of-range position throws before either list changes.
        shuffledPlaylist.remove(originalPlaylist.remove(position));
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getDate() {
        return date;
    }

    /**
     * Returns the live list, not a copy. Changes made through it bypass the MediaStore and also
     * leave the shuffled list as it was.
     */
    public List<Song> getOriginalPlaylist() {
        return originalPlaylist;
    }

    /**
     * Returns the live shuffled list. Its order stays fixed until the Playlist is built again.
     */
    public List<Song> getShuffledPlaylist() {
        return shuffledPlaylist;
    }
}
