/*
 * Posted by AlertEventQueue.clearEvents; it logs, then empties both pending maps on the handler
 * thread, dropping every unsent event and count.
 */
package sg.bigo.sdk.alert;

import sg.bigo.log.LogDelegate;

final class ClearEventsTask implements Runnable {
    final AlertEventQueue queue;

    ClearEventsTask(AlertEventQueue alertEventQueue) {
        this.queue = alertEventQueue;
    }

    @Override
    public final void run() {
        LogDelegate.debug("AlertEventManager", "cleanAllAlertEvent()");
        this.queue.pendingEvents.clear();
        this.queue.pendingCounts.clear();
    }
}
