package com.valsaren.android.regular.control_center.media;

/**
 * What a media screen does when the player moves on to another song.
 */
public interface PlaylistAction {

    /**
     * @param playlist position of the playlist that plays
     * @param song     position of the new song in that playlist
     */
    void onNextSong(int playlist, int song);
}
