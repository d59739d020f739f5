package sg.bigo.sdk.blivestat;

import sg.bigo.sdk.blivestat.util.HttpUtils;

final class BackgroundTask implements Runnable {
    final StatisSdk sdk;

    BackgroundTask(StatisSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        HttpUtils.getClient().j().z(1);
        // Pauses the queue and then flushes the events already queued before the app goes to the
        // background.
        this.sdk.statsQueue.pause();
        this.sdk.statsQueue.flush();
    }
}
