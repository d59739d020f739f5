/*
 * Forwards a like reply to VideoPostPuller.handleSimpleRes with its sequence id, result code and
 * post id unchanged; on timeout there is no reply, so both ids are 0 and the code is 13.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.callback.ProgressCallback;
import com.eldatia.share.proto.protocol.PostStatusRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

/**
 * Reply of publishLike; a timeout fails with 13.
 */
final class KKPublishLikeCallback extends RequestCallback<PostStatusRes> {
    final ProgressCallback listener;

    KKPublishLikeCallback(ProgressCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(PostStatusRes res) {
        VideoPostPuller.handleSimpleRes(res.seqId, res.resCode, res.postId, listener);
    }

    @Override
    public final void onTimeout() {
        LogDelegate.warn("VideoLet", "KKPublishLikeCallback timeout");
        VideoPostPuller.handleSimpleRes(0, 13, 0, listener);
    }
}
