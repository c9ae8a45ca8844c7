// Stand-in for the IPL stats client: it keeps its config and every reported JSON in order, and
// logs each report instead of sending it.
package com.ipl.iplclient.basic;

import android.content.Context;
import android.util.Log;

import com.galvotor.stump.PkxCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IPLLib {
  public static Config config;
  public static PkxCallback<String> callback;
  public static boolean started;
  public static final List<JSONObject> reported = new ArrayList<>();

  public static class Config {
    public final Context context;
    public String mode;
    public boolean logMode;
    public boolean debugMode;
    public String release;
    public String channel;
    public long firstRunTime;
    public boolean cacheLimit;

    public Config(Context context) {
      this.context = context;
    }
  }

  public static void init(Config config, PkxCallback<String> callback) {
    IPLLib.config = config;
    IPLLib.callback = callback;
  }

  public static void applicationStarted() {
    started = true;
  }

  public static synchronized void reportJson(JSONObject json) {
    reported.add(json);
    Log.i("IPLLib", json.toString());
  }
}
