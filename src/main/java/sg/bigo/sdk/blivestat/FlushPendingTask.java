/*
 * Runnable that cancels any delayed flush of a GeneralStats, then sends its queued events at once
 * when there are any.
 */
package sg.bigo.sdk.blivestat;

final class FlushPendingTask implements Runnable {

    final GeneralStats generalStats;

    FlushPendingTask(GeneralStats generalStats) {
        this.generalStats = generalStats;
    }

    @Override
    public final void run() {
        generalStats.cancelScheduled();
        if (!generalStats.events.isEmpty()) {
            generalStats.flushNow();
        }
    }
}
