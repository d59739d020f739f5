package com.eldatia.share.proto.collection.task.core;

/**
 * A collection job that decides by itself whether it is due to run.
 */
public interface Task extends Comparable<Task> {
    /**
     * Whether the task should run now.
     */
    boolean shouldRun();

    /**
     * Runs the task.
     */
    void run();

    /**
     * Tasks with a higher number are ordered first.
     */
    int getPriority();
}
