/*
 * Delayed task that reports token state when another token type changed, or when at least 12 hours
 * have passed since the last report time stored under token_report_ts. When neither holds, it does
 * nothing.
 */
package sg.bigo.sdk.push.token;

import java.util.concurrent.TimeUnit;

import sg.bigo.log.Logger;
import sg.bigo.sdk.push.PushUtil;

final class TokenReportTask implements Runnable {
    final TokenManager owner;
    final boolean otherTokenNeedReport;
    final int tokenType;

    TokenReportTask(TokenManager owner, boolean otherTokenNeedReport, int tokenType) {
        this.owner = owner;
        this.otherTokenNeedReport = otherTokenNeedReport;
        this.tokenType = tokenType;
    }

    @Override
    public final void run() {
        long ts = PushUtil.getContext().getSharedPreferences("bigosdk_push", 0).getLong("token_report_ts", 0);
        // Math.abs means that a clock moved back by 12 hours or more also triggers a report. A
        // stored value of 0 (never reported) always triggers one.
        if (this.otherTokenNeedReport || Math.abs(System.currentTimeMillis() - ts) >= TimeUnit.HOURS.toMillis(12)) {
            Logger.info("bigo-push", "needReportToken, otherTokenNeedReport:" + this.otherTokenNeedReport + ",ts:" + ts);
            // The timestamp is saved before the report is made, so the next run measures its 12
            // hours from this run.
            TokenPrefs.saveTokenReportTime(System.currentTimeMillis());
            TokenReport.reportTokenState(this.tokenType, 0, false);
        }
    }
}
