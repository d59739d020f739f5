/*
 * Listens for a broadcast carrying a server-hosts string, caches it in ServerHostConfig, and
 * pushes that cached value to the stats SDK as backup hosts and to the HTTP URL helper.
 */
package com.eldatia.share.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.framework.service.http.core.HttpUrlHelper;
import sg.bigo.sdk.blivestat.StatisSdk;

final class ServerHostsReceiver extends BroadcastReceiver {
  @Override
  public final void onReceive(Context context, Intent intent) {
    if ("action.fetch_server_hosts".equals(intent.getAction())) {
      // If the extra is absent, getStringExtra yields null, which is then cached and passed on to
      // both consumers.
      ServerHostConfig.cachedHosts = intent.getStringExtra("server_hosts");
      StatisSdk.getInstance();
      StatisSdk.setBackupHostJson(ServerHostConfig.cachedHosts);
      HttpUrlHelper.applyServerHosts(ServerHostConfig.cachedHosts);
    }
  }
}
