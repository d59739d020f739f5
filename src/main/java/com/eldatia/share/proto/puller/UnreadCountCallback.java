/*
 * Routes the unread-count reply to VideoPostPuller. A timeout only writes a log line, so the
 * listener never hears of it.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.callback.FlagCallback;
import com.eldatia.share.proto.protocol.TypeCountRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

/**
 * Reply of getUnreadNotifyCount; FlagCallback has no failure path, so a timeout is only logged.
 */
final class UnreadCountCallback extends RequestCallback<TypeCountRes> {
    final FlagCallback listener;

    UnreadCountCallback(FlagCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(TypeCountRes res) {
        // The listener is passed on even when null.
        VideoPostPuller.handleGetUnreadNotifyCountRes(res, listener);
    }

    @Override
    public final void onTimeout() {
        LogDelegate.warn("VideoLet", "UnreadCountCallback timeout");

    }
}
