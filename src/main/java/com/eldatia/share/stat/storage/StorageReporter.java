/*
 * Schedules one StorageReportTask on the WORK queue 15000 ms after the first call. The static flag
 * makes every later call in the same process only log a message.
 */
package com.eldatia.share.stat.storage;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

public final class StorageReporter {
    private static boolean reported = false;

    public static void report() {
        if (reported) {
            LogDelegate.debug("StorageInfo", "you had just report");
            return;
        }
        reported = true;
        TaskScheduler.getInstance().postDelayed(TaskType.WORK, 15000L, new StorageReportTask());
    }
}
