/*
 * Turns an unsuccessful bolts task into an exception: cancellation is checked first, and a failure
 * is rethrown as IllegalStateException with the original error as its cause.
 */
package sg.bigo.core.task;

import java.util.concurrent.CancellationException;

import bolts.Task;

public final class TaskUtils {
    public static void checkState(Task task) throws CancellationException {
        if (task.isCancelled()) {
            throw new CancellationException("cancel");
        }
        if (task.isFaulted()) {
            throw new IllegalStateException("Task fail,", task.getError());
        }
    }
}
