/*
 * Sets up an app's ad, analytics, attribution and crash-reporting stack from one JSON
 * configuration string and exposes a few static settings around it. Callers first call one of the
 * init overloads; getInstance throws until one of them has run. Init parses the JSON into
 * PidsConfig, optionally starts Bugly and AppsFlyer, creates the singleton, and then starts or
 * configures each helper in a fixed order. Most helpers guard their own one-time setup with a
 * started or registered flag, so repeated init calls refresh state without duplicating it. Static
 * fields hold the region, referrer source and test-ad flags shared by every caller.
 */
package com.galvotor.stump;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.grade.Grade;
import com.ipl.iplclient.basic.IPLLib;
import com.galvotor.proguard.ActivityTracker;
import com.galvotor.proguard.AdsInitializer;
import com.galvotor.proguard.ApiHosts;
import com.galvotor.proguard.GameFileManager;
import com.galvotor.proguard.HybridAdManager;
import com.galvotor.proguard.PidsConfig;
import com.galvotor.proguard.PrefsHelper;
import com.galvotor.proguard.PriorityPidProvider;
import com.galvotor.proguard.ReportHosts;
import com.galvotor.proguard.SfsLimitConfig;
import com.galvotor.proguard.StartupTasks;
import com.galvotor.proguard.StrategyManager;
import com.galvotor.proguard.TaskExecutor;
import com.galvotor.proguard.TimeStrategyPrefs;
import com.galvotor.proguard.Utils;
import com.galvotor.stats.ToolStatsCore;
import com.elterio.carp.video.PkxVideoSDK;
import com.tencent.bugly.crashreport.CrashReport;

import dgb.Bootstrap;
import dgb.SdkEnv;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PkxAudience {

  public enum Region {
    CHINA,
    OVERSEA,
  }

  private static PkxAudience instance;
  private static ReferrerGetter referrerGetter;
  /**
   * Defaults to OVERSEA; only setRegion changes it, so isOversea stays true unless a caller picks
   * CHINA.
   */
  private static Region region = Region.OVERSEA;
  static final String logTag = "PkxAudience";
  public static SparseArray<String[]> pidArrays = new SparseArray<>(1);
  public static int initFlag;
  private static String admobTestDeviceId;
  private static Boolean admobTestUnitId = false;
  private static volatile boolean initialized = false;

  private Context appContext;

  /**
   * Returns the context itself if it is an Application, otherwise its application context if that
   * is one, otherwise null. A null result makes init skip Bugly, AppsFlyer and activity lifecycle
   * registration.
   */
  private static Application toApplication(Context context) {
    if (context == null) {
      return null;
    }
    if (context instanceof Application) {
      return (Application) context;
    }
    context = context.getApplicationContext();
    if (context instanceof Application) {
      return (Application) context;
    }
    return null;
  }

  public interface ReferrerGetter {
    public String getReferrer();

    public String getLc();
  }

  @Deprecated
  public static Region getRegion() {
    return region;
  }

  @Deprecated
  public static boolean isOversea() {
    return region == Region.OVERSEA;
  }

  public static String getReferrer() {
    if (referrerGetter != null) {
      return referrerGetter.getReferrer();
    }
    return null;
  }

  public static String getLc() {
    if (referrerGetter != null) {
      return referrerGetter.getLc();
    }
    return null;
  }

  /**
   * Passed to the AppsFlyer init call below; every callback has an empty body, so conversion and
   * attribution results are dropped.
   */
  static private AppsFlyerConversionListener conversionListener =
      new AppsFlyerConversionListener() {
        @Override
        public void onInstallConversionDataLoaded(Map<String, String> map) {

        }

        @Override
        public void onInstallConversionFailure(String s) {

        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {

        }

        @Override
        public void onAttributionFailure(String s) {

        }
      };

  /**
   * The value is forwarded to the video SDK only when that class is on the classpath, so apps
   * without it never touch PkxVideoSDK.
   */
  public static void setAdmobTestDeviceId(String deviceId) {
    admobTestDeviceId = deviceId;
    if (Utils.classExists("com.elterio.carp.video.PkxVideoSDK")) {
      PkxVideoSDK.setBoomTestDeviceId(deviceId);
    }
  }

  public static String getAdmobTestDeviceId() {
    return admobTestDeviceId;
  }

  public static void setAdmobTestUnitId(Boolean testUnitId) {
    admobTestUnitId = testUnitId;
    // Unlike setAdmobTestDeviceId, any exception from the video SDK here is caught and printed, so
    // the local flag is kept even if forwarding fails.
    try {
      if (Utils.classExists("com.elterio.carp.video.PkxVideoSDK")) {
        PkxVideoSDK.setBoomTestUnitId(testUnitId);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static Boolean getIsAdmobTestUnitId() {
    return admobTestUnitId;
  }

  @Deprecated
  public static void setRegion(Region value) {
    region = value;
  }

  public static void initWithJsonInAssets(Application context) {
    // Any read failure, including a missing asset, yields null, and init is then silently not run.
    String jsonString = readAssetText(context, "pkx_game_ids.json");
    if (jsonString == null) {
      return;
    }
    PkxAudience.init(context, jsonString, null);
  }

  /**
   * Copies the whole asset through a 4096-byte buffer; read returns -1 at end of stream, which
   * ends the loop. toString decodes with the platform default charset. Returns null on any
   * exception, and the stream is closed in every case.
   */
  private static String readAssetText(Context context, String filename) {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    BufferedInputStream in = null;
    try {
      in = new BufferedInputStream(context.getAssets().open(filename));
      int len;
      byte[] buffer = new byte[4096];
      while ((len = in.read(buffer)) > 0) {
        output.write(buffer, 0, len);
      }
      return output.toString();
    } catch (Exception ignored) {
      return null;
    } finally {
      Utils.closeQuietly(in);
    }
  }

  private static void saveConfig(Context context, JSONObject json, String appVersionCode) {
    PidsConfig config = PidsConfig.getInstance(context);
    // An empty or null version keeps whatever appVersionCode the shared PidsConfig already holds.
    if (!TextUtils.isEmpty(appVersionCode)) {
      config.appVersionCode = appVersionCode;
    }
    try {
      // Loading runs under the PkxAudience class lock here, while loadConfigs uses config.lock. A
      // malformed object is printed and ignored.
      synchronized (PkxAudience.class) {
        config.load(json);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public static void loadConfigs(Context context, String conf) {
    PidsConfig config = PidsConfig.getInstance(context);
    synchronized (config.lock) {
      try {
        // An empty or null conf throws IllegalArgumentException, which the JSONException catch
        // does not take, so it reaches the caller. Malformed JSON, by contrast, is swallowed and
        // leaves the config unchanged.
        if (TextUtils.isEmpty(conf)) {
          throw new IllegalArgumentException("pidsJson cannot be null");
        }
        JSONObject json = new JSONObject(conf);
        config.load(json);
      } catch (JSONException ignored) {
      }
    }
  }

  public static void init(Context context, String conf) {
    // Forces production, non-debug, no-log SDK flags before delegating with no version code.
    SdkEnv.debug = false;
    SdkEnv.logEnabled = false;
    SdkEnv.environment = "prod";
    init(context, conf, null);
  }

  public static void init(Context context, String conf, String appVersionCode) {
    if (context != null) {
      Utils.setContext(context.getApplicationContext());
    }

    Application application = toApplication(context);
    // A JSON parse failure skips config saving and the crash and attribution setup, but the rest
    // of init still runs.
    try {
      JSONObject json = new JSONObject(conf);
      saveConfig(context, json, appVersionCode);

      // Bugly starts only when bugly_app_id is present and non-empty. AppsFlyer always starts and
      // is tagged with the device id as customer user id.
      if (application != null) {
        String buglyAppId = json.optString("bugly_app_id");
        if (!TextUtils.isEmpty(buglyAppId)) {
          CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
          strategy.setAppVersion("1.1.3");
          CrashReport.initCrashReport(application, buglyAppId, false, strategy);
        }
        String appsflyerKey = json.optString("appsflyer_key");
        if (TextUtils.isEmpty(appsflyerKey)) {
          appsflyerKey = "YOUR_APPSFLYER_DEV_KEY";
        }
        AppsFlyerLib.getInstance().init(appsflyerKey, conversionListener, application);
        AppsFlyerLib.getInstance().startTracking(application);
        AppsFlyerLib.getInstance()
            .setCustomerUserId(dgb.io.DeviceId.get(application));
      }
    } catch (JSONException e) {
      e.printStackTrace();
      CrashReport.postCatchedException(e);
    }

    synchronized (PkxAudience.class) {
      // The singleton is created once under the class lock; later init calls reuse it, so the
      // constructor's priority scheduling and startup task run only the first time.
      if (instance == null) {
        instance = new PkxAudience(context.getApplicationContext());
      }
    }

    Bootstrap.start();

    if (Utils.classExists("com.elterio.carp.video.PkxVideoSDK")) {
      PkxVideoSDK.init(context, conf);
      // The video SDK reports play and stop events by package into StrategyManager and asks it for
      // bans; any nonzero ban state counts as banned.
      PkxVideoSDK.setCallback(new OnMediaPlayListener() {
        @Override
        public void onPlay(String pkg) {
          StrategyManager.getInstance().markPlaying(pkg);
        }

        @Override
        public void onStop(String pkg) {
          StrategyManager.getInstance().markStopped(pkg);
        }

        @Override
        public boolean isBanned(String pkg) {
          return StrategyManager.getInstance().getBanState(pkg) != 0;
        }
      });
    }

    StrategyManager strategyManager = StrategyManager.getInstance();
    // The flags are set before posting StartTask, so a second init posts nothing, while refresh
    // below runs on every call.
    if (!strategyManager.started) {
      strategyManager.started = true;
      strategyManager.stopped = false;
      strategyManager.context = context.getApplicationContext();
      TimeStrategyPrefs.prefs = strategyManager.context.getApplicationContext()
          .getSharedPreferences("time_strategy", Context.MODE_PRIVATE);
      strategyManager.handler.post(new StrategyManager.StartTask(strategyManager));
    }
    StrategyManager.refresh();

    GameFileManager gameFileManager = GameFileManager.getInstance();
    // Builds nested paths under the app files dir, e.g. files/fi_games/img_download/, which is
    // also used as the download directory.
    GameFileManager.gamesDir = context.getFilesDir() + "/fi_games/";
    GameFileManager.imageDir = GameFileManager.gamesDir + "img_download/";
    gameFileManager.downloadDir = GameFileManager.imageDir;

    IPLLib.Config config = new IPLLib.Config(context);
    config.mode = "prod";
    config.logMode = false;
    config.debugMode = false;
    config.release = "r1";
    config.channel = "123";

    // A stored 0 means no first-run time yet; the current time is saved once and reused on every
    // later init.
    long firstRunTime = PrefsHelper.getInstance(context).getLong("ipl_sdk_init_time");
    if (firstRunTime == 0) {
      firstRunTime = System.currentTimeMillis();
      PrefsHelper.getInstance(context).putLong("ipl_sdk_init_time", firstRunTime);
    }

    config.firstRunTime = firstRunTime;
    config.cacheLimit = true;
    IPLLib.init(config, new PkxCallback<String>() {
      @Override
      public void on(int code, String value) {
      }
    });
    IPLLib.applicationStarted();
    Grade.init(context);

    if (Utils.classExists("com.applovin.sdk.AppLovinSdk")) {
      AppLovinSdk.initializeSdk(context);
    }

    AdsInitializer.init(context);

    HybridAdManager.init(context);
    HybridAdManager hybridAdManager = HybridAdManager.getInstance();
    // Only the first init that reaches this point with a context installs it into HybridAdManager
    // and loads SfsLimitConfig.
    if (context != null && hybridAdManager.context == null) {
      hybridAdManager.context = context;
      // Remember the first activation time once
      if (context.getSharedPreferences("unware_sfs_limit_config", Context.MODE_PRIVATE)
          .getLong("first_active_time", 0L) <= 0L) {
        SharedPreferences.Editor editor =
            context.getSharedPreferences("unware_sfs_limit_config", Context.MODE_PRIVATE).edit();
        editor.putLong("first_active_time", System.currentTimeMillis());
        SharedPreferencesCompat.apply(editor);
      }
      SfsLimitConfig.load(context);
    }
    HybridAdManager.setFullScreenId(PrefsHelper.getInstance(context).getInt("full_screen_id", 0));

    String hybridConfig = PrefsHelper.getInstance(context).getString("hybrid_config", null);
    HybridAdManager.setHybridConfig(hybridConfig);

    // The registered flag is set only after registration succeeds, so a failed attempt is retried
    // on the next init.
    if (application != null && !ActivityTracker.registered) {
      ActivityTracker tracker = ActivityTracker.getInstance();
      try {
        application.registerActivityLifecycleCallbacks(tracker.lifecycleCallbacks);
        ActivityTracker.registered = true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Every Bundle entry is copied into a JSON object that is then stored as a string under the
   * event name. For example, event "open" with a=1 sends {"open":"{\"a\":1}"}. A JSONException
   * drops the event after printing.
   */
  public static void reportEvent(String event, Bundle params) {
    try {
      JSONObject json = new JSONObject();
      JSONObject param = new JSONObject();
      if (params != null) {
        for (String key : params.keySet()) {
          param.put(key, params.get(key));
        }
      }
      json.put(event, param.toString());
      IPLLib.reportJson(json);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public static PkxAudience getInstance() {
    if (instance == null) {
      throw new IllegalStateException("Please call init first.");
    }
    return instance;
  }

  public static void setReferrerGet(ReferrerGetter getter) {
    referrerGetter = getter;
  }

  /**
   * Starts stats, schedules the first priority-pid refresh when the network is up, and queues the
   * startup task on the executor.
   */
  private PkxAudience(Context context) {
    appContext = context;
    ToolStatsCore.init(context);

    PriorityPidProvider priorityPidProvider = new PriorityPidProvider(context);
    if (Utils.isNetworkAvailable(priorityPidProvider.context)) {
      // Schedule the next priority refresh relative to the last one
      SharedPreferences preferences = PrefsHelper.getInstance(priorityPidProvider.context).getPrefs();
      long lastTime = preferences.getLong("ls_priotity_client", 0);
      long intervalTime = PrefsHelper.getInstance(priorityPidProvider.context).getPriorityInterval();
      // Elapsed time since the last refresh picks the delay. For example, with an interval of
      // 3600000 ms and 1000000 ms elapsed, the delay is 2600000 ms. More than the interval
      // elapsed, including a first run where lastTime is 0, gives 0, so the refresh fires at once.
      // A negative value means the stored time is in the future; the stored time is then reset and
      // nothing is scheduled.
      long delayTime = System.currentTimeMillis() - lastTime;
      if (delayTime < 0) {
        delayTime = -1;
      } else if (delayTime > intervalTime) {
        delayTime = 0;
      } else {
        delayTime = intervalTime - delayTime;
      }
      if (delayTime == -1) {
        PrefsHelper.getInstance(priorityPidProvider.context).resetPriorityTime();
      } else {
        priorityPidProvider.sendEmptyMessageDelayed(
            PriorityPidProvider.MSG_PRIORITY_REFRESH, delayTime);
      }
    }
    TaskExecutor.getInstance().execute(new StartupTasks.InitTask(context));
  }

  public void onDestroy() {
  }

  /**
   * Resets the cached host lists of each network client around switching the stats environment, so
   * later requests resolve hosts again.
   */
  public static void setEnvironment(final String envCode) {
    ApiHosts.reset();
    ToolStatsCore.setEnvironment(envCode);
    PriorityPidProvider.resetHosts();
    HybridAdManager.resetHosts();
    ReportHosts.reset();
  }
}
