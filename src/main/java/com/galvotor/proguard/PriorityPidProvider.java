/*
 * A Handler on the main looper. On each message 5 it stamps the refresh time through PrefsHelper
 * and queues message 5 again one interval later, so after the first message it repeats every hour
 * until its messages are removed. It ignores all other message codes.
 */
package com.galvotor.proguard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs the priority refresh (message 5) on the main looper, once an interval. */
public class PriorityPidProvider extends Handler {
  public static final int MSG_PRIORITY_REFRESH = 5;
  /** The host of the priority server; null until one is built. */
  public static String host;
  public final Context context;

  public PriorityPidProvider(Context context) {
    super(Looper.getMainLooper());
    this.context = context;
  }

  public static void resetHosts() {
    host = null;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == MSG_PRIORITY_REFRESH) {
      PrefsHelper prefs = PrefsHelper.getInstance(context);
      prefs.resetPriorityTime();
      sendEmptyMessageDelayed(MSG_PRIORITY_REFRESH, prefs.getPriorityInterval());
    }
  }
}
