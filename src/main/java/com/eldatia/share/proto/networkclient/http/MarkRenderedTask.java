/*
 * Background step for a successful render. It removes the URL's entry and reports success, with
 * the load cost, under the cover type stored there.
 */
package com.eldatia.share.proto.networkclient.http;

import android.util.Log;

import com.eldatia.share.proto.ProtoStatisticLet;

final class MarkRenderedTask implements Runnable {
    final ImageRenderStats stats;
    final long costMs;
    final String url;

    MarkRenderedTask(ImageRenderStats renderStats, String imageUrl, long cost) {
        this.stats = renderStats;
        this.url = imageUrl;
        this.costMs = cost;
    }

    @Override
    public final void run() {
        // Removing the entry means only the first outcome for a started URL is reported. Later
        // outcomes for it are ignored.
        Integer typeObj = this.stats.urlIds.remove(this.url);
        if (typeObj != null) {
            Log.d("ImageRenderStats", "markRendered:" + this.url + ", cost:" + this.costMs);
            ProtoStatisticLet.reportMarkReqSucceed(typeObj.intValue(), (int) this.costMs);
        }
    }
}
