package com.valsaren.android.regular.control_center.media.elements;

/**
 * One audio file of the device's MediaStore. The duration is in milliseconds.
 */
public class Song {
    public final long id;
    public final String title;
    public final String artist;
    public final long albumId;
    public final long duration;
    public final String path;

    public Song(long id, String title, String artist, long albumId, long duration, String path) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.albumId = albumId;
        this.duration = duration;
        this.path = path;
    }
}
