/*
 * A static API host string that reset sets back to null.
 */
package com.galvotor.proguard;

public final class ApiHosts {
  /** The host of the API server; null until one is built. */
  public static String host;

  public static void reset() {
    host = null;
  }
}
