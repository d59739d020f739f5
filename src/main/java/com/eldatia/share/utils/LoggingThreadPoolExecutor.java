/*
 * Single-thread executor that logs task failures instead of letting them escape the worker.
 * execute wraps each command in SafeRunnable, which catches and logs an Exception from the task.
 * afterExecute also logs a throwable handed over by the pool, and the failure held by a finished
 * Future.
 */
package com.eldatia.share.utils;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import sg.bigo.log.LogDelegate;

public final class LoggingThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Core and maximum size are both 1 with zero keep-alive, so tasks run one at a time, in queue
     * order, on one thread.
     */
    public LoggingThreadPoolExecutor(
            TimeUnit timeUnit, BlockingQueue<Runnable> wrapperQueue, ThreadFactory threadFactory) {
        super(
                /*corePoolSize = */ 1,
                /*maximumPoolSize = */ 1,
                /*keepAliveTime = */ 0,
                timeUnit,
                wrapperQueue,
                threadFactory);
    }

    /**
     * 解决执行异常的时候线程池挂掉
     */
    @Override
    public void execute(Runnable command) {
        // Wrapping keeps an Exception thrown by the task from leaving the worker's run, so the
        // same thread keeps serving the queue.
        super.execute(new SafeRunnable(this, command));
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);

        Throwable error = t;
        // t is non-null only for a throwable that escaped run. A Future keeps its failure inside,
        // so get() is called to bring it out, and it does not wait because the task has already
        // completed.
        if (t == null && r instanceof Future<?>) {
            try {
                ((Future<?>) r).get();
            } catch (CancellationException ce) {
                error = ce;
            } catch (ExecutionException ee) {
                // Logs the task's own exception rather than the ExecutionException wrapper.
                error = ee.getCause();
            } catch (InterruptedException ie) {
                // ignore/reset
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                error = e;
            }
        }
        if (error != null) {
            // Uses the same tag as SafeRunnable, so both kinds of failure appear under one log
            // tag.
            LogDelegate.error(
                    "ExceptionCaughtThreadPoolExecutor", Log.getStackTraceString(error));
        }
    }
}
