/*
 * Adapts a Runnable to a Callable so it can run where a Callable is required; call runs it and
 * always returns null.
 */
package sg.bigo.core.task;

import java.util.concurrent.Callable;

final class RunnableCallable implements Callable {
    final TaskScheduler owner;
    final Runnable runnable;

    RunnableCallable(TaskScheduler owner, Runnable runnable) {
        this.owner = owner;
        this.runnable = runnable;
    }

    @Override
    public final Object call() throws Exception {
        runnable.run();

        return null;
    }
}
