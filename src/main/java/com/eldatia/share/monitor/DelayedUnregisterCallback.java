/*
 * WindowSessionPatch.apply registers this callback when its first hook attempt fails. The static
 * initialized flag limits the retry to once across all instances. The retry is posted through
 * ThreadUtils with zero delay instead of running inline. The callback removes itself only when the
 * app context is an Application.
 */
package com.eldatia.share.monitor;

import android.app.Application;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ThreadUtils;
import sg.bigo.common.ui.ActivityTracker;

/**
 * Retries the WindowSession hook once on the first lifecycle event, then unregisters itself.
 */
final class DelayedUnregisterCallback extends ActivityTracker {
  final CrashProtection.WindowSessionPatch owner;

  DelayedUnregisterCallback(CrashProtection.WindowSessionPatch owner) {
    this.owner = owner;
  }

  @Override protected final void onCreated() {
    if (!CrashProtection.WindowSessionPatch.initialized) {
      CrashProtection.WindowSessionPatch.initialized = true;
      ThreadUtils.postDelayed(new InitDelayTask(this), 0);

      if (AppContextHolder.getContext() instanceof Application) {
        ((Application) AppContextHolder.getContext()).unregisterActivityLifecycleCallbacks(this);
      }
    }
  }
}
