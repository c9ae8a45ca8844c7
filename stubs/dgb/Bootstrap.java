// Stand-in for the dgb SDK's bootstrap: it only records that it was started.
package dgb;

public class Bootstrap {
  public static boolean started;

  public static void start() {
    started = true;
  }
}
