// Stand-in for the Grade SDK: it keeps the context it is started with.
package com.grade;

import android.content.Context;

public class Grade {
  public static Context context;

  public static void init(Context context) {
    Grade.context = context;
  }
}
