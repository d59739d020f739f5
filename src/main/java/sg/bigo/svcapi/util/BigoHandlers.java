/*
 * Lazily starts three long-lived background threads, each with its own looper, and hands out one
 * Handler per thread for daemon, request and other work. Every getter is static synchronized, so
 * the class lock guards all six fields and each thread and handler is created at most once and
 * then shared by all callers. The threads start on first use and are never stopped here.
 */
package sg.bigo.svcapi.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public final class BigoHandlers {
    /**
     * Handlers and threads come in pairs, one pair per queue; each handler is created after its
     * thread so it can take that thread's looper.
     */
    private static Handler daemonHandler = null;
    private static HandlerThread daemonThread = null;

    private static Handler reqHandler = null;
    private static HandlerThread reqThread = null;

    private static Handler otherHandler = null;

    private static HandlerThread otherThread = null;


    public static synchronized Handler getDaemonHandler() {
        if (daemonThread == null) {
            daemonThread = new HandlerThread("bigosdk-daemon");
            daemonThread.start();
        }
        if (daemonHandler == null) {
            // HandlerThread.getLooper() waits until the started thread has prepared its looper, so
            // the handler is always bound to a running message queue.
            daemonHandler = new NamedHandler(daemonThread.getLooper(), "handler", (byte) 0);
        }
        return daemonHandler;
    }

    public static synchronized Handler getReqHandler() {
        if (reqThread == null) {
            reqThread = new HandlerThread("bigosdk-req");
            reqThread.start();
        }
        if (reqHandler == null) {
            reqHandler = new NamedHandler(reqThread.getLooper(), "reqHandler", (byte) 0);
        }
        return reqHandler;
    }

    public static synchronized Handler getOtherHandler() {
        if (otherThread == null) {
            otherThread = new HandlerThread("bigosdk-other");
            otherThread.start();
        }
        if (otherHandler == null) {
            otherHandler = new NamedHandler(otherThread.getLooper(), "otherHandler", (byte) 0);
        }
        return otherHandler;
    }

    private static final class NamedHandler extends Handler {
        private String name;

        NamedHandler(Looper looper, String name, byte b) {
            this(looper, name);
        }

        private NamedHandler(Looper looper, String name) {
            super(looper);
            this.name = name;
        }

        @Override
        public final void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }

        @Override
        public final boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
    }
}
