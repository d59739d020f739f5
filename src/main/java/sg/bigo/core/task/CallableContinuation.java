/*
 * Bolts continuation that runs its callable only after the previous task succeeded. If that task
 * was cancelled or failed, then throws before the callable is called; otherwise the callable's
 * value becomes its result.
 */
package sg.bigo.core.task;

import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

final class CallableContinuation implements Continuation {
    final TaskScheduler owner;
    final Callable callable;

    CallableContinuation(TaskScheduler owner, Callable callable) {
        this.owner = owner;
        this.callable = callable;
    }

    @Override
    public final Object then(Task task) throws Exception {
        TaskUtils.checkState(task);

        return callable.call();
    }
}
