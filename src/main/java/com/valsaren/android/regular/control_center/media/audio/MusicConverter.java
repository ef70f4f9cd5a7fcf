/*
 * Turns loaded playlists and songs into list rows, keeping the input order. Each playlist becomes
 * a FolderItem with its id, name and date, and each song a SongItem with its id, title, artist and
 * album id. An empty input gives an empty list.
 */
package com.valsaren.android.regular.control_center.media.audio;

import com.valsaren.android.regular.control_center.media.elements.Playlist;
import com.valsaren.android.regular.control_center.media.elements.Song;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.FolderItem;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.SongItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the rows of the media lists from playlists and songs, in their order.
 */
public class MusicConverter {

    public static List<FolderItem> getConvertedFolderItems(List<Playlist> playlists) {
        List<FolderItem> items = new ArrayList<>();
        for (Playlist playlist : playlists) {
            items.add(new FolderItem(playlist.getId(), playlist.getName(), playlist.getDate()));
        }
        return items;
    }

    public static List<SongItem> getPlaylistSongItems(List<Song> songs) {
        List<SongItem> items = new ArrayList<>();
        for (Song song : songs) {
            // The song's duration and path are not carried into the row.
            items.add(new SongItem(song.id, song.title, song.artist, song.albumId));
        }
        return items;
    }
}
