/*
 * Runs under ExampleApp, so by the time the test body runs, the host's onCreate has already
 * started the SDK and reported app_start.
 */
package com.galvotor.stump;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ipl.iplclient.basic.IPLLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class ExampleAppTest {
  @Test
  public void hostStartsTheSdkFromItsAssets() {
    assertNotNull(PkxAudience.getInstance());
    assertArrayEquals(new String[] {"pid-a", "pid-b"}, PkxAudience.pidArrays.get(1));
    assertArrayEquals(new String[] {"pid-c"}, PkxAudience.pidArrays.get(2));
    // The params bundle is expected as one JSON string nested under the event name, hence the
    // double escaping. The last report must be the one app_start sent.
    assertEquals("{\"app_start\":\"{\\\"from\\\":\\\"example\\\"}\"}",
        IPLLib.reported.get(IPLLib.reported.size() - 1).toString());
  }
}
