/*
 * Mutable holder of five int counters and two floats, read and written directly without
 * synchronization.
 */
package com.eldatia.share.push.stats;

public final class PushStats {

    public int startCount;
    public int endCount;

    public int sentCount;
    public int ackCount;
    public int retryCount;

    public float ratioX;
    public float ratioY;
}
