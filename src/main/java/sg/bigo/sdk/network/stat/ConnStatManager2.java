/*
 * Keeps connection counters for the current uid in memory and in a private preference file, and
 * routes every public update call through one daemon handler. Each update method only posts a
 * task. The tasks change the shared ConnectionStats under the lock object and reschedule the save
 * task, which writes the counters and posts a report once a day has passed since endTs. The
 * constructor posts the load task first, so the stats object exists only after that task has run.
 * fetchAndResetStats returns a copy and zeroes the live counters and the stored preferences.
 */
package sg.bigo.sdk.network.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.stat.StatFlushable;
import sg.bigo.svcapi.stat.StatReporter;
import sg.bigo.svcapi.util.BigoHandlers;

public final class ConnStatManager2 implements StatFlushable {

    /**
     * Guards stats and the preference file; the handler tasks and fetchAndResetStats hold it while
     * they read or write either.
     */
    final Object lock = new Object();
    ProtocolManager sdkInfo;
    StatReporter statSender;
    /**
     * Null until LoadConnStatsTask has run on the handler; it is filled from, and saved back to,
     * the preferences returned by getPrefs.
     */
    ConnectionStats stats;
    ServiceConfig config;
    /**
     * Posted tasks run one at a time on this handler, so a load posted in the constructor runs
     * before later updates posted here.
     */
    Handler handler = BigoHandlers.getDaemonHandler();
    /**
     * A single shared instance, so that removeCallbacks can cancel a pending save before the save
     * is posted again.
     */
    Runnable saveTask = new SaveConnStatsTask(this);
    private Context context;

    public ConnStatManager2(Context ctx, StatReporter reporter, ServiceConfig config, ProtocolManager info) {
        this.context = ctx;
        this.statSender = reporter;
        this.config = config;
        this.sdkInfo = info;
        this.handler.post(new LoadConnStatsTask(this));
    }

    final SharedPreferences getPrefs() {
        int uid = this.config.getUid();
        // The int uid is widened as unsigned, so uid -1 gives conn_stat_4294967295 and no name
        // ever contains a minus sign.
        return this.context.getSharedPreferences("conn_stat_" + (4294967295L & uid), Context.MODE_PRIVATE);
    }

    public final void addConnectTimes() {
        this.handler.post(new ConnTimesIncrementTask(this));
    }

    public final void onRequestSent(int count) {
        this.handler.post(new ConnSuccessUpdater(this, count));
    }

    public final void flushStats() {
        this.handler.post(new RequestCountUpdater(this));
    }

    public final void onConnectResult(int result) {
        this.handler.post(new ResponseSuccessUpdater(this, result));
    }

    public final void onPingResult(int errorCode, int countOut, int countIn) {
        this.handler.post(new TrafficUpdater(this, errorCode, countIn, countOut));
    }

    /**
     * Takes a snapshot under the lock and starts a new counting period. The method copies the
     * fields, zeroes the live ones, clears the preference file, then sets endTs to now and stores
     * it as report_time, so isReportDue stays false for the next day. The uid and appId of the
     * copy come from the config, not from the stored values.
     */
    public final ConnectionStats fetchAndResetStats() {
        synchronized (this.lock) {
            ConnectionStats copy = new ConnectionStats();
            if (this.stats != null) {
                copy.protoVersion = this.stats.protoVersion;
                copy.appId = this.stats.appId;
                copy.uid = this.stats.uid;
                copy.seqId = this.stats.seqId;
                copy.platform = this.stats.platform;
                copy.connectTimes = this.stats.connectTimes;
                copy.connectSuccessTimes = this.stats.connectSuccessTimes;
                copy.connectUseTimeAvg = this.stats.connectUseTimeAvg;
                copy.requestTimes = this.stats.requestTimes;
                copy.responseTimes = this.stats.responseTimes;
                copy.responseUseTimeAvg = this.stats.responseUseTimeAvg;
                copy.wifiTrafficIn = this.stats.wifiTrafficIn;
                copy.wifiTrafficOut = this.stats.wifiTrafficOut;
                copy.mobileTrafficIn = this.stats.mobileTrafficIn;
                copy.mobileTrafficOut = this.stats.mobileTrafficOut;
                copy.lastTs = this.stats.lastTs;
                copy.startTs = this.stats.startTs;
                copy.endTs = this.stats.endTs;
            }

            this.stats.uid = 0;
            this.stats.appId = 0;
            this.stats.protoVersion = ConnectionStats.defaultProtoVersion;
            this.stats.seqId = 0;
            this.stats.platform = ConnectionStats.defaultPlatform;
            this.stats.connectTimes = 0;
            this.stats.connectSuccessTimes = 0;
            this.stats.connectUseTimeAvg = 0;
            this.stats.requestTimes = 0;
            this.stats.responseTimes = 0;
            this.stats.responseUseTimeAvg = 0;
            this.stats.wifiTrafficIn = 0;
            this.stats.wifiTrafficOut = 0;
            this.stats.mobileTrafficIn = 0;
            this.stats.mobileTrafficOut = 0;
            this.stats.lastTs = 0;
            this.stats.startTs = 0;
            this.stats.endTs = 0;
            // The first commit clears the old counters from disk; the fresh report_time is then
            // written in a separate commit.
            SharedPreferences.Editor editor = this.getPrefs().edit();
            editor.clear();
            editor.commit();
            this.stats.endTs = System.currentTimeMillis();
            editor.putLong("report_time", this.stats.endTs);
            editor.commit();
            copy.uid = this.config.getUid();
            copy.appId = this.config.getAppId();
            return copy;
        }
    }

    /**
     * Called under lock after each change to the stats: the save is put off until 20 s after the
     * last change, as for a connect attempt.
     */
    static void notifyStatsChanged(ConnStatManager2 manager) {
        manager.handler.removeCallbacks(manager.saveTask);
        manager.handler.postDelayed(manager.saveTask, 20000L);
    }

    final boolean isReportDue() {
        long thresholdMillis = 86400000L; // 一天
        // The threshold is 86 400 000 ms. Math.abs also makes a report due when endTs lies a day
        // or more in the future.
        return this.stats != null && Math.abs(System.currentTimeMillis() - this.stats.endTs) >= thresholdMillis;
    }

    final void reportStats() {
        this.handler.post(new ConnStatsSender(this));
    }

    @Override
    public final void flush() {
        // Posts a report only when a day has passed; otherwise flush does nothing.
        if (this.isReportDue()) {
            this.reportStats();
        }

    }
}
