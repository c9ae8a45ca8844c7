/*
 * Static holder for the stats side. init stores the context exactly as passed, not its application
 * context, setEnvironment stores the environment code, and later calls overwrite both.
 */
package com.galvotor.stats;

import android.content.Context;

/** The stats core: keeps the application context and the environment code it reports under. */
public final class ToolStatsCore {
  public static Context context;
  public static String environment;

  public static void init(Context context) {
    ToolStatsCore.context = context;
  }

  public static void setEnvironment(String envCode) {
    environment = envCode;
  }
}
