/*
 * Holds one process-wide set of playback counters through the singleton INSTANCE; reset returns
 * every count to 0 and lastEventTime to -1.
 */
package com.eldatia.share.stat.playback;

/**
 * play stat counters
 */
public final class PlayStatCounters {
    public static final PlayStatCounters INSTANCE = new PlayStatCounters();
    public int loadCount = 0;
    public int errorCount = 0;
    public int retryCount = 0;
    public int seekCount = 0;
    public long lastEventTime = -1L;

    private PlayStatCounters() {}

    public final void reset() {
        this.loadCount = 0;
        this.errorCount = 0;
        this.retryCount = 0;
        this.seekCount = 0;
        this.lastEventTime = -1L;
    }
}
