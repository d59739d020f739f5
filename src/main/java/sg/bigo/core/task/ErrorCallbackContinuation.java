package sg.bigo.core.task;

import bolts.Continuation;
import bolts.Task;
import sg.bigo.common.callback.ValueCallback2;

final class ErrorCallbackContinuation implements Continuation {
    final TaskScheduler owner;
    final ValueCallback2 callback;

    ErrorCallbackContinuation(TaskScheduler owner) {
        this.owner = owner;
        this.callback = null;
    }

    @Override
    public final Object then(Task task) throws Exception {
        // callback is always null here, so only checkState acts.
        if (callback != null && task.isFaulted()) {
            callback.accept(task.getError());
        }
        TaskUtils.checkState(task);

        return task.getResult();
    }
}
