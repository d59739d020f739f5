/*
 * Hands one page of nearby items and the reply's next-page cursor to the listener when it runs.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.model.VideoDistanceItem;
import com.eldatia.share.proto.protocol.GetPopularVideoRes;
import com.eldatia.share.proto.callback.VideoDistanceCallback;

import java.util.List;

/** Main-thread delivery of a nearby page: the cursor for the next page (lastPostId) and the items. */
final class NearByVideoSuccessTask implements Runnable {
    final VideoDistanceCallback listener;
    final GetPopularVideoRes res;
    /**
     * Built by the caller; the task passes this list on without copying or checking it.
     */
    final List<VideoDistanceItem> items;

    NearByVideoSuccessTask(VideoDistanceCallback listener, GetPopularVideoRes res, List<VideoDistanceItem> items) {
        this.listener = listener;
        this.res = res;
        this.items = items;
    }

    @Override
    public final void run() {
        // Unlike NearByVideoFailTask there is no null check, so the listener must be non-null.
        // lastPostId is read when the task runs, not when it is built.
        listener.onVideoDistanceLoaded(res.lastPostId, items);
    }
}
