/*
 * Contract for audio-focus handling, the shared focus State, stopping other music, and adding or
 * removing the media-command broadcast receiver.
 */
package com.valsaren.android.regular.control_center.media.new_impl;

import org.jetbrains.annotations.NotNull;

public interface IMusicManager {
  boolean isAudioFocusGranted();
  boolean requestAudioFocus();
  boolean abandonAudioFocus();

  @NotNull
  MusicManager.State getState();

  void forceMusicStop();

  void setupBroadcastReceiver();
  void unregisterBroadcastReceiver();
}
