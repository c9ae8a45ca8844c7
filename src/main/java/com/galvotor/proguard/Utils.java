/*
 * Static helpers: a stored context, a check for whether a class is present, a quiet close, and a
 * connectivity check.
 */
package com.galvotor.proguard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.Closeable;
import java.io.IOException;

public final class Utils {
  public static Context context;

  public static void setContext(Context context) {
    Utils.context = context;
  }

  /** True when the named class can be loaded. */
  public static boolean classExists(String className) {
    try {
      // forName also runs the class's static initializer when the class is found. A LinkageError
      // or a failing initializer is not caught here.
      Class.forName(className);
      return true;
    } catch (ClassNotFoundException e) {
      return false;
    }
  }

  /** Closes the stream if there is one; a failure to close is ignored. */
  public static void closeQuietly(Closeable closeable) {
    if (closeable == null) {
      return;
    }
    try {
      // Only IOException is swallowed; runtime exceptions from close still propagate.
      closeable.close();
    } catch (IOException ignored) {
    }
  }

  /** True when the active network is connected. */
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Null when there is no active network, which reads as false. The call needs the
    // ACCESS_NETWORK_STATE permission.
    NetworkInfo info = manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
}
