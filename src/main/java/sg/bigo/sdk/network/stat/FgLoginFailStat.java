/*
 * Tracks one foreground period for failed logins. markFgAndReset opens it, updateNetwork and the
 * public counters accumulate during it, and markBgAndCheckSend closes it, broadcasting a summary
 * only when the app leaves the foreground with no successful connection. A close without a prior
 * open sends nothing.
 */
package sg.bigo.sdk.network.stat;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class FgLoginFailStat {
    public boolean isConnecting;
    public int lbsConnCnt;
    public int linkdConnCnt;
    public int successCount;
    public int timeFg;
    public boolean hasNetwork;
    private long fgStartTime = 0;

    public final void markFgAndReset(boolean isConnecting) {
        LogDelegate.debug("LinkdFgLoginFailStat", "markFgAndReset");
        this.timeFg = 0;
        this.linkdConnCnt = 0;
        this.lbsConnCnt = 0;
        this.successCount = 0;
        this.hasNetwork = false;
        this.isConnecting = false;

        // A connection already in progress when the app comes forward counts as the first linkd
        // attempt.
        if (isConnecting) {
            this.linkdConnCnt++;
        }
        this.fgStartTime = SystemClock.elapsedRealtime();
    }

    public final void markBgAndCheckSend(Context context, boolean isConnecting, boolean isConnected) {
        LogDelegate.debug("LinkdFgLoginFailStat", "markBgAndCheckSend connecting" + isConnecting + ", sucCnt " + this.successCount + ", connected " + isConnected);

        if (!isConnected && this.successCount == 0 && this.fgStartTime > 0) {
            if (this.fgStartTime > 0) {
                // Whole seconds in the foreground, truncated: 12,800 ms gives 12.
                this.timeFg = (int) ((SystemClock.elapsedRealtime() - this.fgStartTime) / 1000);
            } else {
                this.timeFg = -1;
            }
            this.isConnecting = isConnecting;
            Bundle data = new Bundle();
            data.putInt("timeFg", this.timeFg);
            data.putBoolean("network", this.hasNetwork);
            data.putInt("linkdConnCnt", this.linkdConnCnt);
            data.putInt("lbsConnCnt", this.lbsConnCnt);
            data.putBoolean("isConnecting", this.isConnecting);
            SystemPropUtil.sendBroadcast(context, "sg.bigo.sdk.network.action.ACTION_FG_LOGIN_FAIL_TRIGGER", data);
        }
        // Cleared on every call, so a second close without a new markFgAndReset does not broadcast
        // again.
        this.fgStartTime = 0;
    }

    public final void updateNetwork(Context context) {
        boolean newPropNetwork = SystemPropUtil.isNetworkAvailable(context);
        LogDelegate.debug("LinkdFgLoginFailStat", "updateNetwork with context " + newPropNetwork);
        // Sticky OR: once any check sees a network, hasNetwork stays true until the next reset.
        this.hasNetwork = newPropNetwork | this.hasNetwork;
    }
}
