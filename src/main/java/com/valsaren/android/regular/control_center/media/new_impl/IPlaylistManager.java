/*
 * Contract for the playlist store: it tracks a selected playlist and song, exposes playlists and
 * their songs, adds, removes and refreshes playlists from a Context, and reports selection changes
 * through observables.
 */
package com.valsaren.android.regular.control_center.media.new_impl;

import android.content.Context;
import android.support.annotation.Nullable;

import com.valsaren.android.regular.control_center.media.elements.Playlist;
import com.valsaren.android.regular.control_center.media.elements.Song;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public interface IPlaylistManager {
  boolean isShuffled();
  boolean isRepeated();

  void setShuffled(boolean isShuffled);
  void setRepeat(boolean isRepeated);

  void setSelectedSong(int index);
  /**
   * Selects by a playlist index and a song index, while the one-argument form takes only a song
   * index.
   */
  void setSelectedSong(int playlist, int song);
  @Nullable Song getSelectedSong();
  int getSelectedSongPosition();

  @NotNull Playlist getSelectedPlaylist();
  int getSelectedPlaylistPosition();

  void removePlaylist(int playlistIndex);
  void addPlaylist(Playlist playlists);
  /**
   * Creates a playlist of that name in the MediaStore and adds it.
   */
  void addPlaylist(@NotNull Context context, String name);

  @NotNull Playlist[] getAllPlaylists();
  @NotNull Playlist getMainPlaylist();
  /**
   * The songs of the playlist at an index are declared non-null, whereas getSelectedPlaylistSongs
   * may return null.
   */
  @NotNull Song[] getPlaylistSongs(int index);

  @Nullable Song[] getSelectedPlaylistSongs();

  /**
   * Event streams carrying a song index, whether the current song is last in its playlist, and
   * whether the selected playlist was deleted.
   */
  Observable<Integer> currentSongUpdaterEvent();
  Observable<Boolean> currentSongLastInPlaylistEvent();
  Observable<Boolean> deletedSelectedPlaylistEvent();

  void refreshPlaylists(@NotNull Context context);

  @Nullable File getAlbumArtFile(@NotNull Context context);

  void removeSong(int selectedPlaylist, int selectedSong);
  boolean isHaveSongs();
}
