/*
 * Lazily created singleton plus static hybrid-ad settings. The host, the full-screen id and the
 * config string are static and set through plain setters; the context is the only value kept on
 * the instance.
 */
package com.galvotor.proguard;

import android.content.Context;

/** The hybrid ads' settings, as init reads them from the SDK's preferences. */
public final class HybridAdManager {
  private static HybridAdManager instance;
  /** The host of the hybrid ad server; null until one is built. */
  public static String host;
  /**
   * 0 until setFullScreenId is called.
   */
  public static int fullScreenId;
  public static String hybridConfig;
  /** Attached once by the SDK's init. */
  public Context context;

  /**
   * Synchronized, so two threads that call at the same moment still share one instance.
   */
  public static synchronized HybridAdManager getInstance() {
    if (instance == null) {
      instance = new HybridAdManager();
    }
    return instance;
  }

  /** Creates the manager; the context is left for the caller to attach. */
  public static void init(Context context) {
    getInstance();
  }

  public static void resetHosts() {
    host = null;
  }

  public static void setFullScreenId(int id) {
    fullScreenId = id;
  }

  public static void setHybridConfig(String config) {
    hybridConfig = config;
  }
}
