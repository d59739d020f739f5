/*
 * Continuation that reports only failures to the optional callback and otherwise passes the
 * predecessor's result through.
 */
package sg.bigo.core.task;

import bolts.Continuation;
import bolts.Task;
import sg.bigo.common.callback.ValueCallback2;

final class ErrorCallbackContinuation implements Continuation {
    final TaskScheduler owner;
    final ValueCallback2 callback;

    ErrorCallbackContinuation(TaskScheduler owner, ValueCallback2 callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object then(Task task) throws Exception {
        // A failed task hands its error to the callback before checkState rethrows it.
        if (callback != null && task.isFaulted()) {
            callback.accept(task.getError());
        }
        // A cancelled task is not faulted, so it skips the callback and only throws
        // CancellationException here; a successful task returns its result without calling the
        // callback.
        TaskUtils.checkState(task);

        return task.getResult();
    }
}
