package com.eldatia.share.monitor;

import android.content.IntentFilter;
import android.support.annotation.NonNull;

import okhttp3.EventListener;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.BroadcastUtils;
import sg.bigo.log.LogDelegate;

/**
 * Combines network, HTTP and linkd states into a single busy state.
 */
public final class BusyMonitorCenter {
  // BEGIN static fields
  private static BusyMonitorCenter instance;
  // END static fields

  // Current busy data module
  private final BusyMonitorData data;

  // HTTP requests stat/event monitor
  private final HttpRequestMonitor httpMonitor;

  private boolean networkAvailable;

  private boolean dataConnected;

  // true while more than one HTTP call is running
  private boolean httpBusy;

  // Whether linkd reports itself busy
  private boolean linkdBusy;

  private boolean sleeping;

  // If the app is running at background or not
  private boolean backgroundFlag;

  // Stores busy state that consists of the states above.
  private boolean busyState;

  private final MonitorConfig configHolder;

  // Deals with dispatching state change notifications to listeners
  private final DataChangeNotifier listenerHub;

  /**
   * Construction registers the connectivity and linkd receivers, so they come up on the first
   * getInstance call.
   */
  private BusyMonitorCenter() {
    data = new BusyMonitorData();
    httpMonitor = new HttpRequestMonitor();
    configHolder = new MonitorConfig();
    listenerHub = new DataChangeNotifier();

    // Register essential listeners
    BroadcastUtils.registerReceiver(new NetworkBroadcastReceiver(),
        new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    // registerReceiverOnce is used for linkd while connectivity uses registerReceiver.
    BroadcastUtils.registerReceiverOnce(new MonitorLinkd(),
        new IntentFilter("com.eldatia.share.action.LINKD_BUSY_STAT"));
  }

  public static BusyMonitorCenter getInstance() {
    // instance is not volatile, so another thread may see it before construction finishes.
    if (instance == null) {
      synchronized (BusyMonitorCenter.class) {
        if (instance == null) {
          instance = new BusyMonitorCenter();
        }
      }
    }

    return instance;
  }

  // Will update app state
  final void setHttpBusy(boolean isBusy) {
    // Each setter recomputes only on a real change, so repeated identical events never notify
    // twice.
    if (httpBusy != isBusy) {
      this.httpBusy = isBusy;
      updateState();
    }
  }

  // Will update app state
  final void setLinkdBusy(boolean isBusy) {
    if (linkdBusy != isBusy) {
      this.linkdBusy = isBusy;
      updateState();
    }
  }

  final void setNetworkAvailable(boolean isAvailable) {
    if (networkAvailable != isAvailable) {
      this.networkAvailable = isAvailable;
      updateState();
    }
  }

  final void setDataConnected(boolean isConnected) {
    if (dataConnected != isConnected) {
      this.dataConnected = isConnected;
      updateState();
    }
  }

  private void updateState() {
    boolean newBusyState;

    // Idle only when connected on Wi-Fi with no activity. For example, a single request makes
    // httpBusy false, so the state is idle; two requests make it busy.
    if (networkAvailable && dataConnected && !(httpBusy || linkdBusy || sleeping)) {
      newBusyState = false;
    } else { //  networkAvailable == false || dataConnected == false || httpBusy == true || linkdBusy == true || sleeping == true
      newBusyState = true;
    }

    // Notify listeners if state changed
    if (busyState != newBusyState) {
      busyState = newBusyState;
      data.busy = busyState;
      data.background = backgroundFlag;
      listenerHub.notifyListeners();

      if (AppContextHolder.isStrictMode()) {
        LogDelegate.debug("BusyMonitorCenter", "changeState = " + data);
      }
    }
  }

  /**
   * @return the current instance of HttpRequestMonitor
   */
  @NonNull
  public final EventListener getHttpMonitor() {
    return httpMonitor;
  }
}
