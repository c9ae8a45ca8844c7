/*
 * Package-private helper that calls apply on the editor, so the caller gets no result back from
 * the write.
 */
package com.galvotor.stump;

import android.content.SharedPreferences;

final class SharedPreferencesCompat {
  /** Saves the edit in the background. */
  static void apply(SharedPreferences.Editor editor) {
    editor.apply();
  }
}
