/*
 * Runs the delayed check queued by HttpRequestMonitor. It reads OkHttp's running call count from
 * the shared client and reports HTTP busy only above one call: 1 running call counts as idle, 2 as
 * busy.
 */
package com.eldatia.share.monitor;

import sg.bigo.common.AppContextHolder;
import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.framework.service.http.HttpClient;
import sg.bigo.log.LogDelegate;

final class HttpBusyCheck implements Runnable {
  final HttpRequestMonitor monitor;

  HttpBusyCheck(HttpRequestMonitor monitor) {
    this.monitor = monitor;
  }

  @Override
  public final void run() {
    // The flag is cleared first, so call events that arrive during the count can schedule a fresh
    // check.
    monitor.scheduled = false;
    int requestCount = ServiceRegistry.get(HttpClient.class).getClient().dispatcher().runningCallsCount();
    BusyMonitorCenter.getInstance().setHttpBusy(requestCount > 1);
    if (AppContextHolder.isStrictMode()) {
      LogDelegate.info("BusyMonitorCenter", "MonitorOkHttp  --> " + (requestCount > 1));
    }
  }
}
