package sg.bigo.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import bolts.CancellationTokenSource;
import sg.bigo.common.callback.ValueCallback2;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskSchedulerTest {

    /**
     * Main-thread callbacks run only when the test idles the main looper, so this drains it
     * between short sleeps. It gives up after 5 s without failing, and the caller's assertions
     * then see a null.
     */
    private static void awaitMain(AtomicReference<?> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void runsOnItsTypeAndDeliversResultOrErrorOnMainThread() throws Exception {
        TaskScheduler scheduler = TaskScheduler.getInstance();

        final AtomicReference<String> workThread = new AtomicReference<>();
        final AtomicReference<Integer> result = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        final AtomicReference<Boolean> resultOnMain = new AtomicReference<>();
        scheduler.execute(TaskType.IO, new Callable<Integer>() {
            @Override
            public Integer call() {
                workThread.set(Thread.currentThread().getName());
                return 42;
            }
        }, new ValueCallback2<Integer>() {
            @Override
            public void accept(Integer value) {
                // Checked inside the callback. Under Robolectric the test thread is the main
                // thread, so checking afterwards would prove nothing.
                resultOnMain.set(Looper.myLooper() == Looper.getMainLooper());
                result.set(value);
            }
        }, new ValueCallback2<Throwable>() {
            @Override
            public void accept(Throwable value) {
                error.set(value);
            }
        });
        awaitMain(result);
        assertEquals(Integer.valueOf(42), result.get());
        assertTrue(resultOnMain.get());
        assertNull(error.get());
        // IO work runs on threads named with the "task-io-" prefix. The actual name is the
        // assertion message, so a failure shows which thread ran it.
        assertTrue(workThread.get(), workThread.get().startsWith("task-io-"));

        // A failing callable reaches only the error callback, with the thrown exception.
        final AtomicReference<Object> result2 = new AtomicReference<>();
        final AtomicReference<Throwable> error2 = new AtomicReference<>();
        scheduler.execute(TaskType.NETWORK, new Callable<Object>() {
            @Override
            public Object call() {
                throw new IllegalStateException("boom");
            }
        }, new ValueCallback2<Object>() {
            @Override
            public void accept(Object value) {
                result2.set(value);
            }
        }, new ValueCallback2<Throwable>() {
            @Override
            public void accept(Throwable value) {
                error2.set(value);
            }
        });
        awaitMain(error2);
        assertEquals("boom", error2.get().getMessage());
        // The result callback must stay untouched when the callable throws.
        assertNull(result2.get());

        // A failing runnable hands its exception to the error callback.
        final AtomicReference<Throwable> runnableError = new AtomicReference<>();
        // The Runnable form takes only an error callback, because there is no result to deliver.
        scheduler.execute(TaskType.BACKGROUND, new Runnable() {
            @Override
            public void run() {
                throw new RuntimeException("runnable failed");
            }
        }, new ValueCallback2<Throwable>() {
            @Override
            public void accept(Throwable value) {
                runnableError.set(value);
            }
        });
        awaitMain(runnableError);
        assertEquals("runnable failed", runnableError.get().getMessage());
    }

    @Test
    public void cancelledDelayedWorkNeverRuns() throws Exception {
        final AtomicBoolean ran = new AtomicBoolean();
        // The 200 ms delay leaves time to cancel before the work could fire.
        CancellationTokenSource handle = TaskScheduler.getInstance().postDelayed(TaskType.BACKGROUND, 200L, new Runnable() {
            @Override
            public void run() {
                ran.set(true);
            }
        });
        handle.cancel();
        assertTrue(handle.isCancellationRequested());

        final AtomicReference<Boolean> later = new AtomicReference<>();
        // A second task with a shorter delay. The test waits on it, so the scheduler has
        // demonstrably run delayed work while the cancelled one did not.
        TaskScheduler.getInstance().postDelayed(TaskType.BACKGROUND, 50L, new Runnable() {
            @Override
            public void run() {
                later.set(true);
            }
        });
        // 400 ms is past the cancelled task's 200 ms delay, so if cancel had failed, ran would
        // already be true.
        Thread.sleep(400);
        awaitMain(later);
        assertTrue(later.get());
        assertFalse(ran.get());
    }
}
