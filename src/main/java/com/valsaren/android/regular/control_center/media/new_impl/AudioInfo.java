/*
 * Immutable snapshot of playback progress used by IMusicPlayer's callback and observables; the
 * boolean-only constructor fills every number with DEFAULT.
 */
package com.valsaren.android.regular.control_center.media.new_impl;

public class AudioInfo {
  /**
   * Marks a value as not known; because it is not final, changing it alters what later
   * boolean-only instances carry.
   */
  public static int DEFAULT = -1;

  public final int fullDuration;
  public final int lastDuration;
  public final int position;
  public final int playlist;

  public final boolean isPlaying;

  public AudioInfo(boolean isPlaying) {
    this(DEFAULT, DEFAULT, DEFAULT, DEFAULT, isPlaying);
  }

  public AudioInfo(int fullDuration, int lastDuration, int position, int playlist, boolean isPlaying) {
    this.fullDuration = fullDuration;
    this.lastDuration = lastDuration;
    this.position = position;
    this.playlist = playlist;
    this.isPlaying = isPlaying;
  }
}
