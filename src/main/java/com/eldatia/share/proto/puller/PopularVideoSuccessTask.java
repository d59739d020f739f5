/*
 * Hands a recommended-feed page, its result code and the reply's reserve data to the listener when
 * run.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.proto.protocol.GetPopularVideoRes;
import com.eldatia.share.proto.callback.VideoSimpleCallback;

import java.util.List;

/** Main-thread delivery of a recommended-feed page: result code, the items and the reserve map. */
final class PopularVideoSuccessTask implements Runnable {
    final VideoSimpleCallback listener;
    final GetPopularVideoRes res;
    final List<VideoSimpleItem> items;

    PopularVideoSuccessTask(VideoSimpleCallback listener, GetPopularVideoRes res, List<VideoSimpleItem> items) {
        this.listener = listener;
        this.res = res;
        this.items = items;
    }

    @Override
    public final void run() {
        // The narrowing cast keeps only the low 8 bits. A resCode of 200 reaches the listener as
        // -56. The listener must be non-null.
        listener.onVideoSimpleLoaded((byte) res.resCode, items, res.reserve);
    }
}
