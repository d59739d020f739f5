/*
 * Fetch listener that turns the server config map into the persisted tabThreeEnabled flag and then
 * reports to the given ResultListener through CallbackPoster. A missing or empty map, or an empty
 * value, reports success without touching the flag. A fetch error reports failure with its error
 * code.
 */
package com.eldatia.share.ui;

import android.os.IBinder;
import android.text.TextUtils;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.collection.fetchconfig.FetchServerConfigListener;
import com.eldatia.share.utils.CallbackPoster;
import com.eldatia.share.utils.prefs.PrefsHolder;

import sg.bigo.log.LogDelegate;

import java.util.Map;

/**
 * Parses the tab config from the fetch result. The uid passed by fetchConfig is only logged on
 * error.
 */
final class ConfigFetchCallback implements FetchServerConfigListener {
  final ResultListener callback;
  final int uid;

  ConfigFetchCallback(ResultListener callback, int uid) {
    this.callback = callback;
    this.uid = uid;
  }

  @Override
  public final void onConfigFetched(Map notices) {
    try {
      if (notices == null || notices.size() == 0) {
        CallbackPoster.postPublishResult(this.callback, true, 0);
        return;
      }

      LogDelegate.info(UIFeatureFetcher.TAG, "fetchVideoCfg notices == " + notices);
      String jsonString;
      try {
        // Reads key 34, the same number that fetchConfig passes to the request; a value that is
        // not a String throws and is treated as empty.
        jsonString = (String) notices.get(34);
      } catch (Exception e) {
        LogDelegate.debugWithThrowable(UIFeatureFetcher.TAG, "FetchConfigV2 getJson", e);
        jsonString = "";
      }
      if(TextUtils.isEmpty(jsonString)) {
        CallbackPoster.postPublishResult(this.callback, true, 0);
        return;
      }

      LogDelegate.info(UIFeatureFetcher.TAG, "tabsConfig  == " + jsonString);
      if (!TextUtils.isEmpty(jsonString)) {
        // Example: "1|3|5" splits into three tokens and contains "3", so the flag becomes true;
        // "13|4" has no exact "3" token, so the flag becomes false.
        String[] tabStrings = jsonString.split("\\|");
        if (tabStrings.length > 0) {
          boolean isFindArray = false;
          for (String j : tabStrings) {
            if ("3".equals(j)) {
              isFindArray = true;
              break;
            }
          }
          PrefsHolder.appStatusPrefs.tabThreeEnabled.set(isFindArray);
        } else {
          PrefsHolder.appStatusPrefs.tabThreeEnabled.set(false);
        }
      } else {
        PrefsHolder.appStatusPrefs.tabThreeEnabled.set(false);
      }
    } catch (Exception e) {
      // Parsing errors are only logged; success is still reported below.
      LogDelegate.errorWithThrowable(UIFeatureFetcher.TAG, "fetchVideoCfg onFetchSuccess ", e);
    }
    CallbackPoster.postPublishResult(this.callback, true, 0);
  }

  @Override
  public final void onError(int error) {
    // The mask prints the uid as unsigned, so -1 is logged as 4294967295.
    LogDelegate.info(UIFeatureFetcher.TAG, "fetchVideoCfg onFetchFailed uid:" + ((long) this.uid & 4294967295L) + ", error:" + error);
    CallbackPoster.postPublishResult(this.callback, false, error);
  }

  @Override
  public final IBinder asBinder() {
    return null;
  }
}
