/*
 * Lazily starts one background thread named mediasdk with raised priority and returns a single
 * shared MediaTaskHandler bound to its looper; the method lock keeps concurrent first calls from
 * creating two.
 */
package com.eldatia.share.sdkvideoplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public final class MediaSdkHandler {

    private static HandlerThread thread;

    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (thread == null) {
            thread = new HandlerThread("mediasdk", Process.THREAD_PRIORITY_MORE_FAVORABLE);
            thread.start();
        }
        if (handler == null) {
            handler = new MediaTaskHandler(thread.getLooper());
        }
        return handler;
    }
}
