/*
 * Wraps a Callable and forwards call to it unchanged, returning its value and letting its
 * exceptions through.
 */
package sg.bigo.core.task;

import java.util.concurrent.Callable;

final class CallableWrapper implements Callable {
    final TaskScheduler owner;
    final Callable callable;

    CallableWrapper(TaskScheduler owner, Callable callable) {
        this.owner = owner;
        this.callable = callable;
    }

    @Override
    public final Object call() throws Exception {
        return callable.call();
    }
}
