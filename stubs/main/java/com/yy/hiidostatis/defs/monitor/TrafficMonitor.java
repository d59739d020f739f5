// Stand-in for the unserved third-party stats SDK: the app's received/sent byte counts
// (alr/als: mobile, apr/aps: all networks) from android.net.TrafficStats.
package com.yy.hiidostatis.defs.monitor;

import android.net.TrafficStats;
import android.os.Process;

public final class TrafficMonitor {
    public static final TrafficMonitor instance = new TrafficMonitor();

    private TrafficMonitor() {
    }

    public long getAlr() {
        return Math.max(0L, TrafficStats.getMobileRxBytes());
    }

    public long getAls() {
        return Math.max(0L, TrafficStats.getMobileTxBytes());
    }

    public long getApr() {
        return Math.max(0L, TrafficStats.getUidRxBytes(Process.myUid()));
    }

    public long getAps() {
        return Math.max(0L, TrafficStats.getUidTxBytes(Process.myUid()));
    }
}
