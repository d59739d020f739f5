/*
 * Runs when the app goes to the background: caps the shared HTTP dispatcher at one concurrent
 * request, cancels the event queue's scheduled timer, then flushes the queue if needed.
 */
package sg.bigo.sdk.blivestat;

import sg.bigo.sdk.blivestat.util.HttpUtils;

final class BackgroundTask implements Runnable {
    final StatisSdk sdk;

    BackgroundTask(StatisSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        HttpUtils.getClient().dispatcher().setMaxRequests(1);
        this.sdk.statsQueue.cancelScheduled();
        this.sdk.statsQueue.flushIfNeeded();
    }
}
