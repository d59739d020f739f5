/*
 * A handler task that builds the manager's ConnectionStats from the per-uid preferences, reading
 * each counter with 0 as the default. When no report time is stored, it derives a time of day from
 * the uid, so the first report falls one day after that point.
 */
package sg.bigo.sdk.network.stat;

import android.content.SharedPreferences;

import java.util.Calendar;

import sg.bigo.log.LogDelegate;

final class LoadConnStatsTask implements Runnable {
    final ConnStatManager2 manager;

    LoadConnStatsTask(ConnStatManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        synchronized (this.manager.lock) {
            SharedPreferences prefs = this.manager.getPrefs();
            this.manager.stats = new ConnectionStats();
            this.manager.stats.connectTimes = prefs.getInt("connect_times", 0);
            this.manager.stats.connectSuccessTimes = prefs.getInt("connect_success_times", 0);
            this.manager.stats.connectUseTimeAvg = prefs.getInt("connect_use_time_avg", 0);
            this.manager.stats.requestTimes = prefs.getInt("request_times", 0);
            this.manager.stats.responseTimes = prefs.getInt("response_times", 0);
            this.manager.stats.responseUseTimeAvg = prefs.getInt("response_use_time_avg", 0);
            // lastTs and startTs are stored under the *_use_time_total keys, and SaveConnStatsTask
            // writes them back under the same keys.
            this.manager.stats.lastTs = prefs.getLong("connect_use_time_total", 0L);
            this.manager.stats.startTs = prefs.getLong("response_use_time_total", 0L);

            try {
                this.manager.stats.endTs = prefs.getLong("report_time", 0L);
            } catch (ClassCastException e) {
                LogDelegate.error("ConnStatManager", "report_time:" + e.getMessage());
            }

            if (this.manager.stats.endTs == 0L) {
                // derive the first report time of the day from the uid
                int slot = Math.abs(this.manager.config.getUid()) % 1440;
                int hour = slot / 60;
                int minute = slot % 60;
                // The time is set on today's date and may lie before or after now; isReportDue
                // compares the absolute distance with one day.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long reportTime = calendar.getTimeInMillis();
                LogDelegate.verbose("ConnStatManager", "reportTime=" + reportTime);
                this.manager.stats.endTs = reportTime;
            }

            LogDelegate.verbose("ConnStatManager", "loadConnStats mConnectionStats[" + this.manager.stats.toString() + "]");
        }
    }
}
