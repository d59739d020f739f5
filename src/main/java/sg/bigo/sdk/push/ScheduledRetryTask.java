/*
 * Each run calls handler.doAckTask once and does nothing else.
 */
package sg.bigo.sdk.push;

final class ScheduledRetryTask implements Runnable {

    final PushService handler;

    ScheduledRetryTask(PushService handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.doAckTask();
    }

}
