/*
 * Runs work on the Android main thread through one Handler bound to the main looper: requests made
 * on the main thread run at once, others are posted to its queue.
 */
package sg.bigo.common;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            MainHandlerHolder.mainHandler.post(runnable);
        }
    }

    public static void runAtFrontOfQueue(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            MainHandlerHolder.mainHandler.postAtFrontOfQueue(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // Always posts, even from the main thread, so the runnable never runs inline.
        MainHandlerHolder.mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        MainHandlerHolder.mainHandler.removeCallbacks(runnable);
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * The holder defers creating the Handler until first use, and class initialisation makes that
     * creation thread-safe.
     */
    private static final class MainHandlerHolder {
        private static Handler mainHandler = new Handler(Looper.getMainLooper());
    }
}
