/*
 * Runs background tasks on one shared scheduled pool of two threads, either at once or after a
 * delay in milliseconds, and cancels pending ones.
 */
package sg.bigo.sdk.blivestat;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class TaskScheduler {
    private static ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);

    public static ScheduledFuture schedule(Runnable task) {
        return executor.schedule(task, 0L, TimeUnit.MILLISECONDS);
    }

    public static ScheduledFuture scheduleDelayed(Runnable task, long delayMillis) {
        return executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static void cancelTask(ScheduledFuture task) {
        // A null, cancelled or finished future is left alone. A pending one is cancelled with
        // interruption allowed, so a task that is already running may have its thread interrupted.
        boolean pending = (task == null || task.isCancelled() || task.isDone()) ? false : true;
        if (pending) {
            task.cancel(true);
        }
    }
}
