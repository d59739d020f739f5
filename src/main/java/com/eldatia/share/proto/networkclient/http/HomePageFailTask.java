/*
 * Delayed task that reports a failed home-page request under the home-page type.
 * HttpStatInterceptor posts it after the receive timeout.
 */
package com.eldatia.share.proto.networkclient.http;

import com.eldatia.share.proto.ProtoStatisticLet;

final class HomePageFailTask implements Runnable {
    final ProtoHttpStats manager;

    HomePageFailTask(ProtoHttpStats stats) {
        this.manager = stats;
    }

    @Override
    public final void run() {
        ProtoStatisticLet.reportMarkReqFailed(ProtoHttpStats.TYPE_HOME_PAGE.intValue());
    }
}
