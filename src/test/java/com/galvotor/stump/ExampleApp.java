/*
 * The host application the Robolectric test runs under. ExampleAppTest reads back the pid slots
 * and the app_start report it leaves.
 */
package com.galvotor.stump;

import android.app.Application;
import android.os.Bundle;

/** The example host: starts the SDK from its assets and reports one event. */
public class ExampleApp extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    PkxAudience.initWithJsonInAssets(this);
    Bundle params = new Bundle();
    params.putString("from", "example");
    PkxAudience.reportEvent("app_start", params);
  }
}
