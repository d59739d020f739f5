/*
 * Sends pending alert events as one PcsAlertReportReq through the queue's ProtocolManager. It does
 * nothing when the sender is not valid, which leaves the events queued, or when collectEvents
 * returns nothing. lastReportTime is updated only after an actual send.
 */
package sg.bigo.sdk.alert;

import android.os.SystemClock;

import java.util.List;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.alert.report.AlertEventInfo;
import sg.bigo.sdk.alert.report.PcsAlertReportReq;

final class FlushEventsTask implements Runnable {
    final AlertEventQueue queue;

    FlushEventsTask(AlertEventQueue alertEventQueue) {
        this.queue = alertEventQueue;
    }

    @Override
    public final void run() {
        if (this.queue.sender.isValid()) {
            // collectEvents has already removed these keys from the queue before sendOnce is
            // called, so a later flush does not resend them.
            List<AlertEventInfo> events = this.queue.collectEvents();
            if (events.size() != 0) {
                PcsAlertReportReq pcsAlertReportReq = new PcsAlertReportReq();
                pcsAlertReportReq.appId = this.queue.clientInfo.getAppId();
                pcsAlertReportReq.uid = this.queue.clientInfo.getUid();
                pcsAlertReportReq.eventInfos.addAll(events);
                pcsAlertReportReq.reportType = (byte) 2;
                pcsAlertReportReq.clientId = this.queue.clientId;
                LogDelegate.debug("AlertEventManager", "PCS_ClientAlertReportReq req = " + pcsAlertReportReq);
                this.queue.sender.sendOnce(pcsAlertReportReq);
                this.queue.lastReportTime = SystemClock.uptimeMillis();
            }
        }
    }
}
