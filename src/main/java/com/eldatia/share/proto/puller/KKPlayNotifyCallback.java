/*
 * Forwards a play-notify reply to VideoPostPuller.handleSimpleRes with its sequence id, result
 * code and video id unchanged; on timeout there is no reply, so both ids are 0 and the code is 13.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.callback.ProgressCallback;
import com.eldatia.share.proto.protocol.PlayNotifyRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

/**
 * Reply of notifyPlayVideo; a timeout fails with 13.
 */
final class KKPlayNotifyCallback extends RequestCallback<PlayNotifyRes> {
    final ProgressCallback listener;

    KKPlayNotifyCallback(ProgressCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(PlayNotifyRes res) {
        VideoPostPuller.handleSimpleRes(res.seqId, res.resCode, res.videoId, listener);
    }

    @Override
    public final void onTimeout() {
        LogDelegate.warn("VideoLet", "KKPlayNotifyCallback timeout");
        VideoPostPuller.handleSimpleRes(0, 13, 0, listener);
    }
}
