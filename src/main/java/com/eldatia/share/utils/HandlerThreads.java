/*
 * Lazily starts four named HandlerThreads and wraps each looper in a DaemonHandler. Both are
 * created on the first request, and the same handler is returned afterwards. Each getter is static
 * synchronized, so concurrent first calls share the class lock and create one thread per role.
 * DaemonHandler times each dispatched message when debugging is enabled.
 */
package com.eldatia.share.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import sg.bigo.log.LogDelegate;

@Deprecated
public final class HandlerThreads {
    private static HandlerThread daemonThread = null;

    private static DaemonHandler daemonHandler = null;

    private static HandlerThread reqThread = null;
    private static Handler reqHandler = null;
    private static HandlerThread otherThread = null;
    private static Handler otherHandler = null;

    private static HandlerThread uriStatThread = null;
    private static Handler uriStatHandler = null;

    @Deprecated
    public static synchronized DaemonHandler getDaemonHandler() {
        // Thread and handler are checked separately, so each is created only once.
        if (daemonThread == null) {
            daemonThread = new HandlerThread("masala-daemon");
            daemonThread.start();
        }
        if (daemonHandler == null) {
            // getLooper waits until the started thread has prepared its looper.
            daemonHandler = new DaemonHandler(daemonThread.getLooper(), "handler");
        }
        return daemonHandler;
    }

    @Deprecated
    public static synchronized Handler getReqHandler() {
        if (reqThread == null) {
            reqThread = new HandlerThread("masala-req");
            reqThread.start();
        }
        if (reqHandler == null) {
            reqHandler = new DaemonHandler(reqThread.getLooper(), "reqHandler");
        }
        return reqHandler;
    }

    @Deprecated
    public static synchronized Handler getOtherHandler() {
        if (otherThread == null) {
            otherThread = new HandlerThread("masala-other");
            otherThread.start();
        }
        if (otherHandler == null) {
            otherHandler = new DaemonHandler(otherThread.getLooper(), "otherHandler");
        }
        return otherHandler;
    }

    @Deprecated
    public static synchronized Handler getUriStatHandler() {
        if (uriStatThread == null) {
            uriStatThread = new HandlerThread("uri-stat");
            uriStatThread.start();
        }
        if (uriStatHandler == null) {
            uriStatHandler = new DaemonHandler(uriStatThread.getLooper(), "uriStatHandler");
        }
        return uriStatHandler;
    }

    @Deprecated
    public static final class DaemonHandler extends Handler {
        /**
         * Used only as a label in log lines; it differs from the thread's own name, for example
         * "handler" on the "masala-daemon" thread.
         */
        private String threadName;

        private DaemonHandler(Looper looper, String threadName) {
            this(looper);
            this.threadName = threadName;
        }

        private DaemonHandler(Looper looper) {
            super(looper);
        }

        /**
         * When DebugConfig.debugEnabled is set, logs the message's Runnable (null for plain
         * messages) and the dispatch time in milliseconds once dispatch finishes.
         */
        @Override
        public final void dispatchMessage(Message msg) {
            long start = 0;
            if (DebugConfig.debugEnabled) {
                start = SystemClock.elapsedRealtime();
            }
            super.dispatchMessage(msg);
            if (DebugConfig.debugEnabled) {
                LogDelegate.verbose("DaemonHandler", msg.getCallback() + ":" + (SystemClock.elapsedRealtime() - start) + " ms, " + this.threadName + " run task");
            }
        }
    }
}
