/*
 * Runs a task for LoggingThreadPoolExecutor and logs any Exception it throws instead of rethrowing
 * it; an Error still propagates.
 */
package com.eldatia.share.utils;

import android.util.Log;

import sg.bigo.log.LogDelegate;

final class SafeRunnable implements Runnable {

    final Runnable task;
    final LoggingThreadPoolExecutor executor;

    SafeRunnable(LoggingThreadPoolExecutor executor, Runnable task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            task.run();
        } catch (Exception e) {
            LogDelegate.error(
                    "ExceptionCaughtThreadPoolExecutor", Log.getStackTraceString(e));
        }
    }
}
