// Stand-in for the AppLovin SDK (an ad service): it keeps the context it is started with.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
  public static Context context;

  public static void initializeSdk(Context context) {
    AppLovinSdk.context = context;
  }
}
