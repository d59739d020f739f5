/*
 * Reports a recommendation reply's opRes to the listener when run on the main thread.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.protocol.SimpleVideoPostListRes;
import com.eldatia.share.proto.callback.VideoSimpleCallback;

/** Main-thread failure of a recommendation reply: the listener gets the reply's result code. */
final class RecomVideoFailTask implements Runnable {
    final VideoSimpleCallback listener;
    final SimpleVideoPostListRes res;

    RecomVideoFailTask(VideoSimpleCallback listener, SimpleVideoPostListRes res) {
        this.listener = listener;
        this.res = res;
    }

    @Override
    public final void run() {
        if (listener != null) {
            // res must be non-null; opRes is read only when a listener is present.
            listener.onError(res.opRes);
        }
    }
}
