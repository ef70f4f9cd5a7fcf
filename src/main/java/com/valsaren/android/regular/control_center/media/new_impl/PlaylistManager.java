/*
 * Holds every playlist from MusicLoader, with the main playlist required at index 0, and tracks
 * the selected song and playlist. Changes to the selection go through setSelectedSong, which
 * checks the upper bound and then publishes the last-song flag and the new position; MusicPlayer
 * subscribes to these streams. getPlaylist resolves indexes, and both MAIN_PLAYLIST (-1) and 0
 * reach the main playlist. The shuffle flag picks the order every song lookup uses, so a song
 * index points into either the shuffled list or the original list.
 */
package com.valsaren.android.regular.control_center.media.new_impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;

import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.regular.control_center.media.audio.MusicLoader;
import com.valsaren.android.regular.control_center.media.elements.Playlist;
import com.valsaren.android.regular.control_center.media.elements.Song;
import com.valsaren.android.regular.control_center.media.misc.AudioUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class PlaylistManager implements  IPlaylistManager {

    private static final String TAG = "PlaylistManager";
    public static final int MAIN_PLAYLIST = -1;
    public static final int START_POSITION = 0;
    /**
     * Gap between neighbouring song indexes; isLastSongInPlaylist also uses it as the distance
     * from the last index to the song count.
     */
    static final int STEP = 1;

    /**
     * Created lazily by getInstance with the first Context passed; any later Context argument is
     * ignored.
     */
    @SuppressLint("StaticFieldLeak")
    private static PlaylistManager sInstance;

    @NotNull
    private List<Playlist> allPlaylist;

    private boolean isRepeated;
    private boolean isShuffled;

    private int currentSongPosition = START_POSITION;
    private int currentPlaylistPosition = MAIN_PLAYLIST;

    private PublishSubject<Integer> currentSongPositionEvent = PublishSubject.create();
    /**
     * A BehaviorSubject, so a subscriber gets the current last-song flag at once, while the
     * PublishSubjects deliver only later events.
     */
    private BehaviorSubject<Boolean> currentSongLastInPlaylistEvent = BehaviorSubject.create(false);
    private PublishSubject<Boolean> deletedSelectedPlaylistEvent = PublishSubject.create();
    @NotNull
    private Context context;

    private PlaylistManager(@NotNull Context context) {
        this.context = context;
        allPlaylist = MusicLoader.loadAllPlaylist(context);
        // Reads the main playlist through getPlaylist, which throws when the loader returned no
        // playlists.
        currentSongLastInPlaylistEvent.onNext(isLastSongInPlaylist(currentSongPosition));
    }

    public static PlaylistManager getInstance(@NotNull Context context) {
        if (sInstance == null) {
            sInstance = new PlaylistManager(context);
        }

        return sInstance;
    }

    @Override
    public void setSelectedSong(int position) {
        // Only the upper bound is checked, against the selected playlist in its current order.
        // Both streams fire even when the position is unchanged.
        if (getSelectedPlaylistSongs().length <= position) {
            throw new IndexOutOfBoundsException("Setting wrong song position");
        }
        currentSongPosition = position;

        currentSongLastInPlaylistEvent.onNext(isLastSongInPlaylist(position));
        currentSongPositionEvent.onNext(position);
    }

    @Override
    public void setSelectedSong(int position, int playlistPosition) {
        if (allPlaylist.size() <= playlistPosition) {
            throw new IndexOutOfBoundsException("Setting wrong playlist position");
        }
        // The playlist index is stored before the song index is validated, so the song bound is
        // checked against the new playlist.
        currentPlaylistPosition = playlistPosition;
        setSelectedSong(position);
    }

    @Override
    public int getSelectedSongPosition() {
        return currentSongPosition;
    }

    @Override
    public int getSelectedPlaylistPosition() {
        return currentPlaylistPosition;
    }

    @Override
    public void addPlaylist(Playlist playlist) {
        // Duplicates are skipped according to Playlist.equals.
        if (!allPlaylist.contains(playlist)) {
            allPlaylist.add(playlist);
        }
    }

    @Override
    public void addPlaylist(@NotNull Context context, String name) {
        addPlaylist(Playlist.create(context, name));
    }

    @Override
    public void removePlaylist(int playlistPosition) {
        // The main playlist is stored at index 0
        if (playlistPosition == 0) {
            LOG.E(TAG, "Fail to delete main playlist");
            return;
        }
        // When the selected playlist is deleted, true is sent and the selection moves to song 0 of
        // storage index 0. When an earlier playlist is deleted, the index shifts down so it still
        // names the same playlist; for example, selected 3 with 1 removed gives 2. false is sent
        // in every case before removal.
        if (currentPlaylistPosition == playlistPosition) {
            deletedSelectedPlaylistEvent.onNext(true);
            setSelectedSong(START_POSITION, START_POSITION);
        } else if (currentPlaylistPosition > playlistPosition) {
            currentPlaylistPosition--;
        }
        deletedSelectedPlaylistEvent.onNext(false);
        allPlaylist.remove(playlistPosition);
    }

    @Override
    public void removeSong(int songPosition, int playlistPosition) {
        // Removing the selected song moves the selection to the first main-playlist song. Removing
        // an earlier song of the same playlist shifts the index down; for example, selected 4 with
        // 2 removed gives 3. The selection changes before the song leaves the list.
        if (songPosition == currentSongPosition && playlistPosition == currentPlaylistPosition) {
            setSelectedSong(START_POSITION, MAIN_PLAYLIST);
        } else if (songPosition < currentSongPosition && playlistPosition == currentPlaylistPosition) {
            currentSongPosition--;
        }
        getPlaylist(playlistPosition).removeSong(songPosition);
    }

    @Override
    public void setRepeat(boolean repeat) {
        isRepeated = repeat;
    }

    @Override
    public boolean isRepeated() {
        return isRepeated;
    }

    @Override
    public void setShuffled(boolean shuffled) {
        isShuffled = shuffled;
    }

    @Override
    public boolean isShuffled() {
        return isShuffled;
    }

    @Override
    public void refreshPlaylists(@NotNull Context context) {
        List<Playlist> newData = MusicLoader.loadAllPlaylist(context);
        checkRefreshedData(newData);
    }

    private void checkRefreshedData(@NotNull List<Playlist> newData) {
    }

    @Override
    public boolean isHaveSongs() {
        // Looks only at the main playlist's original list.
        return !getMainPlaylist().getOriginalPlaylist().isEmpty();
    }

    @Nullable
    @Override
    public Song getSelectedSong() {
        // Returns null for an empty selected playlist and throws when the stored index is past its
        // end.
        Song[] playlistSongs = getPlaylistSongs(currentPlaylistPosition);
        if (playlistSongs.length == 0) {
            return null;
        }
        if (playlistSongs.length <= currentSongPosition) {
            throw new IndexOutOfBoundsException("Songs count " + playlistSongs.length + " <= " + currentSongPosition);
        }
        return playlistSongs[currentSongPosition];
    }

    @NotNull
    @Override
    public Playlist getSelectedPlaylist() {
        return getPlaylist(currentPlaylistPosition);
    }

    @Nullable
    @Override
    public Song[] getSelectedPlaylistSongs() {
        return getPlaylistSongs(currentPlaylistPosition);
    }

    @NotNull
    @Override
    public Song[] getPlaylistSongs(int playlistPosition) {
        Playlist playlist = getPlaylist(playlistPosition);
        // The same index can name different songs before and after setShuffled, and
        // MusicPlayer.setShuffled reloads the player after toggling.
        List<Song> songs = isShuffled() ? playlist.getShuffledPlaylist() : playlist.getOriginalPlaylist();

        return songs.toArray(new Song[songs.size()]);
    }

    @NotNull
    @Override
    public Playlist[] getAllPlaylists() {
        // Works on a copy, so storage keeps index 0. Result positions are one less than storage
        // indexes, so storage index 2 appears at 1.
        List<Playlist> playlists = new ArrayList<>(allPlaylist);
        playlists.remove(0);
        return playlists.toArray(new Playlist[playlists.size()]);
    }

    @NotNull
    @Override
    public Playlist getMainPlaylist() {
        return getPlaylist(MAIN_PLAYLIST);
    }

    @Override
    public Observable<Integer> currentSongUpdaterEvent() {
        return currentSongPositionEvent.observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> currentSongLastInPlaylistEvent() {
        return currentSongLastInPlaylistEvent;
    }

    @Override
    public Observable<Boolean> deletedSelectedPlaylistEvent() {
        return deletedSelectedPlaylistEvent;
    }

    @Override
    public File getAlbumArtFile(@NotNull Context context) {
        final Song selectedSong = getSelectedSong();

        // A null song from an empty playlist is passed to AudioUtils as it is.
        return AudioUtils.getAlbumArtFile(context, selectedSong);
    }

    private Playlist getPlaylist(int position) {
        if (allPlaylist.isEmpty()) {
            throw new RuntimeException("Main playlist not set at first position");
        }
        if (position == MAIN_PLAYLIST) {
            return allPlaylist.get(0);
        }
        if (allPlaylist.size() <= position) {
            throw new IndexOutOfBoundsException("playlist count " + allPlaylist.size() + " <= " + position);
        }
        return allPlaylist.get(position);
    }

    private boolean isLastSongInPlaylist(int position) {
        // True only for the final index of the selected playlist in its current order. With 5
        // songs, position 4 gives 5 - 4 = 1, which equals STEP.
        return getSelectedPlaylistSongs().length - position == STEP;
    }
}
