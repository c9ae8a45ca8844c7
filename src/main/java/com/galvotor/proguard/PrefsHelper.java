/*
 * Thin wrapper over the pkx_audience SharedPreferences file. getInstance builds a new wrapper on
 * every call, but every wrapper reads and writes the same file, so values are shared. It also
 * supplies the one-hour priority interval and stamps the time of the last refresh;
 * PriorityPidProvider calls both on each refresh.
 */
package com.galvotor.proguard;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own preferences file. */
public final class PrefsHelper {
  /** The time between two priority refreshes: one hour. */
  static final long PRIORITY_INTERVAL = 3600000L;
  private final SharedPreferences prefs;

  private PrefsHelper(Context context) {
    prefs = context.getSharedPreferences("pkx_audience", Context.MODE_PRIVATE);
  }

  public static PrefsHelper getInstance(Context context) {
    // No caching: each call asks the context for the preferences again, and a null context throws.
    return new PrefsHelper(context);
  }

  public SharedPreferences getPrefs() {
    return prefs;
  }

  /** 0 when the key is absent. */
  public long getLong(String key) {
    return prefs.getLong(key, 0L);
  }

  public void putLong(String key, long value) {
    // apply writes to disk in the background, so a read right after it sees the new value in
    // memory even if the file is not yet written.
    prefs.edit().putLong(key, value).apply();
  }

  public int getInt(String key, int defValue) {
    return prefs.getInt(key, defValue);
  }

  public String getString(String key, String defValue) {
    return prefs.getString(key, defValue);
  }

  public long getPriorityInterval() {
    return PRIORITY_INTERVAL;
  }

  /** Stores the current time as the last priority refresh, so the interval counts from now. */
  public void resetPriorityTime() {
    putLong("ls_priotity_client", System.currentTimeMillis());
  }
}
