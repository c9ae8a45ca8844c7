/*
 * Singleton that tracks each package's play state in TimeStrategyPrefs.prefs, which must be
 * assigned before any method here runs, or a NullPointerException follows. markPlaying and
 * markStopped write the state and getBanState reads it. StartTask reposts itself on the
 * main-looper handler every ban time and runs refresh each time, until stopped is set.
 */
package com.galvotor.proguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Bans a package's media for a while after it stopped playing. In TimeStrategyPrefs.prefs each
 * package maps to PLAYING while it plays, and to its stop time once it stopped.
 */
public final class StrategyManager {
  /** How long a package stays banned after it stopped: one hour. */
  static final long BAN_TIME = 3600000L;
  static final long PLAYING = 0L;
  private static StrategyManager instance;
  public boolean started;
  public boolean stopped;
  public Context context;
  public final Handler handler = new Handler(Looper.getMainLooper());

  public static synchronized StrategyManager getInstance() {
    if (instance == null) {
      instance = new StrategyManager();
    }
    return instance;
  }

  public void markPlaying(String pkg) {
    TimeStrategyPrefs.prefs.edit().putLong(pkg, PLAYING).apply();
  }

  public void markStopped(String pkg) {
    TimeStrategyPrefs.prefs.edit().putLong(pkg, System.currentTimeMillis()).apply();
  }

  /** 1 while the package plays, 2 within the ban time after it stopped, else 0. */
  public int getBanState(String pkg) {
    // -1 when the package has no entry, which falls through to 0 below.
    long stopTime = TimeStrategyPrefs.prefs.getLong(pkg, -1L);
    if (stopTime == PLAYING) {
      return 1;
    }
    // Example: a package stopped at t and checked at t+10 min gives 600000 < 3600000, so 2.
    // Checked at t+60 min it gives exactly 3600000, which is not less, so 0.
    return stopTime > 0 && System.currentTimeMillis() - stopTime < BAN_TIME ? 2 : 0;
  }

  /** Drops the stop times that are older than the ban time. */
  public static void refresh() {
    SharedPreferences.Editor editor = TimeStrategyPrefs.prefs.edit();
    long now = System.currentTimeMillis();
    for (Map.Entry<String, ?> entry : TimeStrategyPrefs.prefs.getAll().entrySet()) {
      // Every value is cast to Long, so every key in these prefs must hold a long; any other type
      // throws ClassCastException.
      long stopTime = (Long) entry.getValue();
      if (stopTime != PLAYING && now - stopTime >= BAN_TIME) {
        editor.remove(entry.getKey());
      }
    }
    editor.apply();
  }

  /** Unless the manager is stopped, refreshes and comes again after the ban time. */
  public static class StartTask implements Runnable {
    private final StrategyManager manager;

    public StartTask(StrategyManager manager) {
      this.manager = manager;
    }

    @Override
    public void run() {
      if (!manager.stopped) {
        refresh();
        // Reposts this same Runnable. Setting stopped ends the chain at the next run, but a post
        // already queued still runs once.
        manager.handler.postDelayed(this, BAN_TIME);
      }
    }
  }
}
