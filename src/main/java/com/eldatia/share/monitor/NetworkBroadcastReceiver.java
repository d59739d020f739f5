/*
 * Reacts to connectivity changes by pushing network availability into BusyMonitorCenter. While
 * connected, it also pushes whether Wi-Fi is connected as the data-connected flag.
 */
package com.eldatia.share.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.NetworkUtils;
import sg.bigo.log.LogDelegate;

public final class NetworkBroadcastReceiver extends BroadcastReceiver {
  @Override public final void onReceive(Context context, Intent intent) {
    if (AppContextHolder.isStrictMode()) {
      LogDelegate.info("BusyMonitorCenter", "网络是否可用 = " +
          NetworkUtils.isNetworkConnected());
    }
    boolean netAvailable = NetworkUtils.isNetworkConnected();
    BusyMonitorCenter.getInstance().setNetworkAvailable(netAvailable);
    // On loss of network the data flag keeps its last value, but the combined state still turns
    // busy because availability is false.
    if (netAvailable) {
      boolean isDataConnected = NetworkUtils.isWifiConnected();
      BusyMonitorCenter.getInstance().setDataConnected(isDataConnected);
    }
  }
}
