/*
 * Runnable posted by CallbackPoster.postVideoStatus that passes one code to
 * VideoPostCallback.onError on the main thread, with no try/catch around the call.
 */
package com.eldatia.share.utils;

import com.eldatia.share.proto.callback.VideoPostCallback;

final class VideoStatusTask implements Runnable {
    final VideoPostCallback callback;
    final int code;

    VideoStatusTask(VideoPostCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run() {
        this.callback.onError(this.code);
    }
}
