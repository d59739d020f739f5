/*
 * Continuation that, after a successful predecessor, hands the result to the optional callback and
 * returns that same result, so later steps see it unchanged. A cancelled or failed predecessor
 * throws before the callback is reached.
 */
package sg.bigo.core.task;

import bolts.Continuation;
import bolts.Task;
import sg.bigo.common.callback.ValueCallback2;

final class CallbackContinuation implements Continuation {
    final TaskScheduler owner;
    final ValueCallback2 callback;

    CallbackContinuation(TaskScheduler owner, ValueCallback2 callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object then(Task task) throws Exception {
        TaskUtils.checkState(task);

        if (callback != null) {
            callback.accept(task.getResult());
        }

        return task.getResult();
    }
}
