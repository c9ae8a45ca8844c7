/*
 * Singleton that holds directory paths: the two static paths are shared, and downloadDir belongs
 * to the instance. All three are null until a caller sets them.
 */
package com.galvotor.proguard;

/** Where the games, their images and the downloads are kept. */
public final class GameFileManager {
  private static final GameFileManager instance = new GameFileManager();
  public static String gamesDir;
  public static String imageDir;
  public String downloadDir;

  public static GameFileManager getInstance() {
    return instance;
  }
}
