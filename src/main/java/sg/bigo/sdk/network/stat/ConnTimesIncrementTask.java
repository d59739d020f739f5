/*
 * A handler task that adds one to connectTimes under the manager's lock and restarts the 20-second
 * save delay, so a burst of connects leads to a single write.
 */
package sg.bigo.sdk.network.stat;

import sg.bigo.log.LogDelegate;

final class ConnTimesIncrementTask implements Runnable {
    final ConnStatManager2 manager;

    ConnTimesIncrementTask(ConnStatManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        synchronized (this.manager.lock) {
            // Relies on stats having been set by LoadConnStatsTask, which was posted earlier on
            // the same handler.
            ++this.manager.stats.connectTimes;
            LogDelegate.verbose("ConnStatManager", "addConnectionTimes:" + this.manager.stats.connectTimes);
            this.manager.handler.removeCallbacks(this.manager.saveTask);
            this.manager.handler.postDelayed(this.manager.saveTask, 20000L);
        }
    }
}
