/*
 * Runs for a SessionStatManager when the app is treated as having left the foreground. If there
 * was a foreground period and no session stats are pending, it builds a type-6 SessionStat with
 * the seconds spent online, clears the session stats and reports the stat. Whenever fgTime is
 * positive, it then resets the id counter and the session counters.
 */
package sg.bigo.sdk.network.stat;

import android.os.SystemClock;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;

final class SessionEndTask implements Runnable {
    final SessionStatManager manager;

    SessionEndTask(SessionStatManager stats) {
        this.manager = stats;
    }

    @Override
    public final void run() {
        if (this.manager.fgTime <= 0) {
            LogDelegate.warn("SessionStatManager", "since last session end, has not ever enter foreground again");
        } else {
            // Pending session stats mean that no leave stat is sent, but the counters below are
            // still reset.
            if (this.manager.sessionStats.size() > 0) {
                LogDelegate.info("SessionStatManager", "SessionEndRunnable execute, but mSessionStat is not null, wait");
            } else {
                SessionStat stat = new SessionStat();
                stat.sessionId = SessionStatManager.sessionIdGenerator.generateSessionId();
                stat.sessionType = 6;
                stat.netName = SessionStatManager.getNetworkName(SessionStatManager.appContext);
                stat.ts = (int) (System.currentTimeMillis() / 1000);
                // Covers an app that returned to the foreground after the last background. Online
                // time runs from the later of lastBgTime and fgTime up to lastFgTime; for example,
                // bg 10000, fg 12000 and lastFg 20000 give 8 s.
                if (this.manager.lastBgTime > 0 && this.manager.lastFgTime > this.manager.lastBgTime) {
                    if (this.manager.lastFgTime >= this.manager.fgTime) {
                        stat.timeLastOnline = (int) ((this.manager.lastFgTime - Math.max(this.manager.lastBgTime, this.manager.fgTime)) / 1000);
                    }

                    this.manager.lastBgTime = 0L;
                } else if (this.manager.lastBgTime > 0) {
                    long now = SystemClock.elapsedRealtime();
                    stat.timeLastOnline = (int) ((now - Math.max(this.manager.lastBgTime, this.manager.fgTime)) / 1000);
                    this.manager.lastBgTime = now;
                }

                this.manager.clearSessionStats();
                if (SessionStatManager.statSender != null) {
                    Logger.info("SessionStatManager", "send stat as leave foreground" + stat);
                    SessionStatManager.statSender.reportStatWithFlag(stat, 270849, true);
                }
            }

            this.manager.autoIncIdCounter.set(0);
            this.manager.resetSessionCounters();
        }
    }
}
