/*
 * Reports a recommended-feed reply's result code to the listener when run.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.protocol.GetPopularVideoRes;
import com.eldatia.share.proto.callback.VideoSimpleCallback;

/** Main-thread failure of a recommended-feed reply: the listener gets the reply's result code. */
final class PopularVideoFailTask implements Runnable {
    final VideoSimpleCallback listener;
    final GetPopularVideoRes res;

    PopularVideoFailTask(VideoSimpleCallback listener, GetPopularVideoRes res) {
        this.listener = listener;
        this.res = res;
    }

    @Override
    public final void run() {
        // No null check, so the listener must be non-null. res.resCode is read at run time.
        listener.onError(res.resCode);
    }
}
