/*
 * Lazy singleton that parses the numeric keys of a JSON config into pid arrays and stores them in
 * the shared PkxAudience.pidArrays map. appVersionCode and lock are exposed for callers to use.
 */
package com.galvotor.proguard;

import android.content.Context;

import com.galvotor.stump.PkxAudience;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The pid slots of the host's config. */
public final class PidsConfig {
  private static PidsConfig instance;
  public final Object lock = new Object();
  public String appVersionCode;

  /**
   * The context is unused; the first call creates the only instance.
   */
  public static synchronized PidsConfig getInstance(Context context) {
    if (instance == null) {
      instance = new PidsConfig();
    }
    return instance;
  }

  /**
   * Each key that is a whole number is a slot id whose value is an array of pids; it replaces that
   * slot in PkxAudience.pidArrays. Other keys are left alone. A slot that is not an array throws.
   */
  public void load(JSONObject json) throws JSONException {
    Iterator<String> keys = json.keys();
    while (keys.hasNext()) {
      String key = keys.next();
      // Only keys made of ASCII digits count: "7" is a slot, while "-1", "7a" and "bugly_app_id"
      // are skipped.
      if (!key.matches("\\d+")) {
        continue;
      }
      // Throws JSONException when the value is not an array, and any slots put before the throw
      // stay replaced.
      JSONArray array = json.getJSONArray(key);
      String[] pids = new String[array.length()];
      for (int i = 0; i < pids.length; i++) {
        pids[i] = array.getString(i);
      }
      // Example: {"7":["p1","p2"]} puts {p1, p2} under 7. A digit key longer than the int range
      // makes parseInt throw NumberFormatException.
      PkxAudience.pidArrays.put(Integer.parseInt(key), pids);
    }
  }
}
