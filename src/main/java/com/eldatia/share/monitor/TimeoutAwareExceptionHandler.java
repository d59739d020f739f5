/*
 * Default uncaught handler that logs and swallows TimeoutException, so that exception never
 * reaches the previous handler. Every other throwable goes to the handler that was installed
 * before this one, and is dropped silently when there was none.
 */
package com.eldatia.share.monitor;

import java.util.concurrent.TimeoutException;

import sg.bigo.log.LogDelegate;

/**
 * Specialized exception handler for catching exception caused by finalize timeout exception
 */
final class TimeoutAwareExceptionHandler implements Thread.UncaughtExceptionHandler {
  final Thread.UncaughtExceptionHandler previousHandler;

  TimeoutAwareExceptionHandler(Thread.UncaughtExceptionHandler previousHandler) {
    this.previousHandler = previousHandler;
  }

  @Override public final void uncaughtException(Thread t, Throwable e) {
    if (e instanceof TimeoutException) {
      LogDelegate.error("FinalizeDaemonOptimize", "TimeoutException occurs:" + t.getName()
          + ",msg:" + e.getMessage());
      LogDelegate.error("FinalizeDaemonOptimize", "FinalizeWatchDogDaemon thread has been dead!");
    } else if (previousHandler != null) {
      previousHandler.uncaughtException(t, e);
    }
  }
}
