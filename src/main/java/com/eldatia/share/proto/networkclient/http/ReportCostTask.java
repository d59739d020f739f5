/*
 * Delayed success report for a tagged request type, with its cost.
 * ProtoHttpStats.postDelayedReportCost posts it after the receive timeout.
 */
package com.eldatia.share.proto.networkclient.http;

import com.eldatia.share.proto.ProtoStatisticLet;

final class ReportCostTask implements Runnable {
    final ProtoHttpStats manager;
    final int type;
    final int costMs;

    ReportCostTask(ProtoHttpStats stats, int statType, int cost) {
        this.manager = stats;
        this.type = statType;
        this.costMs = cost;
    }

    @Override
    public final void run() {
        ProtoStatisticLet.reportMarkReqSucceed(this.type, this.costMs);
    }
}
