/*
 * Continuation whose callback receives the error of a faulted predecessor rather than its result.
 * A successful result is returned without calling the callback, and cancellation or failure then
 * throws through TaskUtils.checkState.
 */
package sg.bigo.core.task;

import bolts.Continuation;
import bolts.Task;
import sg.bigo.common.callback.ValueCallback2;

final class SuccessCallbackContinuation implements Continuation {
    final TaskScheduler owner;
    final ValueCallback2 callback;

    SuccessCallbackContinuation(TaskScheduler owner, ValueCallback2 callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object then(Task task) throws Exception {
        if (callback != null && task.isFaulted()) {
            callback.accept(task.getError());
        }
        TaskUtils.checkState(task);

        return task.getResult();
    }
}
