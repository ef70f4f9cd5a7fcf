/*
 * Handles audio focus and music-service command broadcasts for one MusicPlayer. requestAudioFocus
 * registers this object as the focus listener, and onAudioFocusChange then pauses, ducks, resumes
 * or restores the volume of the player, recording each change in the shared State. The broadcast
 * receiver reads and writes the same State, so a playing flag recorded by either path decides
 * whether the other resumes. The receiverRegistered flag makes repeated setup or unregister calls
 * return without acting.
 */
package com.valsaren.android.regular.control_center.media.new_impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.annotation.Nullable;

import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.regular.control_center.media.misc.AudioUtils;

import org.jetbrains.annotations.NotNull;

class MusicManager implements IMusicManager, AudioManager.OnAudioFocusChangeListener {

  private static final String TAG = "MusicManager";

  private static final int UNKNOWN = 0;

  private boolean audioFocusGranted = false;

  @Nullable
  private BroadcastReceiver intentReceiver;
  private boolean receiverRegistered = false;

  @NotNull
  private State state = new State();

  @NotNull
  private final MusicPlayer musicPlayer;
  @NotNull
  private final Context context;

  MusicManager(@NotNull MusicPlayer musicPlayer, @NotNull Context context) {
    this.musicPlayer = musicPlayer;
    this.context = context;
  }

  public boolean isAudioFocusGranted() {
    return state.isAudioFocusGranted();
  }

  public boolean requestAudioFocus() {
    if (!audioFocusGranted) {
      AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

      // Asks for lasting focus on the music stream; any result other than granted or failed, such
      // as delayed, leaves the State flag unchanged.
      int focus = audioManager.requestAudioFocus(this,
              AudioManager.STREAM_MUSIC,
              AudioManager.AUDIOFOCUS_GAIN);

      if (focus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        state.setAudioFocusGranted(true);
        LOG.I(TAG, "Audio focus granted");
      }

      if (focus == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
        state.setAudioFocusGranted(false);
        LOG.E(TAG, "Failed to get audio focus");
      }
    }
    return state.isAudioFocusGranted();
  }

  public boolean abandonAudioFocus() {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // If the system refuses, the flag keeps its old value, so the method returns true while focus
    // is still held.
    if (audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
      state.setAudioFocusGranted(false);
    } else {
      LOG.E(TAG, "Failed to abandon audio focus");
    }
    return state.isAudioFocusGranted();
  }

  @NotNull
  public State getState() {
    return state;
  }

  public void forceMusicStop() {
    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // Broadcasts the stop command only while some stream is playing music; the action name depends
    // on whether an AudioUtils instance switched it to the older form.
    if (am.isMusicActive()) {
      Intent i = new Intent(AudioUtils.SERVICE_CMD);
      i.putExtra(AudioUtils.CMD_NAME, AudioUtils.CMD_STOP);
      context.sendBroadcast(i);
      LOG.I(TAG, "Force music stop");
    }
  }

  public void setupBroadcastReceiver() {
    if (receiverRegistered) {
      return;
    }
    intentReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String cmd = intent.getStringExtra("command");

        // A pause command, sent as its own action or as the generic action with command "pause",
        // resumes this player only if it was playing at the last recorded loss.
        if (AudioUtils.PAUSE_SERVICE_CMD.equals(action) || (AudioUtils.SERVICE_CMD.equals(action) && AudioUtils.CMD_PAUSE.equals(cmd))) {
          if (state.isWasPlayingWhenTransientLoss()) {
            musicPlayer.play();
            LOG.D(TAG, "started player from broadcast");
          }
        }

        // A play command first records whether this player is playing and then pauses it; reading
        // the state before pausing lets a later pause command restart it.
        if (AudioUtils.PLAY_SERVICE_CMD.equals(action) || (AudioUtils.SERVICE_CMD.equals(action) && AudioUtils.CMD_PLAY.equals(cmd))) {
          state.setWasPlayingWhenTransientLoss(musicPlayer.isAudioPlaying());
          musicPlayer.pause();
          LOG.D(TAG, "paused player from broadcast");
        }
      }
    };

    if (!receiverRegistered) {
      IntentFilter commandFilter = new IntentFilter();
      commandFilter.addAction(AudioUtils.SERVICE_CMD);
      commandFilter.addAction(AudioUtils.PAUSE_SERVICE_CMD);
      commandFilter.addAction(AudioUtils.PLAY_SERVICE_CMD);
      context.registerReceiver(intentReceiver, commandFilter);
      receiverRegistered = true;
      LOG.I(TAG, "Setup broadcast receiver");
    }
  }

  public void unregisterBroadcastReceiver() {
    if (receiverRegistered) {
      // The guard matters because Android throws IllegalArgumentException when asked to unregister
      // a receiver that is not registered.
      context.unregisterReceiver(intentReceiver);
      receiverRegistered = false;
    }
  }

  // AudioManager.OnAudioFocusChangeListener Members
  public void onAudioFocusChange(int focusChange) {

    switch (focusChange) {
      // A lasting loss pauses without recording the playing flag, so a later gain does not resume
      // playback.
      case AudioManager.AUDIOFOCUS_LOSS:
        LOG.E(TAG, "AUDIOFOCUS_LOSS");
        musicPlayer.pause();
        state.setAudioFocusGranted(false);
        break;

      // Ducking keeps playback going at a lower volume; the matching gain restores it.
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        LOG.E(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
        state.setAudioFocusGranted(false);
        musicPlayer.lowerVolume();
        break;

      // isAudioPlaying must be read before pause, otherwise the recorded flag would always be
      // false.
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        LOG.E(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
        state.setWasPlayingWhenTransientLoss(musicPlayer.isAudioPlaying());
        musicPlayer.pause();
        state.setAudioFocusGranted(false);
        break;

      case AudioManager.AUDIOFOCUS_GAIN:
        LOG.I(TAG, "AUDIOFOCUS_GAIN");
        state.setAudioFocusGranted(true);
        // Resumes only when the change just before this gain was a transient loss and the player
        // was playing then; for example, LOSS_TRANSIENT while playing followed by GAIN calls play.
        if (state.getLastKnownAudioFocus() == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
          LOG.I(TAG, "isWasPlayingWhenTransientLoss " + Boolean.toString(state.isWasPlayingWhenTransientLoss()));
          if (state.isWasPlayingWhenTransientLoss()) {
            musicPlayer.play();
          }
        }
        if (state.lastKnownAudioFocus == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
          musicPlayer.restoreVolume();
        }
        break;
    }
    // Recorded after the switch so that the GAIN case compares against the previous change rather
    // than itself.
    state.setLastKnownAudioFocus(focusChange);
  }

  /**
   * Focus record shared by the callbacks and the receiver, which callers read through getState;
   * its setters are package-private, so only this package changes it.
   */
  public class State {
    boolean audioFocusGranted;
    /**
     * UNKNOWN (0) means no focus change has been seen yet, so a first GAIN neither resumes
     * playback nor restores the volume.
     */
    int lastKnownAudioFocus = UNKNOWN;
    boolean wasPlayingWhenTransientLoss;

    public boolean isAudioFocusGranted() {
      return audioFocusGranted;
    }

    void setAudioFocusGranted(boolean audioFocusGranted) {
      this.audioFocusGranted = audioFocusGranted;
    }

    public int getLastKnownAudioFocus() {
      return lastKnownAudioFocus;
    }

    void setLastKnownAudioFocus(int lastKnownAudioFocus) {
      this.lastKnownAudioFocus = lastKnownAudioFocus;
    }

    public boolean isWasPlayingWhenTransientLoss() {
      return wasPlayingWhenTransientLoss;
    }

    void setWasPlayingWhenTransientLoss(boolean wasPlayingWhenTransientLoss) {
      this.wasPlayingWhenTransientLoss = wasPlayingWhenTransientLoss;
    }
  }
}
