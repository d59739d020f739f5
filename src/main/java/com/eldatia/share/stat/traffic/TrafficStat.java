/*
 * Common interface of the traffic strategies; TaskState holds one task's sizes and finished flag
 * for TaskTrafficStat.
 */
package com.eldatia.share.stat.traffic;

public interface TrafficStat {
    void markCover(long size);

    void markVideoProgress(long taskId, long size, int percent);

    void reset();

    final class TaskState {
        long size = 0L;
        long previousSize = 0L;
        boolean finished = false;
    }
}
