package sg.bigo.common.callback;

/**
 * One-value callback: TaskScheduler hands it a task's result, or the Throwable of a failed task.
 */
public interface ValueCallback2<T> {
    /**
     * TaskScheduler runs this through continuations on Task.UI_THREAD_EXECUTOR.
     */
    void accept(T value);
}
