/*
 * Starts the server fetch of UI config and decides when the next fetch is due. fetchConfig stamps
 * lastFetchTime before sending the request, so isFetchDue reports false for the next six hours.
 * FeatureFetchCallback clears that stamp on failure.
 */
package com.eldatia.share.ui;

import android.content.Context;

import com.eldatia.share.proto.ServerConfigLet;
import com.eldatia.share.proto.collection.fetchconfig.ClientInfoHelper;
import com.eldatia.share.utils.prefs.PrefsHolder;

import sg.bigo.log.LogDelegate;

import java.util.HashMap;
import java.util.Map;

public final class UIFeatureFetcher {
  static final String TAG = "UIFeatureFetcher";
  static long lastFetchTime = 0;
  /**
   * Six hours: 21,600,000 ms, which fits in an int.
   */
  private static final long FETCH_CONFIG_INTERVAL = 6 * 3600 * 1000;

  public static void resetFetchTime() {
    lastFetchTime = 0;
  }

  public static void fetchConfig(Context context, int uid) {
    LogDelegate.debug(TAG, "fetchUICfg " + uid + " blockUI:" + false + " tryHttp:" + true);
    lastFetchTime = System.currentTimeMillis();
    final int[] handleResult = new int[]{0};
    FeatureFetchCallback callback = new FeatureFetchCallback(handleResult);
    Map<String, String> extra = new HashMap<>();
    ClientInfoHelper.fill(context.getApplicationContext(), extra);
    LogDelegate.info(TAG, "fetchVideoCfg " + extra);
    ServerConfigLet.fetchLiveInteractDescribeConfig(extra,
        new ConfigFetchCallback(callback, uid), 34);
  }

  public static boolean isFetchDue() {
    // With no in-memory stamp, as in a new process or after resetFetchTime or a failed fetch, the
    // persisted success time is used. Math.abs also makes a clock moved back by more than six
    // hours count as due.
    long time = (lastFetchTime == 0) ? PrefsHolder.appStatusPrefs.lastUiCfgUpdate.get() : lastFetchTime;
    return Math.abs(System.currentTimeMillis() - time) > FETCH_CONFIG_INTERVAL;
  }
}
