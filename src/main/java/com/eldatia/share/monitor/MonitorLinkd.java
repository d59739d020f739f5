/*
 * BusyMonitorCenter registers this receiver for the linkd busy action. It reads the int extra as a
 * busy flag and pushes that flag into the combined busy state.
 */
package com.eldatia.share.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

/**
 * Forwards the linkd busy state broadcast to the busy monitor.
 */
public class MonitorLinkd extends BroadcastReceiver {

  @Override public void onReceive(Context context, Intent intent) {
    int linkState = intent.getIntExtra("key_linkd_busy_stat", 0);
    // Only the value 1 means busy; a missing extra defaults to 0 and counts as idle, as does any
    // other value.
    boolean isLinkBusy = linkState == 1;
    BusyMonitorCenter.getInstance().setLinkdBusy(isLinkBusy);
    if (AppContextHolder.isStrictMode()) {
      LogDelegate.info("BusyMonitorCenter", "action:" + intent.getAction()
          + ", linkd stat:" + linkState + ", is busy:" + isLinkBusy);
    }
  }
}
