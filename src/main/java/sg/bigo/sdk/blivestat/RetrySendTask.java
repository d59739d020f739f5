/*
 * Runnable scheduled by the GeneralStats constructor: it loads events cached for the instance's
 * storage suffix, logs their ids, dispatches them with low priority and then clears that cache. An
 * empty or missing cache leaves everything untouched.
 */
package sg.bigo.sdk.blivestat;

import java.util.List;

import sg.bigo.sdk.blivestat.base.generalstat.BigoCommonEvent;

final class RetrySendTask implements Runnable {
    final GeneralStats generalStats;

    RetrySendTask(GeneralStats generalStats) {
        this.generalStats = generalStats;
    }

    @Override
    public final void run() {
        List<BigoCommonEvent> arraylist = EventCacheStore.loadCachedEvents(generalStats.context, generalStats.storageSuffix);
        if (arraylist != null && !arraylist.isEmpty()) {
            GeneralStats.logTrigger(arraylist);
            GeneralStats.dispatchRestored(generalStats, arraylist);
            EventCacheStore.clearCachedEvents(generalStats.context, generalStats.storageSuffix);
        }
    }
}
