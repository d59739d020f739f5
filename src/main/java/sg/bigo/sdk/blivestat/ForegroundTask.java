/*
 * Runs when the app returns to the foreground: raises the shared HTTP dispatcher back to five
 * concurrent requests, then lets the event queue persist or schedule its pending events.
 */
package sg.bigo.sdk.blivestat;

import sg.bigo.sdk.blivestat.util.HttpUtils;

final class ForegroundTask implements Runnable {
    final StatisSdk sdk;

    ForegroundTask(StatisSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        HttpUtils.getClient().dispatcher().setMaxRequests(5);
        this.sdk.statsQueue.persistOrSchedule();
    }
}
