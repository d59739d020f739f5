/*
 * Bound to a StatisSdk.TimeoutTimer, this runnable calls StatisSdk.handleTimeout on that holder's
 * SDK instance.
 */
package sg.bigo.sdk.blivestat;

final class ReportTimerTask implements Runnable {
    final StatisSdk.TimeoutTimer holder;

    ReportTimerTask(StatisSdk.TimeoutTimer holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        StatisSdk.handleTimeout(holder.sdk);
    }
}
