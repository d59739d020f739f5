/*
 * Runs a task and then releases the wake lock held for it, even when the task throws. Exceptions
 * are logged instead of reaching the handler thread.
 */
package sg.bigo.sdk.push;

import android.os.PowerManager;

import sg.bigo.log.Logger;

final class WakeLockRunnable implements Runnable {
    final PowerManager.WakeLock wakeLock;
    final Runnable task;

    WakeLockRunnable(Runnable task, PowerManager.WakeLock wakeLock) {
        this.task = task;
        this.wakeLock = wakeLock;
    }

    @Override
    public final void run() {
        try {
            this.task.run();
        } catch (Exception e) {
            Logger.errorWithThrowable("bigo-push", "ensure run task error", e);
        } finally {
            // A timed acquire may already have lapsed.
            if (this.wakeLock.isHeld()) {
                this.wakeLock.release();
            }
        }
    }
}
