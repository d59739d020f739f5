/*
 * Runnable that later calls release(); SafeWakeLock rechecks the held state itself.
 */
package sg.bigo.svcapi;

final class WakeLockReleaseTask implements Runnable {
    final SafeWakeLock lock;

    WakeLockReleaseTask(SafeWakeLock lock) {
        this.lock = lock;
    }

    public final void run() {
        this.lock.release();
    }
}
