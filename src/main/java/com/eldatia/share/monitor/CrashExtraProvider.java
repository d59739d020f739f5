/*
 * Supplies extra header entries for crash uploads. For type 2, which it logs as a native crash, it
 * first flushes the service log and re-initializes logging with the current time. For every type,
 * it adds the page-view track string when RuntimeFlags.useLocalCache is set.
 */
package com.eldatia.share.monitor;

import android.text.TextUtils;

import com.eldatia.share.application.config.LogConfig;
import com.eldatia.share.proto.ShareServiceHelper;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.utils.storage.RuntimeFlags;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.AppContextHolder;
import sg.bigo.crashreporter.config.AppRuntime;
import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;

/**
 * Attach extra info for crash log uploading
 */
final class CrashExtraProvider implements AppRuntime.HeaderSource {
  @Override public final Map<String, String> getHeaders(int type) {
    Map<String, String> extras = new HashMap<>();

    // The type != 0 test is already implied by type == 2, so only type 2 enters this block.
    if (type != 0 && type == 2) {
      Logger.error("CrashReportModuleInstaller", "native crash detected");
      // Before the dump, the service's log is flushed and logging is re-initialized with the
      // current time.
      ShareServiceHelper.flushLog();
      LogConfig.getInstance().init(AppContextHolder.getContext(), System.currentTimeMillis());
      LogDelegate.debug("Breakpad", "will dump data to file");
    }

    if (RuntimeFlags.useLocalCache) {
      String viewpage = ViewPageTrackStat.getInstance().getActionsString();
      // A null or empty track string leaves the key out, so the returned map can be empty.
      if (!TextUtils.isEmpty(viewpage)) {
        extras.put("viewPageTrack", viewpage);
      }
    }

    return extras;
  }
}
