/*
 * Configures and starts the crash reporter SDK for the Application. It builds a config holding the
 * SDK version, app id, user agent, upload URL and the start time set earlier through setStartTime.
 * It then enables reporting and sets the HTTP client from ServiceRegistry, the header provider and
 * an empty callback, and registers CrashInfoProvider with the log sender. If initialization
 * throws, it loads the native library and tries once more, with no catch on that second attempt.
 */
package com.eldatia.share.monitor;

import android.app.Application;

import com.eldatia.share.ProtocolConstants;
import com.eldatia.share.ServerConfig;
import com.eldatia.share.proto.networkclient.http.HttpManager;
import com.lorlator.mobile.build.BuildInfo;

import sg.bigo.common.NativeLoader;
import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.crashreporter.config.AppRuntime;
import sg.bigo.crashreporter.config.ReportConfig;
import sg.bigo.framework.crash.CrashReporter.Builder;
import sg.bigo.framework.log.CrashLogSender;
import sg.bigo.framework.service.http.HttpClient;

/**
 * Initializer for bigo-sdk(again)
 */
public final class CrashReporter {
  private static long startTime = 0L;

  /**
   * Call this before init, because init reads the value once when it builds the config.
   */
  public static final void setStartTime(long startTime) {
    CrashReporter.startTime = startTime;
  }

  public static void init(Application app) {
    ProtocolConstants.PRIMARY.intValue();
    Builder builder = new Builder(app)
        .putExtra("SDK_VERSION",
                String.valueOf(BuildInfo.getVersion()))
        .putExtra("APP_ID", Integer.valueOf(70))
        .putExtra("USER_AGENT", HttpManager.USER_AGENT)
        .putExtra("UPLOAD_URL_PREFIX", ServerConfig.getHttpUrlFor("http://crash.example:8000/logs/upload_log.php?"))
        .setTimeout(startTime);
    ReportConfig.enabled = true;
    ReportConfig.mode = 2;
    builder = builder
        .setClient(ServiceRegistry.get(HttpClient.class).getClient())
        .setProvider(new CrashExtraProvider())
        .setListener(new EmptyCrashCallback());
    CrashLogSender.getInstance().setInfoProvider(new CrashInfoProvider());
    AppRuntime config = builder.getConfig();

    try {
      sg.bigo.framework.crash.CrashReporter.initialize(config);
    } catch (Throwable throwable) {
      NativeLoader.loadNativeLibrary("libgnustl_shared");
      sg.bigo.framework.crash.CrashReporter.initialize(config);
    }
  }
}
