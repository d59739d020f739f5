/*
 * Runnable behind the three-minute delayed flush: it clears its own handle before flushing, so
 * persistOrSchedule can arm a new one.
 */
package sg.bigo.sdk.blivestat;

final class ScheduledSendTask implements Runnable {
    final GeneralStats generalStats;

    ScheduledSendTask(GeneralStats generalStats) {
        this.generalStats = generalStats;
    }

    @Override
    public final void run() {
        this.generalStats.scheduledFlush = null;
        this.generalStats.flushNow();
    }
}
