/*
 * Process-wide startup timer: start records an uptime base and re-enables recording, and
 * recordEvent appends each event name and its uptime to two parallel lists at the same index.
 * getInstance lazily creates the single instance with double-checked locking.
 */
package com.eldatia.share.utils;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import java.util.concurrent.CopyOnWriteArrayList;

public class StartupTracer {
    private static StartupTracer s_instance;
    private long startTime = 0;
    private CopyOnWriteArrayList<String> eventNames = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<Long> eventTimes = new CopyOnWriteArrayList<>();
    /**
     * While set, recordEvent drops events; start clears it but does not empty the lists.
     */
    private boolean stopped = false;

    @UiThread
    public final void start() {
        // uptimeMillis stops during deep sleep, so the times measure time the device was running.
        this.startTime = SystemClock.uptimeMillis();
        this.stopped = false;
    }

    @UiThread
    public final void recordEvent(@NonNull String eventName) {
        if (!this.stopped) {
            this.eventNames.add(eventName);
            this.eventTimes.add(Long.valueOf(SystemClock.uptimeMillis()));
        }
    }

    public static StartupTracer getInstance() {
        if (s_instance == null) {
            synchronized (StartupTracer.class) {
                if (s_instance == null) {
                    s_instance = new StartupTracer();
                }
            }
        }
        return s_instance;
    }
}
