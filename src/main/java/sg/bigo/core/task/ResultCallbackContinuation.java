package sg.bigo.core.task;

import bolts.Continuation;
import bolts.Task;
import sg.bigo.common.callback.ValueCallback2;

final class ResultCallbackContinuation implements Continuation {
    final TaskScheduler owner;
    final ValueCallback2 callback;

    ResultCallbackContinuation(TaskScheduler owner, ValueCallback2 callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object then(Task task) throws Exception {
        // Checks cancel and fault before the callback, so only a successful result reaches it.
        TaskUtils.checkState(task);

        if (callback != null) {
            callback.accept(task.getResult());
        }

        return task.getResult();
    }
}
