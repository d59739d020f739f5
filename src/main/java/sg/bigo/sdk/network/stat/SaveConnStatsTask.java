/*
 * A handler task that writes each in-memory counter and endTs to the per-uid preferences in one
 * commit, under the manager's lock. It then posts a report if a day has passed since endTs. The
 * task runs as the manager's single saveTask, which is deferred 20 s after the latest change.
 */
package sg.bigo.sdk.network.stat;

import android.content.SharedPreferences;

import sg.bigo.log.LogDelegate;

final class SaveConnStatsTask implements Runnable {
    final ConnStatManager2 manager;

    SaveConnStatsTask(ConnStatManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        synchronized (this.manager.lock) {
            SharedPreferences.Editor editor = this.manager.getPrefs().edit();
            editor.putInt("connect_times", this.manager.stats.connectTimes);
            editor.putInt("connect_success_times", this.manager.stats.connectSuccessTimes);
            editor.putInt("connect_use_time_avg", this.manager.stats.connectUseTimeAvg);
            editor.putInt("request_times", this.manager.stats.requestTimes);
            editor.putInt("response_times", this.manager.stats.responseTimes);
            editor.putInt("response_use_time_avg", this.manager.stats.responseUseTimeAvg);
            editor.putLong("connect_use_time_total", this.manager.stats.lastTs);
            editor.putLong("response_use_time_total", this.manager.stats.startTs);
            editor.putLong("report_time", this.manager.stats.endTs);
            editor.commit();
            LogDelegate.verbose("ConnStatManager", "doSaveConnStats mConnectionStats[" + this.manager.stats.toString() + "]");
            // Besides flush, this save is where a due report is noticed, so a report follows the
            // next change after the day is up.
            if (this.manager.isReportDue()) {
                this.manager.reportStats();
            }

        }
    }

    @Override
    public final String toString() {
        // Fixed text so the task can be recognised when printed.
        return "ConnStatManager#mSaveConnStatsTask";
    }
}
