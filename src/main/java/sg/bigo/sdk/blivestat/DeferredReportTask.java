/*
 * When run, hands a prepared BaseStaticsInfo to UploadManager.reportEvent with the stored flush
 * flag, without filling common fields first.
 */
package sg.bigo.sdk.blivestat;

import android.content.Context;

import sg.bigo.sdk.blivestat.info.BaseStaticsInfo;

final class DeferredReportTask implements Runnable {
    final StatisSdk manager;
    final Context context;
    final BaseStaticsInfo info;
    final boolean flush;

    DeferredReportTask(
            StatisSdk manager, Context context, BaseStaticsInfo info, boolean flush) {
        this.manager = manager;
        this.context = context;
        this.info = info;
        this.flush = flush;
    }

    @Override
    public final void run() {
        // reportEvent drops the event with only a debug log while UploadManager.disabled is set.
        UploadManager.reportEvent(info, flush);
    }
}
