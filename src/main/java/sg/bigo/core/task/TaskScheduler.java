package sg.bigo.core.task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import bolts.CancellationTokenSource;
import bolts.Task;
import sg.bigo.common.callback.ValueCallback2;

/**
 * Runs work on the executor of its TaskType through bolts Tasks. Every call returns a
 * CancellationTokenSource: cancelling it before the work starts keeps the work and its callbacks
 * from running. Result and error callbacks are delivered on the UI thread.
 */
public final class TaskScheduler {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built scheduler.
     */
    private static volatile TaskScheduler instance;

    private final int maxConcurrent;
    private final ExecutorService backgroundExecutor;
    private final ExecutorService ioExecutor;
    private final ExecutorService networkExecutor;
    private final ExecutorService workExecutor;

    private TaskScheduler() {
        // Core count clamped to 2 to 4: 1 or 2 cores give 2, 3 gives 3, and 8 gives 4.
        maxConcurrent = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors(), 4));
        backgroundExecutor = newPool("bg", maxConcurrent);
        ioExecutor = newPool("io", 3);
        networkExecutor = newPool("net", 4);
        // WORK has a single thread, so WORK tasks run one at a time, in submission order.
        workExecutor = newPool("work", 1);
    }

    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    private static ExecutorService newPool(final String name, int threads) {
        // Core equals max and the queue is unbounded, so the pool never grows past threads and
        // extra work waits. allowCoreThreadTimeOut with the 30 s keep-alive lets idle threads
        // exit.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                // Threads are named like task-io-1 and numbered per pool from 1.
                Thread thread = new Thread(r, "task-" + name + "-" + count.getAndIncrement());
                thread.setDaemon(true);
                return thread;
            }
        });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    private Executor executorOf(TaskType type) {
        // A null type runs as BACKGROUND.
        if (type == null) {
            return backgroundExecutor;
        }
        switch (type) {
            case IO:
                return ioExecutor;
            case NETWORK:
                return networkExecutor;
            case WORK:
                return workExecutor;
            default:
                return backgroundExecutor;
        }
    }

    /**
     * The executor of BACKGROUND work, for libraries that take an Executor.
     */
    public Executor getExecutor() {
        // Shares its threads and queue with BACKGROUND tasks, so work given here competes with
        // them.
        return backgroundExecutor;
    }

    /**
     * How many BACKGROUND tasks run at once.
     */
    public int getMaxConcurrent() {
        return maxConcurrent;
    }

    public CancellationTokenSource execute(TaskType type, Runnable runnable) {
        CancellationTokenSource cts = new CancellationTokenSource();
        // No continuation is attached, so nothing reports whether the runnable failed.
        Task.call(new RunnableCallable(this, runnable), executorOf(type), cts.getToken());
        return cts;
    }

    /**
     * onError gets the Throwable the runnable threw.
     */
    public CancellationTokenSource execute(TaskType type, Runnable runnable, ValueCallback2<Throwable> onError) {
        CancellationTokenSource cts = new CancellationTokenSource();
        // The continuation gets the same token, so cancelling also skips onError.
        Task.call(new RunnableTask(this, runnable), executorOf(type), cts.getToken())
                .continueWith(new ErrorCallbackContinuation(this, onError), Task.UI_THREAD_EXECUTOR, cts.getToken());
        return cts;
    }

    /**
     * onResult gets what the callable returned; a failed callable gives no callback.
     */
    public <T> CancellationTokenSource execute(TaskType type, Callable<T> callable, ValueCallback2<T> onResult) {
        CancellationTokenSource cts = new CancellationTokenSource();
        Task.call(new CallableWrapper(this, callable), executorOf(type), cts.getToken())
                .continueWith(new ResultCallbackContinuation(this, onResult), Task.UI_THREAD_EXECUTOR, cts.getToken());
        return cts;
    }

    /**
     * Exactly one of onResult and onError is called, unless the handle is cancelled first.
     */
    public <T> CancellationTokenSource execute(TaskType type, Callable<T> callable, ValueCallback2<T> onResult,
                                               ValueCallback2<Throwable> onError) {
        CancellationTokenSource cts = new CancellationTokenSource();
        // The error continuation runs before the result one. Both run on the UI thread, and both
        // are skipped once the token is cancelled.
        Task.call(new CallableWrapper(this, callable), executorOf(type), cts.getToken())
                .continueWith(new SuccessCallbackContinuation(this, onError), Task.UI_THREAD_EXECUTOR, cts.getToken())
                .continueWith(new CallbackContinuation(this, onResult), Task.UI_THREAD_EXECUTOR, cts.getToken());
        return cts;
    }

    /**
     * Runs the runnable on the executor of its type once delayMs has passed.
     */
    public CancellationTokenSource postDelayed(TaskType type, long delayMs, Runnable runnable) {
        CancellationTokenSource cts = new CancellationTokenSource();
        // Cancelling during the delay ends it as cancelled. The continuation is bound to the same
        // token, so the runnable never runs.
        Task.delay(delayMs, cts.getToken())
                .continueWith(new CallableContinuation(this, new RunnableWrapper(this, runnable)), executorOf(type), cts.getToken());
        return cts;
    }
}
