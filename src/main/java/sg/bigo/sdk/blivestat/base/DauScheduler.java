/*
 * Runs a recurring app-start report on one background thread, reached through a lazily created
 * singleton. start derives a first delay from lastRunTime, which ScheduledReportTask stamps after
 * each run, then schedules the task with a 15-minute fixed delay; the started flag stops a second
 * start from adding another schedule. stop cancels the schedule and clears the stored context, but
 * the executor is never shut down, so start can schedule again later.
 */
package sg.bigo.sdk.blivestat.base;

import android.content.Context;
import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import sg.bigo.sdk.blivestat.log.Log2;
import sg.bigo.sdk.blivestat.util.DebugLog;

public final class DauScheduler {
    Context context;
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> future;
    /**
     * Boot-relative milliseconds from SystemClock.elapsedRealtime(); 0 means the task has not run
     * yet, so start schedules it immediately.
     */
    long lastRunTime = 0;
    private Runnable task;
    private boolean started = false;

    private static final class InstanceHolder {
        static DauScheduler INSTANCE = new DauScheduler((byte) 0);
    }

    private DauScheduler() {
        this.task = new ScheduledReportTask(this);
        this.executor = Executors.newScheduledThreadPool(1);
    }

    DauScheduler(byte b) {
        this();
    }

    public static DauScheduler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final void start(Context ctx) {
        // Keep a 15-minute spacing from the previous run
        long initialDelay = 0;
        if (this.lastRunTime != 0) {
            long diff = SystemClock.elapsedRealtime() - this.lastRunTime;
            // Example: a last run 600000 ms ago gives an initial delay of 300000 ms, and a run
            // 900000 ms or more ago gives 0.
            if (diff < 900000) {
                initialDelay = 900000 - diff;
            }
        }
        if (!this.started) {
            try {
                this.future = this.executor.scheduleWithFixedDelay(this.task, initialDelay, 900000, TimeUnit.MILLISECONDS);
                this.context = ctx;
                this.started = true;
                DebugLog.logDebug("scheduleWithDelay");
                Log2.error("BLiveStatisSDK", "scheduleWithDelay Done");
            } catch (Exception e) {
                // On a scheduling failure, stop() resets the flag and fields so a later start can
                // try again.
                Log2.error("DAUExecutor", "schedulwWithFixedDelay failure :" + e.toString());
                stop();
            }
        }
    }

    public final boolean isStarted() {
        return this.started;
    }

    public final void stop() {
        DebugLog.logDebug("remove schedule");
        if (this.future != null) {
            // Passing false lets a report that is already running finish.
            this.future.cancel(false);
        }
        this.started = false;
        this.future = null;
        this.context = null;
        Log2.error("BLiveStatisSDK", "DAUExecutorScheduled closeNow Call");
    }
}
