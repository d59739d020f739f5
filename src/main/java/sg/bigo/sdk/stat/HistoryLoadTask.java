/*
 * Runs once on the daemon handler after StatManager is constructed and replaces the manager's
 * in-memory history with the queue read from the app's files directory.
 */
package sg.bigo.sdk.stat;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.stat.StatFlushable;

final class HistoryLoadTask implements Runnable {
    final StatManager statManager;

    HistoryLoadTask(StatManager statManager) {
        this.statManager = statManager;
    }

    @Override
    public final void run() {
        // History becomes null when no file exists or it can't be read; startSend and
        // reportStatWithTwoCodes both cope with a null history.
        this.statManager.history = HistoryQueue.load(this.statManager.context);
        if (this.statManager.history == null || this.statManager.history.isEmpty()) {
            LogDelegate.debug("stat-manager", "loaded histories, no histories.");
        } else {
            LogDelegate.info("stat-manager", "loaded histories count=" + this.statManager.history.size());
        }
        synchronized (this.statManager.listeners) {
            // walks the listeners without notifying them
            for (StatFlushable listener : this.statManager.listeners) {
            }
        }
    }
}
