/*
 * Provides entry points for two thread tweaks: queuing FinalizerPriorityBooster as a background
 * task, and wrapping the default uncaught exception handler.
 */
package com.eldatia.share.monitor;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

/**
 * Performance optimization assistant.
 */
public final class ThreadMonitorInstaller {
  public static void scheduleFinalizerOptimize() {
    TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new FinalizerPriorityBooster());
  }

  public static void installUncaughtHandler() {
    // The previous handler is kept for chaining; calling this twice nests the first wrapper inside
    // the second.
    final Thread.UncaughtExceptionHandler originHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(new TimeoutAwareExceptionHandler(originHandler));
  }
}
