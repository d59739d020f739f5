/*
 * Rolls the manager's reporting window. It archives the current report and starts a fresh
 * ProtoStatCollector when the connection monitor is valid and settings2 is enabled. It then sends
 * one report per collector or a merged report depending on the enabled flag, and finally reposts
 * timeoutTask to run three minutes later.
 */
package sg.bigo.sdk.network.stat2;

import java.util.concurrent.TimeUnit;

import sg.bigo.svcapi.util.SystemPropUtil;

final class ScheduleTask implements Runnable {
    final ProtoStatManager session;
    ScheduleTask(ProtoStatManager session) {
        this.session = session;
    }

    public final void run() {
        this.session.archiveReport();
        if (this.session.connectionMonitor.isValid() && this.session.appConfig.getSettings2().getEnabled()) {
            this.session.currentReport = new ProtoStatCollector((byte) SystemPropUtil.getNetworkType(this.session.context), this.session.appConfig.getClientIp(), this.session.noTimeoutUris);
        }
        if (this.session.enabled) {
            ProtoStatManager.sendReportPerCollector(this.session);
        } else {
            ProtoStatManager.sendMergedReport(this.session);
        }
        this.session.handler.postDelayed(this.session.timeoutTask, TimeUnit.MINUTES.toMillis(3));
    }
}
