/*
 * Keeps the application context of the context passed in, so an activity passed in is not held; a
 * null argument throws.
 */
package com.galvotor.proguard;

import android.content.Context;

public final class AdsInitializer {
  /** The application context the ad side works with. */
  public static Context context;

  public static void init(Context context) {
    AdsInitializer.context = context.getApplicationContext();
  }
}
