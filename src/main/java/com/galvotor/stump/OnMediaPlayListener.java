/*
 * Three calls keyed by package name: two notifications and one yes-or-no query.
 */
package com.galvotor.stump;

/**
 * Told by the video side when media of a package plays or stops, and asked whether it may play.
 */
public interface OnMediaPlayListener {
  void onPlay(String pkg);

  void onStop(String pkg);

  boolean isBanned(String pkg);
}
