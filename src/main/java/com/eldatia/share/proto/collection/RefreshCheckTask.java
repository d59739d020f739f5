/*
 * Runs on a background scheduler thread after refresh and decides whether the task chain is due.
 * It checks the login first and then the last time stored through AppPrefs. When the chain is due,
 * it stores a new time, refills the manager's queue with seven tasks in a fixed order and
 * publishes them as pendingTasks. It then posts drainTask so that those tasks run on the manager's
 * handler thread.
 */
package com.eldatia.share.proto.collection;

import com.eldatia.share.proto.collection.task.FetchConfigTask;
import com.eldatia.share.proto.collection.task.LabelTabConfigTask;
import com.eldatia.share.proto.collection.task.LocationUpdateTask;
import com.eldatia.share.proto.collection.task.LogCleanupTask;
import com.eldatia.share.proto.collection.task.ProtoSyncTask;
import com.eldatia.share.proto.collection.task.UiTaskRefreshTask;
import com.eldatia.share.proto.collection.task.UserLoginCheckTask;
import com.eldatia.share.proto.collection.task.core.TaskQueue;
import com.eldatia.share.utils.prefs.AppPrefs;
import com.eldatia.share.utils.storage.UserSession;

import sg.bigo.common.CollectionUtils;
import sg.bigo.log.LogDelegate;

/**
 * Check the last run time, if it has passed, record the new time and schedule the task chain
 */
final class RefreshCheckTask implements Runnable {

    final CollocationManager manager;

    RefreshCheckTask(CollocationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Checked again because this runs later, on another thread than refresh.
        if (UserSession.getUid() == 0) {
            LogDelegate.info(CollocationManager.TAG, "while check time, not login");
            return;
        }

        // A default of 0 means no time is stored, and it always lets the chain run.
        long lastUpdateTime = AppPrefs.getLastConnectTime(0);
        long now = System.currentTimeMillis();
        // The chain runs again only after more than 30 minutes; abs also lets a clock set backwards
        // trigger a run.
        if (lastUpdateTime == 0L || Math.abs(now - lastUpdateTime) > CollocationManager.RETRY_INTERVAL_MILLIS) {
            // The time is stored before any task runs, so a refresh within the next 30 minutes
            // skips the chain even if it has not finished. For example, last = 1,000,000 and now =
            // 2,900,000 give a gap of 1,900,000, which is more than 1,800,000, so the chain runs.
            AppPrefs.recordConnectTime(0);
            // Resets the cursor so the new array is drained from index 0.
            manager.cancelPendingTasks();
            if (manager.taskChain == null) {
                manager.taskChain = new TaskQueue();
            } else {
                manager.taskChain.clear();
            }
            // The order of the add calls is the order of execution; the seven tasks run as 3, 3
            // and 1 over about two seconds.
            manager.pendingTasks = manager.taskChain
                    .add(new FetchConfigTask())
                    .add(new LabelTabConfigTask())
                    .add(new UserLoginCheckTask())
                    .add(new LogCleanupTask())
                    .add(new LocationUpdateTask())
                    .add(new ProtoSyncTask())
                    .add(new UiTaskRefreshTask())
                    .getTasks();

            // if the chain has tasks, schedule them
            if (!CollectionUtils.isArrayEmpty(manager.pendingTasks)) {
                manager.handler.post(manager.drainTask);
            }
        }
    }
}
