/*
 * Periodic check for whether this app's process is in the foreground or visible. If it is, the
 * check reposts AppBaseActivity.sCheckForegroundTask on the daemon handler to run again in 300000
 * ms (five minutes). If not, it reports onForeground(false) and does not reschedule.
 */
package com.eldatia.share.ui;

import android.app.ActivityManager;
import android.content.Context;

import com.eldatia.share.utils.HandlerThreads;

import sg.bigo.common.AppContextHolder;

import java.util.List;

final class ForegroundCheckTask implements Runnable {
  @Override
  public final void run() {
    // An exception anywhere below is swallowed, leaving the task neither rescheduled nor reported.
    try {
      ActivityManager am = (ActivityManager) AppContextHolder.getContext
          ().getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
      if (procInfos == null) {
        AppBaseActivity.onForeground(false);
        return;
      }

      String pkgName = AppContextHolder.getContext().getPackageName();
      for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
        // Only a process named exactly as the package counts, so a process named "pkg:remote" does
        // not match "pkg".
        if ((processInfo.importance == ActivityManager.RunningAppProcessInfo
            .IMPORTANCE_FOREGROUND || processInfo.importance == ActivityManager
            .RunningAppProcessInfo.IMPORTANCE_VISIBLE) && processInfo.processName
            .equals(pkgName)) {
          HandlerThreads.getDaemonHandler()
              .postDelayed(AppBaseActivity.sCheckForegroundTask,
                  300000L);
          return;
        }
      }

      AppBaseActivity.onForeground(false);
    } catch (Exception e) {
    }

  }
}
