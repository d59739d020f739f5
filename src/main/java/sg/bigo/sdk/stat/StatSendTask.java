/*
 * Continues the send chain after a response by starting the next queued send on the daemon
 * handler.
 */
package sg.bigo.sdk.stat;

final class StatSendTask implements Runnable {
    final StatManager statManager;

    StatSendTask(StatManager statManager) {
        this.statManager = statManager;
    }

    @Override
    public final void run() {
        this.statManager.startSend();
    }
}
