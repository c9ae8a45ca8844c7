package com.galvotor.proguard;

import android.content.Context;
import android.content.SharedPreferences;

/** The hybrid ads' settings, saved once a context is attached. */
public final class HybridAdManager {
  private static HybridAdManager instance;
  /** The host of the hybrid ad server; null until one is built. */
  public static String host;
  public static int fullScreenId;
  public static String hybridConfig;
  /** Attached once by the SDK's init. */
  public Context context;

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
    SharedPreferences.Editor editor = editor();
    if (editor != null) {
      editor.putInt("full_screen_id", id).apply();
    }
  }

  public static void setHybridConfig(String config) {
    hybridConfig = config;
    SharedPreferences.Editor editor = editor();
    if (editor != null) {
      editor.putString("hybrid_config", config).apply();
    }
  }

  /** An editor of the SDK's preferences, or null while no context is attached. */
  private static SharedPreferences.Editor editor() {
    Context context = getInstance().context;
    return context == null ? null : PrefsHelper.getInstance(context).getPrefs().edit();
  }
}
