/*
 * Callable that reads launch values from preferences and build info into a PushReceiver.PushParams
 * and marks it finished.
 */
package com.eldatia.share.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldatia.share.utils.ChannelUtils;
import com.eldatia.share.utils.prefs.AppPrefs;

import java.util.concurrent.Callable;

import sg.bigo.common.AppInfo;

final class PushReceiverConfigLoader implements Callable {
    final PushReceiver receiver;
    final int uid;
    final Context context;

    PushReceiverConfigLoader(PushReceiver receiver, int uid, Context context) {
        this.receiver = receiver;
        this.uid = uid;
        this.context = context;
    }

    @Override
    public final Object call() throws Exception {
        PushReceiver.PushParams result = new PushReceiver.PushParams();
        result.cmdValue = AppPrefs.getFirstTimeOfflinePage(this.uid);
        SharedPreferences launchConfigPrefs = this.context.getSharedPreferences("LaunchConfig", Context.MODE_PRIVATE);
        int storedVersionCode = launchConfigPrefs.getInt("AppVersionCode", 0);
        int storedOldVersionCode = launchConfigPrefs.getInt("AppVersionCodeOld", 0);
        result.pageValue = AppInfo.getVersionCode();
        // Uses the stored AppVersionCode when it differs from the running version, otherwise
        // AppVersionCodeOld. Stored 120 with running 121 gives 120, while stored 121 with running
        // 121 gives the old key. Missing keys read as 0.
        result.uidValue = storedVersionCode != result.pageValue ? storedVersionCode : storedOldVersionCode;
        result.isOfficial = "official".equals(ChannelUtils.getChannel());
        result.isFinished = true;
        return result;
    }
}
