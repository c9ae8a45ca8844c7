// Stand-in for the dgb SDK's device id: a UUID made once and kept in preferences.
package dgb.io;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceId {
  public static synchronized String get(Context context) {
    SharedPreferences prefs = context.getSharedPreferences("dgb_device", Context.MODE_PRIVATE);
    String id = prefs.getString("device_id", null);
    if (id == null) {
      id = UUID.randomUUID().toString();
      prefs.edit().putString("device_id", id).apply();
    }
    return id;
  }
}
