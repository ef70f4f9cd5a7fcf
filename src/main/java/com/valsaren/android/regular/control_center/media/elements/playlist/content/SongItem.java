/*
 * Song row of a media list: a PlaylistItem of type Song whose name is the song's title, adding the
 * artist and the album id.
 */
package com.valsaren.android.regular.control_center.media.elements.playlist.content;

/**
 * A song row; its id is the song's MediaStore id.
 */
public class SongItem extends PlaylistItem {

    private final String artist;
    private final long albumId;

    public SongItem(long id, String songName, String artist, long albumId) {
        super(Type.Song, id, songName);
        this.artist = artist;
        this.albumId = albumId;
    }

    public String getSongName() {
        // Returns the same value as getName, since the title is stored as the item's name.
        return getName();
    }

    public String getArtist() {
        return artist;
    }

    public long getAlbumId() {
        return albumId;
    }
}
