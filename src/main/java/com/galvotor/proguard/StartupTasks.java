/*
 * Holds InitTask. Its constructor ignores the context, and its run only sets PkxAudience.initFlag
 * to 1.
 */
package com.galvotor.proguard;

import android.content.Context;

import com.galvotor.stump.PkxAudience;

public final class StartupTasks {
  /** The start-up task run in the background: it marks start-up as done. */
  public static class InitTask implements Runnable {
    public InitTask(Context context) {
    }

    @Override
    public void run() {
      PkxAudience.initFlag = 1;
    }
  }
}
