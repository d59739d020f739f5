/*
 * Wraps an Android WakeLock so that repeated acquire and release calls are harmless. Each call
 * acts only when the wrapper's own held flag and the lock's isHeld() agree. All three methods are
 * synchronized on the wrapper. releaseDelayed schedules the release through WakeLockReleaseTask.
 */
package sg.bigo.svcapi;

import android.os.Handler;
import android.os.PowerManager;
import android.util.SparseArray;

import sg.bigo.log.LogDelegate;

public final class SafeWakeLock implements Releasable {
    private static final SparseArray<String> tagCache = new SparseArray();
    private boolean held;
    private final String tag;
    private final PowerManager.WakeLock wakeLock;

    public SafeWakeLock(PowerManager.WakeLock wakeLock, String tag) {
        this.wakeLock = wakeLock;
        this.tag = tag;
        this.held = false;
        LogDelegate.debug("SafeWakeLock", "[wakelock]created : " + wakeLock);
    }

    public final synchronized void acquire() {
        // Acquires only when neither the flag nor the lock reports held, so a lock already held
        // through another path is left alone.
        if (!(this.held || this.wakeLock.isHeld())) {
            this.wakeLock.acquire();
            this.held = true;
            LogDelegate.debug("SafeWakeLock", "[wakelock]acquired : " + this.wakeLock);
        }
    }

    public final synchronized void release() {
        // Releases only when both the flag and the lock report held, so extra calls do nothing.
        if (this.held && this.wakeLock.isHeld()) {
            this.wakeLock.release();
            this.held = false;
            LogDelegate.debug("SafeWakeLock", "[wakelock]released : " + this.wakeLock);
        }
    }

    /**
     * Posts the release 10000 ms later on a Handler tied to the calling thread's Looper, so the
     * caller needs a Looper. When it runs, release() rechecks the state, so an earlier release
     * makes it a no-op.
     */
    public final synchronized void releaseDelayed() {
        if (this.held && this.wakeLock.isHeld()) {
            LogDelegate.debug("SafeWakeLock", "[wakelock]delay release in 10000ms :" + this.wakeLock);
            new Handler().postDelayed(new WakeLockReleaseTask(this), 10000);
        }
    }
}
