/*
 * Background step of ImageRenderStats.markCoverStart. It stores the cover's type under its URL so
 * that a later render or failure task for that URL can find it.
 */
package com.eldatia.share.proto.networkclient.http;

import android.util.Log;

final class MarkCoverStartTask implements Runnable {
    final ImageRenderStats stats;
    final int type;
    final String url;

    MarkCoverStartTask(ImageRenderStats renderStats, int coverType, String coverUrl) {
        this.stats = renderStats;
        this.type = coverType;
        this.url = coverUrl;
    }

    @Override
    public final void run() {
        Log.d("ImageRenderStats", "markCoverStart: type=" + this.type + " url=" + this.url);
        // A repeated URL overwrites its earlier type.
        this.stats.urlIds.put(this.url, Integer.valueOf(this.type));
    }
}
