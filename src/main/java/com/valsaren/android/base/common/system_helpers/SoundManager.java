/*
 * Plays fixed alert sounds stored as files under the app's private files directory, all through
 * one shared MediaPlayer. play(Sound) applies the mute flag and the default volume; play(Sound,
 * float) skips the mute check and uses the given volume. Each request becomes a QueuedSound. If
 * the player is busy, the request joins a queue capped at three, dropping the oldest first. Each
 * completion starts the next queued sound, and stop empties the queue and halts the player.
 */
package com.valsaren.android.base.common.system_helpers;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;

public class SoundManager {

    /**
     * The path is relative and is appended to Context.getFilesDir() in generateSoundPath, not read
     * from APK assets.
     */
    private static final String SOUND_PATH = "assets" + File.separator + "Sounds";
    private static final int STREAM_TYPE = AudioManager.STREAM_MUSIC;

    public enum Sound {
        SpeedCameraRareSignal("SpeedCameraBeeper1"),
        SpeedCameraMediumSignal("SpeedCameraBeeper2"),
        SpeedCameraFrequentSignal("SpeedCameraBeeper3"),
        SpeedCameraAlertOverSpeed("SpeedCameraAlertOverSpeed"),
        SpeedCameraAlertUnderSpeed("SpeedCameraAlertUnderSpeed"),
        ;
        String name;

        Sound(String name) {
            this.name = name;
        }
    }

    private final Context context;
    /**
     * MediaPlayer.setVolume uses a 0–1 scale, so the default of 1 means full player volume.
     */
    private float mVolume = 1;
    private boolean mMute = false;

    private final MediaPlayerWithQueue mediaPlayerWithQueue = new MediaPlayerWithQueue();

    public SoundManager(Context context) {
        this.context = context;
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    /**
     * Plays even while muted; only the one-argument overload checks mMute.
     */
    public void play(Sound sound, float volume) {
        Log.d("SoundManager", String.format("play(%s, %.1f)", sound, volume));
        mediaPlayerWithQueue.play(generateSoundPath(context, sound.name), volume);
    }

    public void play(Sound sound) {
        if (!mMute) {
            play(sound, mVolume);
        }
    }

    public void stop() {
        mediaPlayerWithQueue.stopPlayback();
    }

    /**
     * For example, SpeedCameraRareSignal resolves to
     * <filesDir>/assets/Sounds/SpeedCameraBeeper1.sound.
     */
    private static String generateSoundPath(Context context, String soundName) {
        return context.getFilesDir().getAbsolutePath()
                + File.separator + SOUND_PATH
                + File.separator + soundName + ".sound";
    }

    private static final class MediaPlayerWithQueue {
        private static final int MAX_QUEUE_SIZE = 3;

        private final Queue<QueuedSound> playbackQueue = new LinkedList<>();
        private final MediaPlayer mediaPlayer = new MediaPlayer();
        /**
         * stopPlayback sets this and the next play clears it. The prepared callback checks it, so
         * a prepareAsync that completes after a stop does not start playback.
         */
        private boolean playbackShouldBeStopped;

        void play(String soundPath, float volume) {
            playbackShouldBeStopped = false;
            QueuedSound sound = new QueuedSound(soundPath, volume);
            // While a sound is still preparing, isPlaying is false. A new request in that window
            // goes straight to play(sound), which resets the player and takes the pending sound's
            // place.
            if (mediaPlayer.isPlaying()) {
                // Drops from the head until there is room; for example, a queue of A, B, C
                // receiving D becomes B, C, D.
                while (playbackQueue.size() >= MAX_QUEUE_SIZE) {
                    playbackQueue.poll();
                }
                playbackQueue.add(sound);
            } else {
                play(sound);
            }
        }

        void stopPlayback() {
            playbackShouldBeStopped = true;
            playbackQueue.clear();
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }

        private void play(QueuedSound sound) {
            try {
                // reset returns the player to the idle state, the only state in which
                // setDataSource may be called again after earlier playback.
                mediaPlayer.reset();

                // API 21 and later take audio attributes; older versions take the legacy stream
                // type. Both point at the music stream.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mediaPlayer.setAudioAttributes(getAudioAttributes());
                } else {
                    mediaPlayer.setAudioStreamType(STREAM_TYPE);
                }

                mediaPlayer.setVolume(sound.volume, sound.volume);

                mediaPlayer.setDataSource(sound.path);
                // Each completion chains to the next queued sound, and the chain ends when
                // playbackQueue.poll returns null on an empty queue.
                mediaPlayer.setOnCompletionListener(player -> playNextSound());
                mediaPlayer.setOnPreparedListener(player -> {
                    if (!playbackShouldBeStopped) {
                        mediaPlayer.start();
                    }
                });
                // Preparation runs asynchronously and playback begins in the prepared listener
                // above, so this call returns without blocking on file loading.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                // A data source that fails to open is only printed, and that sound is not played.
                e.printStackTrace();
            }
        }

        private void playNextSound() {
            QueuedSound nextSound = playbackQueue.poll();
            if (nextSound != null) {
                play(nextSound);
            }
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        private static AudioAttributes getAudioAttributes() {
            // Marks the sound as a notification-event sonification while keeping the music stream
            // as its legacy stream type.
            return new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                    .setLegacyStreamType(STREAM_TYPE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
        }

        private static final class QueuedSound {
            final String path;
            final float volume;

            QueuedSound(String path, float volume) {
                this.path = path;
                this.volume = volume;
            }
        }
    }
}
