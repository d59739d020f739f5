/*
 * Runnable that finishes the pre-download record for one URL, but only when it is a
 * PreDownloadPlayStat, which is reported and then removed from the helper's map.
 */
package com.eldatia.share.stat.playback;

final class FinishPreDownloadTask implements Runnable {
    final PreDownloadStatHelper manager;
    final String url;

    FinishPreDownloadTask(PreDownloadStatHelper manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    public final void run() {
        PreDownloadStat stat = this.manager.getStat(this.url);
        if (stat != null && (stat instanceof PreDownloadPlayStat)) {
            stat.report();
            stat.unregister();
        }
    }
}
