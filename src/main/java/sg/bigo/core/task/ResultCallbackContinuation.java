package sg.bigo.core.task;

import bolts.Continuation;
import bolts.Task;
import sg.bigo.common.callback.ValueCallback2;

final class ResultCallbackContinuation implements Continuation {
    final TaskScheduler owner;
    final ValueCallback2 callback;

    ResultCallbackContinuation(TaskScheduler owner) {
        this.owner = owner;
        this.callback = null;
    }

    @Override
    public final Object then(Task task) throws Exception {
        // Checks cancel and fault before the callback, which stays null since the constructor sets
        // it.
        TaskUtils.checkState(task);

        if (callback != null) {
            callback.accept(task.getResult());
        }

        return task.getResult();
    }
}
