package com.eldatia.share.proto.collection;

import com.eldatia.share.proto.collection.task.core.Task;

import java.util.concurrent.TimeUnit;

/**
 * Drain a group of pending tasks in order.<br/>
 * Up to three tasks per pass, then the next pass is posted one second later.<br/>
 */
final class PendingTaskRunner implements Runnable {

    final CollocationManager manager;

    PendingTaskRunner(CollocationManager manager) {
        this.manager = manager;
    }

    /**
     * Runs on the manager's handler thread; the cursor lives on the manager, so each pass resumes
     * where the last one stopped.
     */
    @Override
    public final void run() {
        Task[] pendingTasks = manager.pendingTasks;
        if (pendingTasks == null) {
            return;
        }

        int i = 0, total = pendingTasks.length;
        // A null entry still counts toward the three-task limit, so a pass may run fewer than
        // three tasks.
        while(i < CollocationManager.MAX_TASKS_PER_FRAME && (manager.taskCursor < total)) {
            // run task and update cursor
            Task task = pendingTasks[manager.taskCursor++];
            if (task != null) {
                task.run();
            }
            i++;
        }

        // The cursor only grows here; after the last task no new pass is posted until the cursor
        // is reset.
        if (manager.taskCursor < total) {
            // not finished, post callback to continue
            manager.handler.postDelayed(this, TimeUnit.SECONDS.toMillis(1));
        }
    }

}
