/*
 * Plays the songs chosen in the shared playlist manager on one MediaPlayer and publishes playback
 * state as AudioInfo. Position events from the playlist manager reach updateCurrentAudioSong,
 * which reloads the player through requestValidMusicPlayer and resetValidPlayer. prepareAsync then
 * finishes in the prepared listener, which calls onPlay. onPlay starts playback only with audio
 * focus from the music manager, starts MusicService and runs a one-second ticker that sends fresh
 * AudioInfo to the callback. The fields player, isValidPlayer and isAudioPlaying are shared by all
 * of these paths and by the listeners wired in requestValidMusicPlayer.
 */
package com.valsaren.android.regular.control_center.media.new_impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.regular.control_center.media.audio.MusicService;
import com.valsaren.android.regular.control_center.media.elements.Song;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class MusicPlayer implements IMusicPlayer {

    private static final String TAG = "MusicPlayer";

    /**
     * Created lazily by getInstance with the first Context passed; any later Context argument is
     * ignored.
     */
    @SuppressLint("StaticFieldLeak")
    private static MusicPlayer sInstance;

    private boolean isAudioPlaying = false;
    /**
     * True once a player has a data source and prepareAsync ran without IOException, so it can be
     * true while preparation is still under way; stop and failed loads clear it.
     */
    private boolean isValidPlayer = false;
    /**
     * Mirrors the playlist manager's last-song stream; the completion listener reads it to choose
     * between advancing and stopping.
     */
    private volatile boolean isLastSongInPlaylist = false;
    private boolean isCompletion = false;
    /**
     * Set from the deleted-playlist stream; while true, position updates neither reload the player
     * nor notify the callback.
     */
    private boolean isDeletedPlaylistThatPlaying = false;

    @Nullable
    private IMusicPlayer.Callback callback;

    @Nullable
    private MediaPlayer player; // Current selected audio player
    /**
     * Local copy of the selected index: nextSong and previousSong move it, and every position
     * event from the playlist manager overwrites it.
     */
    private int currentSongPosition = PlaylistManager.START_POSITION;

    @NotNull
    private final IMusicManager musicManager;
    @NotNull
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Subscribed in onPlay and cleared by pause, stop and resetValidPlayer, so the callback gets
     * progress ticks only during playback.
     */
    @NotNull
    private Observable<Long> updateCurrentAudioEvent = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread());
    /**
     * Starts with defaultInfo and keeps the latest value, so a new subscriber gets the current
     * state at once.
     */
    @NotNull
    private BehaviorSubject<AudioInfo> updateCurrentAudioFileEvent;
    @NotNull
    private AudioInfo defaultInfo;
    @NotNull
    private PublishSubject<AudioInfo> changeToNextAudioFileEvent =  PublishSubject.create();
    @NotNull
    private IPlaylistManager playlistManager;
    @NotNull
    private Context context;


    private MusicPlayer(@NotNull Context context) {
        this.context = context;
        musicManager = new MusicManager(this, context);
        defaultInfo = new AudioInfo(isAudioPlaying);
        updateCurrentAudioFileEvent = BehaviorSubject.create(defaultInfo);
        playlistManager = getPlaylistManager(context);
        // Takes the starting index from the playlist manager so both objects agree before any
        // event arrives.
        currentSongPosition = playlistManager.getSelectedSongPosition();

        final MusicPlayer player = this;

        // Positions that arrive within 25 ms collapse into the last one, and each surviving one
        // reloads the player on the main thread.
        playlistManager.currentSongUpdaterEvent()
                .debounce(25L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> LOG.E(TAG, "Failed in currentSongUpdaterEvent event"))
                .doOnNext(player::updateCurrentAudioSong)
                .doOnNext(integer -> LOG.D(TAG, "song new position " + Integer.toString(integer)))
                .subscribe();

        playlistManager.currentSongLastInPlaylistEvent()
                .debounce(25L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> LOG.E(TAG, "Failed in currentSongLastInPlaylistEvent event"))
                .doOnNext(b -> player.isLastSongInPlaylist = b)
                .doOnNext(b -> LOG.D(TAG, b ? "selected song last in playlist" : "selected song not last in playlist"))
                .subscribe();

        playlistManager.deletedSelectedPlaylistEvent()
                .debounce(25L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> LOG.E(TAG, "Failed in deletedSelectedPlaylistEvent event"))
                .doOnNext(b -> player.isDeletedPlaylistThatPlaying = b)
                .doOnNext(b -> LOG.D(TAG, b ? "deleted selected playlist" : "deleted playlist"))
                .subscribe();
    }

    public static MusicPlayer getInstance(@NotNull Context context) {
        if (sInstance == null) {
            sInstance = new MusicPlayer(context);
        }

        return sInstance;
    }

    @Override
    public void play() {
        // A player made here is still preparing: its prepared listener starts it.
        boolean isPrepared = isValidPlayer;
        // Trace: on a first call isPrepared is false, so requestValidMusicPlayer builds and
        // prepares a player and play returns. The prepared listener then calls onPlay. On a later
        // call with a valid player, play goes straight to onPlay.
        if (!requestValidMusicPlayer(false) || !isPrepared) {
            return;
        }

        if (player == null) {
            Log.e(TAG, "play method", new RuntimeException("Media player not initialize some how"));
            return;
        }

        onPlay(player);
    }

    private void onPlay(@NotNull MediaPlayer player) {
        // Focus is requested only when it is not already held; on a successful request,
        // forceMusicStop and setupBroadcastReceiver run before playback starts.
        if (!musicManager.isAudioFocusGranted() && musicManager.requestAudioFocus()) {
            musicManager.forceMusicStop();
            musicManager.setupBroadcastReceiver();
        }

        // Without focus the player stays prepared but silent, and isAudioPlaying stays false.
        if (!musicManager.isAudioFocusGranted()) {
            return;
        }

        player.start();
        isAudioPlaying = true;
        // The started service keeps the app running while the music plays.
        context.startService(new Intent(context, MusicService.class));

        final MusicPlayer musicPlayer = this;
        // Clearing first keeps at most one ticker alive, even when onPlay runs again from the
        // completion listener.
        subscription.clear();
        subscription.add(updateCurrentAudioEvent
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(interval -> {
                    if (musicPlayer.callback != null) {
                        AudioInfo info = musicPlayer.createAudioInfo();
                        if (info != null) {
                            musicPlayer.callback.onUpdateAudioInfo(info);
                        }
                    }
                })
                .subscribe());

        updateCurrentAudioFileEvent.onNext(createAudioInfo());
    }

    @Override
    public void pause() {
        if (!musicManager.isAudioFocusGranted()) {
            return;
        }
        if (isAudioPlaying && isValidPlayer) {
            if (player == null) {
                Log.e(TAG, "pause method", new RuntimeException("Media player not initialize some how"));
                return;
            }
            player.pause();
            isAudioPlaying = false;

            subscription.clear();
            musicManager.getState().setWasPlayingWhenTransientLoss(false);

            updateCurrentAudioFileEvent.onNext(createAudioInfo());
        }
    }

    @Override
    public void stop() {
        if (!musicManager.requestAudioFocus() || !musicManager.isAudioFocusGranted()) {
            return;
        }
        if (isAudioPlaying && isValidPlayer) {
            if (player == null) {
                Log.e(TAG, "stop method", new RuntimeException("Media player not initialize some how"));
                return;
            }

            // A released MediaPlayer can't be reused, so the reference is dropped and the valid
            // flag cleared; the next play builds a new player.
            player.stop();
            player.release();
            player = null;
            isValidPlayer = false;
            isAudioPlaying = false;
            context.stopService(new Intent(context, MusicService.class));

            musicManager.abandonAudioFocus();
            subscription.clear();
            musicManager.getState().setWasPlayingWhenTransientLoss(false);
        }
    }

    @Override
    public boolean isAudioPlaying() {
        return isAudioPlaying;
    }

    @Override
    public void setRepeat(boolean repeat) {
        playlistManager.setRepeat(repeat);
    }

    @Override
    public boolean isRepeated() {
        return playlistManager.isRepeated();
    }

    @Override
    public void setShuffled(boolean shuffled) {
        playlistManager.setShuffled(shuffled);
        resetValidPlayer();
    }

    @Override
    public boolean isShuffled() {
        return playlistManager.isShuffled();
    }

    @Override
    public void nextSong() {
        if (!playlistManager.isHaveSongs()) {
            return;
        }
        currentSongPosition += PlaylistManager.STEP;

        final Song[] selectedPlaylistSongs = playlistManager.getSelectedPlaylistSongs();
        // Wraps at the end. With 3 songs, position 2 becomes 3 and then 0. setSelectedSong sends
        // the index back through the position stream, and that event reloads the player.
        if (currentSongPosition >=  selectedPlaylistSongs.length) {
            currentSongPosition = PlaylistManager.START_POSITION;
        }

        playlistManager.setSelectedSong(currentSongPosition);
    }

    @Override
    public void previousSong() {
        if (!playlistManager.isHaveSongs()) {
            return;
        }
        currentSongPosition -= PlaylistManager.STEP;

        final Song[] selectedPlaylistSongs = playlistManager.getSelectedPlaylistSongs();
        // Wraps at the start. With 3 songs, position 0 becomes -1 and then 3 - 1 = 2.
        if (currentSongPosition < PlaylistManager.START_POSITION) {
            currentSongPosition = selectedPlaylistSongs.length - PlaylistManager.STEP;
        }

        playlistManager.setSelectedSong(currentSongPosition);
    }

    @Override
    public void lowerVolume() {
        if (!isValidPlayer) {
            return;
        }
        if (player == null) {
            return;
        }

        // Both channels drop to one tenth of full scale; restoreVolume sets them back to 1.
        player.setVolume(0.1f, 0.1f);
    }

    @Override
    public void restoreVolume() {
        if (!isValidPlayer) {
            return;
        }
        if (player == null) {
            return;
        }
        player.setVolume(1, 1);
    }

    @Override
    public void setAudioFileDuration(int milliseconds) {
        if (!isValidPlayer) {
            return;
        }
        if (player == null) {
            return;
        }

        // Seeks to the given offset in milliseconds; nothing happens without a loaded player.
        player.seekTo(milliseconds);
    }

    @Override
    public int getAudioFileDuration() {
        if (!isValidPlayer) {
            return 0;
        }
        if (player == null) {
            return 0;
        }
        return player.getDuration();
    }

    @Override
    public Observable<AudioInfo> updateCurrentAudioFileEvent() {
        // distinctUntilChanged drops an AudioInfo equal to the previous one, so repeated pushes of
        // the same state reach subscribers once.
        return updateCurrentAudioFileEvent
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread());
    }

    @NotNull
    @Override
    public IMusicManager getAudioManager() {
        return musicManager;
    }

    @Override
    public Observable<AudioInfo> changeToNextAudioFileEvent() {
        return changeToNextAudioFileEvent;
    }

    @Override
    public void setCallback(@Nullable IMusicPlayer.Callback callback) {
        this.callback = callback;
        // A new callback gets the current state at once instead of waiting for the next tick.
        if (callback != null && isValidPlayer) {
            AudioInfo info = createAudioInfo();
            if (info != null) {
                callback.onUpdateAudioInfo(info);
            }
        }
    }

    /**
     * Makes sure a player exists for the selected song, wires its listeners and returns the valid
     * flag. With isSongUpdatePart false and a valid player it returns true at once. With true, a
     * valid player is reloaded by resetValidPlayer and changeToNextAudioFileEvent fires. A true
     * result can mean that preparation is still running.
     */
    private boolean requestValidMusicPlayer(boolean isSongUpdatePart) {
        if (!playlistManager.isHaveSongs()) {
            LOG.E(TAG, "No songs at all");
            return false;
        }
        if (playlistManager.getSelectedSong() == null) {
            LOG.E(TAG, "Selected Song wrong");
            isValidPlayer = false;
            return false;
        }
        if (!isSongUpdatePart && isValidPlayer) {
            isValidPlayer = true;
            return true;
        }
        if (player == null) {
            player = new MediaPlayer();
            // The flag is set before setDataSource so the catch block can clear it and release the
            // half-built player.
            isValidPlayer = true;
            try {
                player.setDataSource(playlistManager.getSelectedSong().path);
                player.prepareAsync();
            } catch (IOException e) {
                LOG.E(TAG, "Invalid audio file");
                isValidPlayer = false;
                player.release();
                player = null;
            }
        }

        // This branch also runs right after a player was created above, so that player is reset
        // and prepared again on the same source.
        if (isValidPlayer && isSongUpdatePart) {
            resetValidPlayer();
            if (isValidPlayer) {
                changeToNextAudioFileEvent.onNext(createAudioInfo());
            }
        }

        if (player == null) {
            return isValidPlayer;
        }

        final MusicPlayer player = this;
        // Each call replaces both listeners. Because resetValidPlayer sets isAudioPlaying to
        // false, the prepared event after a song change starts playback.
        this.player.setOnPreparedListener(mediaPlayer -> {
            if (!player.isAudioPlaying) {
                player.onPlay(mediaPlayer);
            }
        });

        // The cases are checked in order. Repeat on the last song advances, wrapping to 0. No
        // repeat on the last song stops. Otherwise it advances while playing. nextSong only
        // changes the selection, and the reload follows later through the debounced stream. The
        // last check calls onPlay on this MediaPlayer when playback is still flagged but the
        // player has stopped.
        this.player.setOnCompletionListener(mediaPlayer -> {
            if (player.isRepeated() && player.isLastSongInPlaylist) {
                LOG.D(TAG, "next song while repeating");
                player.nextSong();
            }
            if (!player.isRepeated() && player.isLastSongInPlaylist) {
                LOG.D(TAG, "stop while last song");
                player.stop();
            }
            if (!player.isLastSongInPlaylist && player.isAudioPlaying) {
                LOG.D(TAG, "next song while playing");
                player.nextSong();
            }
            if (player.isAudioPlaying && !mediaPlayer.isPlaying()) {
                player.onPlay(mediaPlayer);
            }

            player.isCompletion = true;
        });

        return isValidPlayer;
    }

    private void resetValidPlayer() {
        // No reload without a valid player. A valid flag with no player is treated
        // as a broken state and throws.
        if (!isValidPlayer) {
            return;
        }
        if (player == null) {
            throw new RuntimeException("Media player not initialize some how");
        }
        if (playlistManager.getSelectedSong() == null) {
            LOG.E(TAG, "Selected Song wrong");
            return;
        }

        // reset returns the MediaPlayer to its idle state, which setDataSource requires before a
        // new source is loaded. Focus, if held, is abandoned so the next onPlay asks for it again.
        player.reset();
        isAudioPlaying = false;

        subscription.clear();
        if (musicManager.isAudioFocusGranted()) {
            musicManager.abandonAudioFocus();
        }
        musicManager.getState().setWasPlayingWhenTransientLoss(false);

        try {
            player.setDataSource(playlistManager.getSelectedSong().path);
            player.prepareAsync();
        } catch (IOException e) {
            LOG.E(TAG, "Invalid audio file");
            // Dropping the released player keeps the rule that a false flag comes with a null
            // player.
            isValidPlayer = false;
            player.release();
            player = null;
        }
    }

    /**
     * Receives each debounced position. Unless the playing playlist was just deleted, it reloads
     * the player for the new song and pushes fresh info to the callback.
     */
    private void updateCurrentAudioSong(int currentSongPosition) {
        this.currentSongPosition = currentSongPosition;
        if (!isDeletedPlaylistThatPlaying) {
            requestValidMusicPlayer(true);
        }

        if (!isDeletedPlaylistThatPlaying && isValidPlayer && callback != null) {
            AudioInfo info = createAudioInfo();
            if (info != null) {
                callback.onUpdateAudioInfo(info);
            }
        }
    }

    /**
     * Returns defaultInfo without a valid player, and null when the flag is set but no player
     * exists. MAIN_PLAYLIST (-1) is reported as index 0. Duration comes from Song metadata, while
     * the current position comes from the player.
     */
    @Nullable
    private AudioInfo createAudioInfo() {
        if (!isValidPlayer) {
            return defaultInfo;
        }
        if (player == null) {
            return null;
        }
        boolean isPlaylistPlayFalse = playlistManager.getSelectedPlaylistPosition() == PlaylistManager.MAIN_PLAYLIST;
        int selectedPlaylistPosition = isPlaylistPlayFalse ? 0 : playlistManager.getSelectedPlaylistPosition();
        Song selectedSong = playlistManager.getSelectedSong();
        int duration = 0;
        AudioInfo info;

        if (selectedSong != null) {
            duration = (int) selectedSong.duration;
        }
        info = new AudioInfo(
                duration,
                player.getCurrentPosition(),
                playlistManager.getSelectedSongPosition(),
                selectedPlaylistPosition,
                isAudioPlaying);

        return info;
    }

    private static IPlaylistManager getPlaylistManager(@NotNull Context context) {
        return PlaylistManager.getInstance(context);
    }

}
