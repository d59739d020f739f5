/*
 * ThreadMonitorInstaller runs this as a background task. It climbs to the root thread group, lists
 * that group's threads, and raises each thread whose name contains "Finalizer" to priority 7
 * (NORM_PRIORITY 5 plus 2).
 */
package com.eldatia.share.monitor;

import sg.bigo.log.LogDelegate;

/**
 * Increase priority of finalizer daemon.
 */

final class FinalizerPriorityBooster implements Runnable {
  @Override public final void run() {
    ThreadGroup currentGroup = Thread.currentThread().getThreadGroup();
    if (currentGroup == null) {
      return;
    }

    //Find the root thread group
    ThreadGroup rootGroup = currentGroup;
    while (rootGroup.getParent() != null) {
      rootGroup = rootGroup.getParent();
    }

    //Enumerate all threads
    int count = rootGroup.activeCount();
    // activeCount is only an estimate, so the array gets 50% headroom; for example, 40 threads
    // gives room for 60. enumerate drops any threads that do not fit.
    int tryCount = count + (count / 2);
    Thread[] threads = new Thread[tryCount];
    // Passing false lists only threads directly in the root group, not threads in its subgroups.
    int actualCount = rootGroup.enumerate(threads, false);

    //Find the finalizer thread
    for (int j = 0; j < actualCount; j++) {
      Thread thread = threads[j];
      String threadName = thread.getName();

      if (threadName.contains("Finalizer")) {
        thread.setPriority(Thread.NORM_PRIORITY + 2);
        LogDelegate.debug("FinalizeDaemonOptimize",
            "Thread[" + threadName + "] set priority to " + thread.getPriority());
      }
    }
  }
}
