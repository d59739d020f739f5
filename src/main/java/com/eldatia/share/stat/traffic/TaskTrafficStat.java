/*
 * Tracks downloaded bytes per video task in a concurrent map keyed by task id. markVideoProgress
 * records each task's latest size and whether it reached 100 percent. reset closes an interval by
 * dropping finished tasks and saving each remaining size as previousSize.
 */
package com.eldatia.share.stat.traffic;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.log.LogDelegate;

/**
 * per-task video traffic statistics
 */
public final class TaskTrafficStat implements TrafficStat {
    private ConcurrentHashMap<Long, TaskState> tasks = new ConcurrentHashMap<>();

    @Override
    public final void markCover(long size) {

    }

    @Override
    public final void markVideoProgress(long taskId, long size, int percent) {
        // Logs only at multiples of 20 percent: 0, 20, 40, 60, 80 and 100.
        if (percent % 20 == 0) {
            LogDelegate.debug("LikeTrafficStat", "markVideoProgress taskId:" + taskId + ", size:" + size + ", percent:" + percent);
        }
        // putIfAbsent keeps an existing state, so repeated updates for one id share a TaskState.
        tasks.putIfAbsent(taskId, new TaskState());
        TaskState taskState = tasks.get(taskId);
        taskState.finished = percent == 100;
        taskState.size = size;
        // A size below previousSize, for example 200 after 500, resets previousSize to 0.
        if (taskState.size < taskState.previousSize) {
            taskState.previousSize = 0L;
        }
    }

    @Override
    public final void reset() {
        Iterator<TaskState> iterator = tasks.values().iterator();
        while (iterator.hasNext()) {
            TaskState taskState = iterator.next();
            if (taskState.finished) {
                iterator.remove();
            } else {
                taskState.previousSize = taskState.size;
            }
        }
    }


}
