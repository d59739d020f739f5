/*
 * Routes the fetch-post-by-id reply to VideoPostPuller and reports a timeout to the listener as
 * code 13.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.callback.VideoPostCallback;
import com.eldatia.share.proto.protocol.PostListNotify;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

/**
 * Reply of getVideoPostById; a timeout reaches the (posting) wrapper as error 13.
 */
final class VideoPostByIdCallback extends RequestCallback<PostListNotify> {
    final VideoPostCallback listener;

    VideoPostByIdCallback(VideoPostCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(PostListNotify res) {
        // The listener is passed through unchanged.
        VideoPostPuller.handleGetVideoPostByIdRes(res, listener);
    }

    @Override
    public final void onTimeout() {
        LogDelegate.warn("VideoLet", "VideoPostByIdCallback timeout");
        // Unlike the other timeouts, this call runs on the callback's own thread; nothing is
        // posted to the main handler. The listener must be non-null.
        listener.onError(13);
    }
}
