/*
 * Shared error task for VideoSimpleCallback listeners. PopularVideoCallback and
 * VideoPostRecomCallback create it from a failed request's code.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.callback.VideoSimpleCallback;

/**
 * Delivers a request failure to a video list listener on the main thread; a null listener is
 * ignored.
 */
final class SimpleErrorTask implements Runnable {
    final VideoSimpleCallback listener;
    final int code;

    SimpleErrorTask(VideoSimpleCallback listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.onError(code);
        }
    }
}
