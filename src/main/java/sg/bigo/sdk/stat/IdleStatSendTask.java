/*
 * Starts sending queued stats on the daemon handler unless a send has begun since this task was
 * posted.
 */
package sg.bigo.sdk.stat;

final class IdleStatSendTask implements Runnable {
    final StatManager statManager;

    IdleStatSendTask(StatManager statManager) {
        this.statManager = statManager;
    }

    @Override
    public final void run() {
        if (!this.statManager.sending) {
            this.statManager.startSend();
        }
    }
}
