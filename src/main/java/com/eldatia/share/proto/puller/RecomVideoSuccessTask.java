/*
 * Hands a recommendation page and its opRes and reserve data to the listener when run. A null
 * listener makes the task do nothing.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.proto.protocol.SimpleVideoPostListRes;
import com.eldatia.share.proto.callback.VideoSimpleCallback;

import java.util.List;

/** Main-thread delivery of a recommendation page: result code, the items and the reserve map. */
final class RecomVideoSuccessTask implements Runnable {
    final VideoSimpleCallback listener;
    final SimpleVideoPostListRes res;
    final List<VideoSimpleItem> items;

    RecomVideoSuccessTask(VideoSimpleCallback listener, SimpleVideoPostListRes res, List<VideoSimpleItem> items) {
        this.listener = listener;
        this.res = res;
        this.items = items;
    }

    @Override
    public final void run() {
        if (listener != null) {
            // opRes is passed without a cast, unlike resCode in PopularVideoSuccessTask, so it
            // already fits the callback's first parameter.
            listener.onVideoSimpleLoaded(res.opRes, items, res.reserve);
        }
    }
}
