/*
 * Contract for a music player: playback controls, shuffle and repeat flags, duration, volume
 * ducking, access to its IMusicManager, and progress delivered through a Callback or as AudioInfo
 * observables.
 */
package com.valsaren.android.regular.control_center.media.new_impl;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public interface IMusicPlayer {
  boolean isShuffled();
  boolean isRepeated();

  void setShuffled(boolean isShuffled);
  void setRepeat(boolean isRepeated);

  boolean isAudioPlaying();
  void pause();
  void previousSong();
  void nextSong();

  int getAudioFileDuration();
  void setAudioFileDuration(int audioFileDuration);

  @NotNull
  IMusicManager getAudioManager();
  void setCallback(@NotNull Callback callback);

  void lowerVolume();
  void restoreVolume();

  void play();
  void stop();

  Observable<AudioInfo> updateCurrentAudioFileEvent();
  Observable<AudioInfo> changeToNextAudioFileEvent();

  /**
   * Receives each AudioInfo update; setCallback requires a non-null instance.
   */
  interface Callback {
    void onUpdateAudioInfo(@NotNull AudioInfo info);
  }
}
