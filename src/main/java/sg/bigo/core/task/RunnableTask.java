/*
 * Lets a Runnable be scheduled as a Callable: call runs it once and yields null as the task
 * result.
 */
package sg.bigo.core.task;

import java.util.concurrent.Callable;

final class RunnableTask implements Callable {
    final TaskScheduler owner;
    final Runnable runnable;

    RunnableTask(TaskScheduler owner, Runnable runnable) {
        this.owner = owner;
        this.runnable = runnable;
    }

    @Override
    public final Object call() throws Exception {
        runnable.run();
        return null;
    }
}
