/*
 * OkHttp event listener that queues one HttpBusyCheck a second later whenever a response body ends
 * or a call fails. The volatile scheduled flag collapses bursts of events into a single pending
 * check.
 */
package com.eldatia.share.monitor;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

import sg.bigo.common.ThreadUtils;

public final class HttpRequestMonitor extends EventListener {
  volatile boolean scheduled = false;

  @Override
  public final void responseBodyEnd(Call call, long byteCount) {
    scheduleCheck();
  }

  @Override
  public final void callFailed(Call call, IOException ioe) {
    scheduleCheck();
  }

  private void scheduleCheck() {
    if (!scheduled) {
      scheduled = true;
      ThreadUtils.postDelayed(new HttpBusyCheck(this), 1000L);
    }
  }
}
