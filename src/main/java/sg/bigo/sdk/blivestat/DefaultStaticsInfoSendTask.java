/*
 * Fills a StaticsInfo with common fields through StatsInfoHelper.fillStaticsInfo and passes it to
 * StatisSdk.reportBaseEvent.
 */
package sg.bigo.sdk.blivestat;

import android.content.Context;

import sg.bigo.sdk.blivestat.info.StaticsInfo;
import sg.bigo.sdk.blivestat.info.StatsInfoHelper;

final class DefaultStaticsInfoSendTask implements Runnable {
    final StatisSdk manager;
    final Context context;
    final StaticsInfo info;
    final boolean flush;

    DefaultStaticsInfoSendTask(StatisSdk manager, Context context,
                               StaticsInfo info) {
        this.manager = manager;
        this.context = context;
        this.info = info;
        // No constructor sets this field otherwise, so every run passes false to reportBaseEvent.
        flush = false;
    }

    @Override
    public void run() {
        // Filling and reporting use the application context rather than the context that was
        // captured.
        Context context = this.context.getApplicationContext();
        manager.reportBaseEvent(
                context, StatsInfoHelper.fillStaticsInfo(context, info), flush);
    }
}
