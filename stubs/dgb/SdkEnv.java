// Stand-in for the dgb SDK's environment settings.
package dgb;

public class SdkEnv {
  public static boolean debug;
  public static boolean logEnabled;
  public static String environment;
}
