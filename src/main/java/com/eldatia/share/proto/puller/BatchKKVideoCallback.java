/*
 * Adapts an HTTP request callback for a batch video-post request: a response goes with the
 * listener to VideoPostPuller.handleGetBatchKKVideoPost, and a failure passes only its code to
 * onError.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.networkclient.http.RequestCallback;
import com.eldatia.share.proto.protocol.BatchGetVideoPostRes;
import com.eldatia.share.proto.callback.VideoPostCallback;

/** Reply of getBatchKKVideoPost; a failed request reaches the (posting) wrapper with its code. */
final class BatchKKVideoCallback extends RequestCallback<BatchGetVideoPostRes> {
    final VideoPostCallback listener;

    BatchKKVideoCallback(VideoPostCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(BatchGetVideoPostRes res) {
        VideoPostPuller.handleGetBatchKKVideoPost(res, listener);
    }

    @Override
    public final void onFail(Throwable th, int code) {
        // The throwable is dropped; only the code reaches the listener.
        listener.onError(code);
    }
}
