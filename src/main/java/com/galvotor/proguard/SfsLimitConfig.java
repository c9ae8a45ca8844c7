/*
 * Reads first_active_time from the unware_sfs_limit_config preferences into a static field. It
 * never writes that value, and gives 0 when none is stored.
 */
package com.galvotor.proguard;

import android.content.Context;

public final class SfsLimitConfig {
  /** When the SDK was first active; the limits count from it. */
  public static long firstActiveTime;

  public static void load(Context context) {
    firstActiveTime = context.getSharedPreferences("unware_sfs_limit_config", Context.MODE_PRIVATE)
        .getLong("first_active_time", 0L);
  }
}
