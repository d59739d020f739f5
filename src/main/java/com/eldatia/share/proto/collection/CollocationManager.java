/*
 * Runs a chain of collection tasks in order on a dedicated handler thread. refresh and saveIds
 * only hand work to the background TaskScheduler. RefreshCheckTask then fills pendingTasks and
 * posts drainTask to the handler, and PendingTaskRunner works through that array using taskCursor.
 * The fields handler, pendingTasks, drainTask, taskChain and taskCursor are package-private so
 * those helper classes can share them. cancelPendingTasks stops a drain that is waiting to run, so
 * the next chain starts from its first task.
 */
package com.eldatia.share.proto.collection;

import android.os.Handler;
import android.os.HandlerThread;

import com.eldatia.share.proto.LinkdManager;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.collection.task.core.Task;
import com.eldatia.share.proto.collection.task.core.TaskQueue;
import com.eldatia.share.utils.storage.UserSession;

import java.util.concurrent.TimeUnit;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

/**
 * Runs the collection task chain on its own handler thread
 */
public class CollocationManager {
    public static final String TAG = "Collocation";
    private static CollocationManager instance;

    /**
     * 30 minutes is 1,800,000 ms, the gap RefreshCheckTask requires between two runs of the chain.
     */
    public static final long RETRY_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(30);
    public static final long REPORT_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(30);
    public static final long SIX_HOURS_MILLIS = TimeUnit.HOURS.toMillis(6);
    public static final long TWELVE_HOURS_MILLIS = TimeUnit.HOURS.toMillis(12);
    public static final long TWENTY_FOUR_HOURS_MILLIS = TimeUnit.HOURS.toMillis(24);
    /**
     * Seven tasks drain as passes of 3, 3 and 1, with two delayed re-posts, taking about two
     * seconds.
     */
    public static final int MAX_TASKS_PER_FRAME = 3;

    Handler handler;

    /**
     * Written by RefreshCheckTask on a scheduler thread and read by PendingTaskRunner on the
     * handler thread; volatile makes the new array visible across those threads.
     */
    volatile Task[] pendingTasks;

    /**
     * A single runner instance re-posts itself, so removeCallbacks(drainTask) removes both the
     * first post and any delayed continuation.
     */
    Runnable drainTask;
    TaskQueue taskChain;
    /**
     * Index of the next task in pendingTasks; the runner advances it and cancelPendingTasks sets
     * it back to 0.
     */
    int taskCursor = 0;

    private CollocationManager() {
        drainTask = new PendingTaskRunner(this);

        // The thread must be started before getLooper, which waits until the looper exists.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static CollocationManager getInstance() {
        if (instance == null) {
            synchronized (CollocationManager.class) {
                if (instance == null)
                    instance = new CollocationManager();
            }
        }
        return instance;
    }

    /**
     * public api
     */
    public final void refresh() {
        // Uid 0 counts as not logged in. The posted drain is cancelled even when the later check
        // finds the interval not yet passed, and in that case the old chain is not resumed.
        if (YYGlobals.isServiceBound() && LinkdManager.isConnected()) {

            if (UserSession.getUid() == 0) {
                LogDelegate.warn(TAG, "not login");
                return;
            }

            // Remove pending refresh task
            cancelPendingTasks();

            // enqueue refresh check
            TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new RefreshCheckTask(this));
        }
    }

    /**
     * With no arguments ids is an empty array, so only the entry for 0 is reset.
     */
    public final void saveIds(int... ids) {
        cancelPendingTasks();
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new SaveIntsTask(this, ids));
    }

    final void cancelPendingTasks() {
        // Only a queued callback is removed; a pass already running on the handler thread finishes
        // its tasks.
        handler.removeCallbacks(drainTask);
        taskCursor = 0;
    }


}
