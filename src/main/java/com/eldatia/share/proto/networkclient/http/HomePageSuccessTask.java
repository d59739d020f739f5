/*
 * Delayed task that reports a successful home-page request, with its measured cost, under the
 * home-page type. HttpStatInterceptor posts it after the receive timeout.
 */
package com.eldatia.share.proto.networkclient.http;

import com.eldatia.share.proto.ProtoStatisticLet;

final class HomePageSuccessTask implements Runnable {
    final ProtoHttpStats manager;
    /**
     * Time from just before the request proceeded until the response came back, in uptime
     * milliseconds.
     */
    final int costMs;

    HomePageSuccessTask(ProtoHttpStats stats, int cost) {
        this.manager = stats;
        this.costMs = cost;
    }

    @Override
    public final void run() {
        ProtoStatisticLet.reportMarkReqSucceed(ProtoHttpStats.TYPE_HOME_PAGE.intValue(), this.costMs);
    }
}
