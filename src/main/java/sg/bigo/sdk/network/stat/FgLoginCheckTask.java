/*
 * Deferred check that marks a linkd connection stat as closed by a network change. When run within
 * 5 seconds of its start time, it compares the current network type and detail with the values
 * held by the ConnStatManager and sets closeReason to 8 if either differs, otherwise 0.
 */
package sg.bigo.sdk.network.stat;

import android.os.SystemClock;

import sg.bigo.svcapi.util.SystemPropUtil;

final class FgLoginCheckTask implements Runnable {
    final ConnStatManager connInfo;
    final long startTime;
    final LinkdConnStat sessionStat;

    FgLoginCheckTask(ConnStatManager connInfo, long startTime, LinkdConnStat sessionStat) {
        this.connInfo = connInfo;
        this.startTime = startTime;
        this.sessionStat = sessionStat;
    }

    @Override
    public final void run() {
        // Only checked within 5 seconds of scheduling
        if (SystemClock.elapsedRealtime() - this.startTime <= 5000) {
            int nowNetType = SystemPropUtil.getNetworkType(this.connInfo.context);
            String curProp = SystemPropUtil.getNetworkDetail(this.connInfo.context);
            LinkdConnStat linkdConnStat = this.sessionStat;
            int oldNetType = this.connInfo.netType;
            String oldCP = this.connInfo.simCountryCode;
            // A reason already set is left alone, so only an unset reason can become 8.
            if (linkdConnStat.closeReason != 0) {
                return;
            }
            if (oldNetType != nowNetType || (oldCP != null && !oldCP.equals(curProp))) {
                linkdConnStat.closeReason = (byte) 8;
            } else {
                linkdConnStat.closeReason = (byte) 0;
            }
        }
    }
}
