/*
 * Fills common fields into a BaseStaticsInfo through fillBaseStaticsInfo and passes it, with the
 * caller's flush flag, to StatisSdk.reportBaseEvent.
 */
package sg.bigo.sdk.blivestat;

import android.content.Context;

import sg.bigo.sdk.blivestat.info.BaseStaticsInfo;
import sg.bigo.sdk.blivestat.info.StatsInfoHelper;

final class StaticsInfoSendTask implements Runnable {
    final StatisSdk manager;
    final Context context;
    final BaseStaticsInfo info;
    final boolean flush;

    StaticsInfoSendTask(StatisSdk manager, Context context,
                        BaseStaticsInfo info, boolean flush) {
        this.manager = manager;
        this.context = context;
        this.info = info;
        this.flush = flush;
    }

    @Override
    public final void run() {
        // Filling and reporting use the application context, whatever kind of context was
        // captured.
        Context context = this.context.getApplicationContext();
        manager.reportBaseEvent(context, StatsInfoHelper.fillBaseStaticsInfo(context, info), this.flush);
    }
}
