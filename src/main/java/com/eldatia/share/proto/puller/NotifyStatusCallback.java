/*
 * Routes the set-notify-status reply to VideoPostPuller and turns a timeout into a TimeFailTask
 * posted on sMainHandler.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.callback.TimeCallback;
import com.eldatia.share.proto.protocol.UidSeqFlagPacket;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

/**
 * Reply of setNotifyStatus; a timeout is told to the listener through onStart, its failure path, on the main thread.
 */
final class NotifyStatusCallback extends RequestCallback<UidSeqFlagPacket> {
    final TimeCallback listener;

    NotifyStatusCallback(TimeCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(UidSeqFlagPacket res) {
        VideoPostPuller.handleSetNotifyStatusRes(res, listener);
    }

    @Override
    public final void onTimeout() {
        LogDelegate.warn("VideoLet", "NotifyStatusCallback timeout");
        // TimeFailTask calls the listener without a null check, so this check is the only guard
        // against a null listener.
        if (listener != null) {
            VideoPostPuller.sMainHandler.post(new TimeFailTask(listener));
        }
    }
}
