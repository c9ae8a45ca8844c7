// Stand-in for the AppsFlyer SDK (an ad-attribution service): it keeps what it is handed and sends
// nothing.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
  private static final AppsFlyerLib instance = new AppsFlyerLib();
  public String devKey;
  public AppsFlyerConversionListener listener;
  public Context trackedContext;
  public String customerUserId;

  public static AppsFlyerLib getInstance() {
    return instance;
  }

  public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
    // This stub ignores the context; AppsFlyer's own init uses it to set the SDK up.
    this.devKey = devKey;
    this.listener = listener;
    return this;
  }

  public void startTracking(Context context) {
    trackedContext = context;
  }

  public void setCustomerUserId(String id) {
    customerUserId = id;
  }
}
