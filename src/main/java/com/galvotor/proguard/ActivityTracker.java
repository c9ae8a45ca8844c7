/*
 * Follows the foreground activity through one ActivityLifecycleCallbacks object, which a caller
 * must register with the Application because nothing here registers it. registered is only a flag
 * for callers to set. The callbacks run on the main thread and write resumedActivity, which
 * readers reach through the singleton.
 */
package com.galvotor.proguard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Keeps the activity that is in front, from its resume to its pause. */
public final class ActivityTracker {
  private static final ActivityTracker instance = new ActivityTracker();
  public static boolean registered;
  /**
   * A strong reference, held until that activity pauses; null while no tracked activity is
   * resumed.
   */
  public Activity resumedActivity;

  public final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
      new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
          resumedActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
          // Clears only when the pausing activity is the stored one. A late pause from an older
          // activity, after a newer one has resumed, therefore leaves the newer one in place.
          if (resumedActivity == activity) {
            resumedActivity = null;
          }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
      };

  public static ActivityTracker getInstance() {
    return instance;
  }
}
