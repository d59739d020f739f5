/*
 * Wraps a Runnable as a Callable whose call runs the runnable and always returns null, letting any
 * exception through.
 */
package sg.bigo.core.task;

import java.util.concurrent.Callable;

final class RunnableWrapper implements Callable {
    final TaskScheduler owner;
    final Runnable runnable;

    RunnableWrapper(TaskScheduler owner, Runnable runnable) {
        this.owner = owner;
        this.runnable = runnable;
    }

    @Override
    public final Object call() throws Exception {
        runnable.run();
        return null;
    }
}
