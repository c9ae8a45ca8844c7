/*
 * A static slot for the preferences that StrategyManager reads; null until a caller assigns it.
 */
package com.galvotor.proguard;

import android.content.SharedPreferences;

/** The time_strategy preferences that init opens: the play state of each package. */
public final class TimeStrategyPrefs {
  public static SharedPreferences prefs;
}
