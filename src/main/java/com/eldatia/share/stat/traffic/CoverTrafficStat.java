/*
 * Adds the sizes passed to markCover into a running total that reset sets back to 0; video
 * progress calls leave this strategy unchanged.
 */
package com.eldatia.share.stat.traffic;

import sg.bigo.log.LogDelegate;

/**
 * cover traffic statistics
 */
public final class CoverTrafficStat implements TrafficStat {
    private long totalCover = 0L;

    @Override
    public final void markCover(long size) {
        LogDelegate.debug("LikeTrafficStat", "markCover size:" + size);
        totalCover += size;

    }

    @Override
    public final void markVideoProgress(long taskId, long size, int percent) {

    }

    @Override
    public final void reset() {
        this.totalCover = 0L;

    }


}
