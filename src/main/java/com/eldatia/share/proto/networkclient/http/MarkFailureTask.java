/*
 * Background step of markRenderFailure. It removes the URL's entry and reports a failure for the
 * cover type stored there.
 */
package com.eldatia.share.proto.networkclient.http;

import android.util.Log;

import com.eldatia.share.proto.ProtoStatisticLet;

final class MarkFailureTask implements Runnable {
    final ImageRenderStats stats;
    final String url;

    MarkFailureTask(ImageRenderStats renderStats, String imageUrl) {
        this.stats = renderStats;
        this.url = imageUrl;
    }

    @Override
    public final void run() {
        // Removing the entry gives one report per start. A URL that was never started, already
        // reported or evicted is ignored.
        Integer typeObj = this.stats.urlIds.remove(this.url);
        if (typeObj != null) {
            Log.d("ImageRenderStats", "markFailure:" + this.url);
            ProtoStatisticLet.reportMarkReqFailed(typeObj.intValue());
        }
    }
}
