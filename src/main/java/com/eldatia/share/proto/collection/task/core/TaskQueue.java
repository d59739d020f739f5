/*
 * Holds the tasks that were due when added, ordered by their compareTo (highest priority first for
 * BaseTask), and hands them out as an array.
 */
package com.eldatia.share.proto.collection.task.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Set;
import java.util.TreeSet;

import sg.bigo.common.CollectionUtils;

public final class TaskQueue {
    private final Set<Task> tasks;

    public TaskQueue() {
        tasks = new TreeSet();
    }

    public final void clear() {
        if (!CollectionUtils.isCollectionEmpty(tasks)) {
            synchronized (tasks) {
                tasks.clear();
            }
        }
    }

    @NonNull
    public final TaskQueue add(@Nullable Task task) {
        // shouldRun is checked once, at add time; a task that is not due is dropped, not kept for
        // later.
        if (task.shouldRun()) {
            synchronized (tasks) {
                tasks.add(task);
            }
        }
        return this;
    }

    @NonNull
    public final Task[] getTasks() {
        // Reads the set under the same lock that add and clear use.
        synchronized (tasks) {
            // The array is a new copy in set order, so later add or clear calls don't change it.
            return tasks.toArray(new Task[tasks.size()]);
        }
    }
}
