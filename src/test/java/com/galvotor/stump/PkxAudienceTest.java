/*
 * Robolectric tests of the SDK's init and its public setters, read back through the static fields
 * of the classes above and of the stubbed libraries. Before each test, newProcess clears the
 * singletons so init behaves as in a fresh process. Preferences and other static fields stay as
 * they are, so within one test a second init sees what the first one stored. idle advances
 * main-looper time, so delays of an hour run at once.
 */
package com.galvotor.stump;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.elterio.carp.video.PkxVideoSDK;
import com.galvotor.proguard.ActivityTracker;
import com.galvotor.proguard.ApiHosts;
import com.galvotor.proguard.GameFileManager;
import com.galvotor.proguard.HybridAdManager;
import com.galvotor.proguard.PidsConfig;
import com.galvotor.proguard.PrefsHelper;
import com.galvotor.proguard.PriorityPidProvider;
import com.galvotor.proguard.ReportHosts;
import com.galvotor.proguard.StrategyManager;
import com.galvotor.proguard.TaskExecutor;
import com.galvotor.proguard.TimeStrategyPrefs;
import com.galvotor.stats.ToolStatsCore;
import com.ipl.iplclient.basic.IPLLib;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PkxAudienceTest {
  /**
   * Two named keys and one numeric slot, 7, so init should fill slot 7 with p1 and p2.
   */
  private static final String CONF =
      "{\"bugly_app_id\":\"b1\",\"appsflyer_key\":\"af1\",\"7\":[\"p1\",\"p2\"]}";
  private static final long HOUR = 3600000L;
  private final Application app = RuntimeEnvironment.getApplication();

  /** Drops the singletons a former test's init made, as a new process would have none. */
  @Before
  public void newProcess() throws Exception {
    // Only these three have their instance field cleared. PidsConfig and the eagerly built
    // singletons keep theirs across tests.
    for (Class<?> c : new Class<?>[] {PkxAudience.class, StrategyManager.class,
        HybridAdManager.class}) {
      Field field = c.getDeclaredField("instance");
      field.setAccessible(true);
      // The field is static, so a null receiver is allowed.
      field.set(null, null);
    }
    // A static flag, reset together with the singletons so a value from an earlier test does not
    // carry over.
    ActivityTracker.registered = false;
  }

  private static void idle(long millis) {
    // Moves the main looper's clock forward and runs every message that falls due within the given
    // millis.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @Test
  public void initStartsEveryPart() throws Exception {
    // The three-argument form also passes a version code, which is checked through PidsConfig
    // below.
    PkxAudience.init(app, CONF, "12");

    assertArrayEquals(new String[] {"p1", "p2"}, PkxAudience.pidArrays.get(7));
    assertEquals("12", PidsConfig.getInstance(app).appVersionCode);
    AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
    assertEquals("af1", appsFlyer.devKey);
    // The AppsFlyer customer user id is expected to be the dgb device id.
    assertEquals(dgb.io.DeviceId.get(app), appsFlyer.customerUserId);
    assertNotNull(PkxAudience.getInstance());
    assertEquals(CONF, PkxVideoSDK.conf);
    assertTrue(StrategyManager.getInstance().started);
    assertEquals(app.getFilesDir() + "/fi_games/img_download/",
        GameFileManager.getInstance().downloadDir);
    // The init time stored in preferences is expected as the first run time in the IPL config.
    long firstRun = PrefsHelper.getInstance(app).getLong("ipl_sdk_init_time");
    assertEquals(firstRun, IPLLib.config.firstRunTime);
    assertTrue(app.getSharedPreferences("unware_sfs_limit_config", Context.MODE_PRIVATE)
        .getLong("first_active_time", 0) > 0);

    // Queued behind the startup task that init submitted to the same single-thread executor, so
    // once this latch trips, that earlier task has run and initFlag is 1.
    CountDownLatch startup = new CountDownLatch(1);
    TaskExecutor.getInstance().execute(startup::countDown);
    assertTrue(startup.await(5, TimeUnit.SECONDS));
    assertEquals(1, PkxAudience.initFlag);

    // setup drives the activity to resumed, so init must already have registered the tracker's
    // callbacks for this to pass.
    ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
    assertSame(activity.get(), ActivityTracker.getInstance().resumedActivity);
    activity.pause();
    assertNull(ActivityTracker.getInstance().resumedActivity);
  }

  @Test
  public void laterInitsKeepWhatTheFirstStarted() throws Exception {
    PkxAudience.init(app, CONF);
    // A repeat init must neither replace the StrategyManager nor clear its stopped flag.
    StrategyManager.getInstance().stopped = true;
    PkxAudience.init(app, CONF);
    assertTrue("StartTask posted again", StrategyManager.getInstance().stopped);

    SharedPreferences sfs =
        app.getSharedPreferences("unware_sfs_limit_config", Context.MODE_PRIVATE);
    long firstRun = IPLLib.config.firstRunTime;
    long firstActive = sfs.getLong("first_active_time", 0);
    Thread.sleep(5); // the clock moves on before the next start
    // Clearing the singletons simulates a new process while the preferences persist, so the
    // first-run and first-active times must come from storage, not from the clock.
    newProcess();
    PkxAudience.init(app, CONF);
    assertEquals(firstRun, IPLLib.config.firstRunTime);
    assertEquals(firstActive, sfs.getLong("first_active_time", 0));
  }

  @Test
  public void priorityRefreshCountsFromTheLastOne() throws Exception {
    SharedPreferences prefs = PrefsHelper.getInstance(app).getPrefs();
    String key = "ls_priotity_client";
    long now = System.currentTimeMillis();
    // Stored time ahead of the clock: reset to now at once.
    prefs.edit().putLong(key, now + HOUR).commit();
    PkxAudience.init(app, CONF);
    // The stamp must fall between the start of the test and the present clock, that is, be
    // rewritten during init.
    assertStampedSince(now, prefs.getLong(key, 0));

    // Last refresh ten minutes ago: the next one comes in the rest of the hour.
    prefs.edit().putLong(key, now - 600000).commit();
    newProcess();
    PkxAudience.init(app, CONF);
    // The next refresh is due 3600000 − 600000 = 3000000 ms after init, and 2900000 ms is 100000
    // short of that, so the stamp stays unchanged.
    idle(2900000);
    assertEquals(now - 600000, prefs.getLong(key, 0));
    // The extra 100000 ms reaches 3000000, so message 5 runs and writes a new stamp.
    idle(100000);
    assertStampedSince(now, prefs.getLong(key, 0));

    // Interval passed: it runs at once.
    prefs.edit().putLong(key, 1).commit();
    newProcess();
    PkxAudience.init(app, CONF);
    // Right after init the value is still 1, because the refresh is posted to the main looper
    // rather than run inline.
    assertEquals(1, prefs.getLong(key, 0));
    // idle runs only the messages already due, which includes this refresh that runs at once.
    shadowOf(Looper.getMainLooper()).idle();
    assertStampedSince(now, prefs.getLong(key, 0));
  }

  private static void assertStampedSince(long since, long stamp) {
    // Accepts any stamp written between the given start time and now.
    assertTrue(stamp >= since && stamp <= System.currentTimeMillis());
  }

  @Test
  public void badOrPartialConfStillStartsTheSdk() throws Exception {
    // Cleared first, because the AppsFlyerLib stub is a static singleton that earlier tests may
    // have set.
    AppsFlyerLib.getInstance().devKey = null;
    // A conf that cannot be parsed must not throw, and must leave AppsFlyer without a dev key.
    PkxAudience.init(app, "not json", "3");
    assertNotNull(PkxAudience.getInstance());
    assertNull(AppsFlyerLib.getInstance().devKey);

    PkxAudience.init(app, "{}", "");
    // An empty object falls back to the placeholder dev key.
    assertEquals("YOUR_APPSFLYER_DEV_KEY", AppsFlyerLib.getInstance().devKey);
    PkxAudience.init(app, "{}", "4");
    // An empty version code must not overwrite the stored "4"; PidsConfig is not reset here, so
    // the same instance keeps it.
    PkxAudience.init(app, "{}", "");
    assertEquals("4", PidsConfig.getInstance(app).appVersionCode);
  }

  @Test
  public void loadConfigsReplacesSlots() {
    // Numeric slot 9 is loaded, and the named key is skipped by the slot loader.
    PkxAudience.loadConfigs(app, "{\"9\":[\"x\"],\"appsflyer_key\":\"k\"}");
    assertArrayEquals(new String[] {"x"}, PkxAudience.pidArrays.get(9));
    // Malformed JSON is expected to be swallowed, while an empty string must throw
    // IllegalArgumentException.
    PkxAudience.loadConfigs(app, "{bad");
    try {
      PkxAudience.loadConfigs(app, "");
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void reportEventSendsParamsAsOneString() {
    Bundle params = new Bundle();
    params.putInt("a", 1);
    // Params are expected as one JSON string nested under the event name, and a null bundle must
    // become the empty object.
    PkxAudience.reportEvent("event", params);
    assertEquals("{\"event\":\"{\\\"a\\\":1}\"}", lastReport());
    PkxAudience.reportEvent("event", null);
    assertEquals("{\"event\":\"{}\"}", lastReport());
  }

  private static String lastReport() {
    return IPLLib.reported.get(IPLLib.reported.size() - 1).toString();
  }

  @Test
  public void getInstanceNeedsInit() {
    try {
      // Before any init the getter must throw IllegalStateException rather than return null;
      // newProcess ensures no earlier instance exists.
      PkxAudience.getInstance();
      fail();
    } catch (IllegalStateException expected) {
    }
    PkxAudience.init(app, CONF);
    assertNotNull(PkxAudience.getInstance());
  }

  @Test
  public void referrerAnswersThroughTheGetter() {
    // A null getter makes getReferrer return null rather than throw.
    PkxAudience.setReferrerGet(null);
    assertNull(PkxAudience.getReferrer());
    PkxAudience.setReferrerGet(new PkxAudience.ReferrerGetter() {
      @Override
      public String getReferrer() {
        return "ref";
      }

      @Override
      public String getLc() {
        return "lc";
      }
    });
    assertEquals("ref", PkxAudience.getReferrer());
    assertEquals("lc", PkxAudience.getLc());
  }

  @Test
  public void admobTestIdsAreKeptAndForwarded() {
    // Setting the admob ids on PkxAudience must also copy them into the boom fields of
    // PkxVideoSDK.
    PkxAudience.setAdmobTestDeviceId("device");
    PkxAudience.setAdmobTestUnitId(true);
    assertEquals("device", PkxAudience.getAdmobTestDeviceId());
    assertEquals("device", PkxVideoSDK.boomTestDeviceId);
    assertTrue(PkxAudience.getIsAdmobTestUnitId());
    assertTrue(PkxVideoSDK.boomTestUnitId);
  }

  @Test
  public void regionDecidesOversea() {
    // Only OVERSEA counts as oversea; CHINA gives false.
    PkxAudience.setRegion(PkxAudience.Region.CHINA);
    assertEquals(PkxAudience.Region.CHINA, PkxAudience.getRegion());
    assertFalse(PkxAudience.isOversea());
    PkxAudience.setRegion(PkxAudience.Region.OVERSEA);
    assertTrue(PkxAudience.isOversea());
  }

  @Test
  public void setEnvironmentResetsEveryHost() {
    // The chained assignment sets all four hosts to "h", so that clearing each one is visible.
    ApiHosts.host = ReportHosts.host = PriorityPidProvider.host = HybridAdManager.host = "h";
    PkxAudience.setEnvironment("test");
    assertEquals("test", ToolStatsCore.environment);
    assertNull(ApiHosts.host);
    assertNull(ReportHosts.host);
    assertNull(PriorityPidProvider.host);
    assertNull(HybridAdManager.host);
  }

  @Test
  public void playedMediaIsBannedForAnHourAfterItStops() {
    PkxAudience.init(app, CONF);
    StrategyManager strategy = StrategyManager.getInstance();
    // The listener that init installs into PkxVideoSDK, which is what the player calls.
    OnMediaPlayListener player = PkxVideoSDK.callback;
    // No entry exists yet, so the package is not banned.
    assertFalse(player.isBanned("game"));
    player.onPlay("game");
    assertEquals(1, strategy.getBanState("game"));
    player.onStop("game");
    assertEquals(2, strategy.getBanState("game"));
    assertTrue(player.isBanned("game"));
    // Backdates the stop by exactly one hour, so now − stop equals BAN_TIME and the strict < check
    // gives 0.
    TimeStrategyPrefs.prefs.edit().putLong("game", System.currentTimeMillis() - HOUR).commit();
    assertEquals(0, strategy.getBanState("game"));
    // Idling an hour lets StartTask run refresh, which removes the stale stop time.
    idle(HOUR);
    assertFalse(TimeStrategyPrefs.prefs.contains("game"));
  }
}
