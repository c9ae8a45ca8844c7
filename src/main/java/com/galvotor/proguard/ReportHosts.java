/*
 * A static report host string that reset sets back to null.
 */
package com.galvotor.proguard;

public final class ReportHosts {
  /** The host of the report server; null until one is built. */
  public static String host;

  public static void reset() {
    host = null;
  }
}
