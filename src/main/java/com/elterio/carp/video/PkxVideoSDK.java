/*
 * Static holder for what the video player needs: init stores the context and the config string,
 * setCallback stores the OnMediaPlayListener that gets play and stop events, and the two setters
 * store the boom test ids. No value is checked, and each call overwrites the last one.
 */
package com.elterio.carp.video;

import android.content.Context;

import com.galvotor.stump.OnMediaPlayListener;

/**
 * The video side's entry. It keeps what the host SDK hands it for the player, which calls the
 * listener when media plays, stops, or is about to play.
 */
public final class PkxVideoSDK {
  public static Context context;
  public static String conf;
  public static OnMediaPlayListener callback;
  public static String boomTestDeviceId;
  /**
   * Boxed, so it stays null until setBoomTestUnitId is called.
   */
  public static Boolean boomTestUnitId;

  public static void init(Context context, String conf) {
    PkxVideoSDK.context = context;
    PkxVideoSDK.conf = conf;
  }

  public static void setCallback(OnMediaPlayListener callback) {
    PkxVideoSDK.callback = callback;
  }

  public static void setBoomTestDeviceId(String deviceId) {
    boomTestDeviceId = deviceId;
  }

  public static void setBoomTestUnitId(Boolean testUnitId) {
    boomTestUnitId = testUnitId;
  }
}
