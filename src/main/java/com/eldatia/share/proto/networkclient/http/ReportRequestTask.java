/*
 * Delayed failure report for a tagged request type. ProtoHttpStats.postDelayedReportRequest posts
 * it after the receive timeout.
 */
package com.eldatia.share.proto.networkclient.http;

import com.eldatia.share.proto.ProtoStatisticLet;

final class ReportRequestTask implements Runnable {
    final ProtoHttpStats manager;
    final int type;

    ReportRequestTask(ProtoHttpStats stats, int statType) {
        this.manager = stats;
        this.type = statType;
    }

    @Override
    public final void run() {
        ProtoStatisticLet.reportMarkReqFailed(this.type);
    }
}
