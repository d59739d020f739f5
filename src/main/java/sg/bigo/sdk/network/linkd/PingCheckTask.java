/*
 * Chooses the keepalive scheme, using sendFailCount as a mode marker: 1 means active pings in the
 * foreground or during a call, and 2 means push pings otherwise.
 */
package sg.bigo.sdk.network.linkd;

import android.os.SystemClock;

import sg.bigo.log.Logger;

final class PingCheckTask implements Runnable {
    final LinkdConnection owner;

    PingCheckTask(LinkdConnection linkdConnection) {
        this.owner = linkdConnection;
    }

    @Override
    public final void run() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long lastPingTime = this.owner.lastPingTime;
        // A run within 1000 ms of the previous one is ignored entirely, and the timestamp is not
        // updated.
        if (lastPingTime > 0 && elapsedRealtime - lastPingTime < 1000) {
            Logger.warn("lorlator-net-linkd", "sendPing in less than 1 sec, ignored");
        } else {
            this.owner.lastPingTime = elapsedRealtime;
            if (this.owner.linkdConfig.isForeground() || this.owner.linkdConfig.isInCall()) {
                // getAndSet swaps the mode in and restarts timers only on a change. Repeated
                // background runs in mode 2 send a push ping instead.
                if (this.owner.sendFailCount.getAndSet(1) != 1) {
                    this.owner.stopPushPing();
                    this.owner.startActivePing();
                }
                this.owner.lastPushPingResTime = 0;
            } else if (this.owner.sendFailCount.getAndSet(2) == 2) {
                this.owner.sendPushPingAndReschedule();
            } else {
                this.owner.stopActivePing();
                this.owner.startPushPing();
            }
        }
    }
}
