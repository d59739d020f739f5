/*
 * Handles the server's answer to a client info push. Any response saves the collected snapshot and
 * the report time. Only resCode 0 also marks the device id as reported and clears the first-report
 * flag; timeouts and errors are only logged.
 */
package com.eldatia.share.statics;

import com.eldatia.share.proto.protocol.PushClientInfoAllRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class ReportCallback extends RequestCallback<PushClientInfoAllRes> {
    final ClientInfoManager manager;

    ReportCallback(ClientInfoManager clientInfoManager) {
        this.manager = clientInfoManager;
    }

    @Override
    public final void onResponse(PushClientInfoAllRes pushClientInfoAllRes) {
        LogDelegate.info("ClientInfoManager", "handlePushClientInfoAll, resCode:" + pushClientInfoAllRes.resCode + ", seqId:" + pushClientInfoAllRes.seqId);
        // These run for any resCode, so even a rejected report resets the 300 s and one-hour gates
        // and the baseline for the change check.
        this.manager.collector.saveSnapshot();
        this.manager.collector.setLastReportTime(System.currentTimeMillis());
        if (pushClientInfoAllRes.resCode == 0) {
            this.manager.collector.markDeviceIdAllReported();
            ClientInfoCollector.setNeedReportFirst(this.manager.context, false);
        }
    }

    @Override
    public final void onTimeout() {
        LogDelegate.warn("ClientInfoManager", "report client info all timeout");
    }

    @Override
    public final void onError(int i) {
        super.onError(i);
        LogDelegate.warn("ClientInfoManager", "report client info all error:" + i);
    }
}
