/*
 * Lazily creates one manager that maps key 1 to the task strategy and key 2 to the cover strategy.
 * It records this app's received and sent byte totals and the sample time as a baseline. The
 * constructor registers the strategies before calling refreshBaseline, because that method resets
 * each of them.
 */
package com.eldatia.share.stat.traffic;

import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;
import android.util.SparseArray;

public final class TrafficStatManager {
    private SparseArray<TrafficStat> strategies = new SparseArray<>();
    private int uid = Process.myUid();
    private long rxBytes;
    private long txBytes;
    private long lastSampleTime;

    TrafficStatManager() {
        strategies.put(1, new TaskTrafficStat());
        strategies.put(2, new CoverTrafficStat());
        refreshBaseline();
    }

    /**
     * The byte is widened to an int key, so any key other than 1 or 2 returns null.
     */
    public static TrafficStat getStrategy(byte key) {
        return InstanceHolder.instance.strategies.get(key);
    }

    private void refreshBaseline() {
        lastSampleTime = SystemClock.elapsedRealtime();
        rxBytes = TrafficStats.getUidRxBytes(uid);
        txBytes = TrafficStats.getUidTxBytes(uid);
        for (int i = 0; i < strategies.size(); ++i) {
            strategies.valueAt(i).reset();
        }
    }

    private static final class InstanceHolder {
        private static final TrafficStatManager instance = new TrafficStatManager();
    }

}
