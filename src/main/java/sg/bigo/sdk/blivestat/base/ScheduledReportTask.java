/*
 * Runnable that DauScheduler schedules: it reports an app start through StatisSdk, then stamps
 * lastRunTime, which start uses to space the next schedule.
 */
package sg.bigo.sdk.blivestat.base;

import android.os.SystemClock;

import sg.bigo.sdk.blivestat.StatisSdk;

final class ScheduledReportTask implements Runnable {
    final DauScheduler scheduler;

    ScheduledReportTask(DauScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        if (this.scheduler.context == null) {
            this.scheduler.context = StatisSdk.getInstance().getContext();
        }
        StatisSdk.getInstance().reportAppStart(this.scheduler.context);
        this.scheduler.lastRunTime = SystemClock.elapsedRealtime();
    }
}
