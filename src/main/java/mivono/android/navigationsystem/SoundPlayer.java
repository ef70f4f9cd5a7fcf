/*
 * Plays each engine voice prompt from a static-mode AudioTrack on the music stream, at the voices
 * volume that NavigationSystem reports. Before a prompt plays, the music volume is saved once and
 * lowered to muteVolume if it is higher. stop() releases the current track and restores the saved
 * volume. A waiting call sleeps for the prompt's length and then stops. Otherwise, a marker on the
 * last frame stops playback from the callback. Every entry point is synchronized, so callbacks and
 * new prompts take turns.
 */
package mivono.android.navigationsystem;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the engine's PCM voice prompts at the voices volume. While a prompt plays, music is
 * lowered to the given mute level and put back afterwards.
 */
class SoundPlayer {
    private final NavigationSystem navigationSystem;
    private AudioTrack track;
    /**
     * -1 means no volume is saved. A value of 0 or more is the music volume that stop() restores.
     */
    private float musicVolumeBeforePlaying = -1;

    SoundPlayer(NavigationSystem navigationSystem) {
        this.navigationSystem = navigationSystem;
    }

    /**
     * replace stops a prompt still playing; wait blocks until this one has been played.
     */
    synchronized void playAudio(byte[] data, float muteVolume, int sampleRate, int numChannels, int bitsPerSample,
                                boolean replace, boolean wait) {
        // Without replace, the old track is only dereferenced, and its own marker callback
        // releases it in finished.
        if (replace)
            stop();
        // Any channel count other than 2 is played as mono, and any sample width other than 8 bits
        // as 16-bit.
        int channels = numChannels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int encoding = bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channels, encoding, data.length,
                AudioTrack.MODE_STATIC);
        track.write(data, 0, data.length);
        track.setStereoVolume(navigationSystem.getVoicesVolumeLevel(), navigationSystem.getVoicesVolumeLevel());
        // Only the first of several overlapping prompts saves the volume, so an already lowered
        // volume is never saved as the original.
        if (musicVolumeBeforePlaying < 0)
            musicVolumeBeforePlaying = navigationSystem.getMusicVolume();
        if (navigationSystem.getMusicVolume() > muteVolume)
            navigationSystem.setMusicVolume(muteVolume);
        // Example: 16-bit stereo is 4 bytes per frame, so 88200 bytes give 22050 frames. max keeps
        // the divisor from being 0.
        long frames = data.length / Math.max(1, numChannels * bitsPerSample / 8);
        if (!wait) {
            track.setNotificationMarkerPosition((int) frames);
            track.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                @Override
                public void onMarkerReached(AudioTrack finishedTrack) {
                    finished(finishedTrack);
                }

                @Override
                public void onPeriodicNotification(AudioTrack finishedTrack) {
                }
            });
        }
        track.play();
        if (wait) {
            // Example: 22050 frames at 22050 Hz sleep 1000 ms.
            NavigationSystem.sleep((int) (frames * 1000 / sampleRate));
            stop();
        }
    }

    synchronized void destroy() {
        stop();
    }

    /**
     * A callback from an older track releases only that track, leaving the current prompt and the
     * saved volume alone.
     */
    private synchronized void finished(AudioTrack finishedTrack) {
        if (finishedTrack == track)
            stop();
        else
            finishedTrack.release();
    }

    private void stop() {
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
        if (musicVolumeBeforePlaying >= 0) {
            navigationSystem.setMusicVolume(musicVolumeBeforePlaying);
            musicVolumeBeforePlaying = -1;
        }
    }
}
