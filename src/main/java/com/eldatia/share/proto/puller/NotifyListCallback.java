/*
 * Routes the notify-list reply to VideoPostPuller and turns a timeout into a ContentFailTask on
 * sMainHandler. This callback type signals failure through onTimeout, unlike the HTTP callbacks,
 * which use onFail.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.callback.ContentChangeCallback;
import com.eldatia.share.proto.protocol.NotifyListRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

/**
 * Reply of getNotifyList; a timeout is told to the listener through onStart, its failure path, on the main thread.
 */
final class NotifyListCallback extends RequestCallback<NotifyListRes> {
    final ContentChangeCallback listener;

    NotifyListCallback(ContentChangeCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(NotifyListRes res) {
        // The listener is passed on even when null; any null check happens in the handler.
        VideoPostPuller.handleGetNotifyListRes(res, listener);
    }

    @Override
    public final void onTimeout() {
        LogDelegate.warn("VideoLet", "NotifyListCallback timeout");
        // A null listener means nobody waits, so nothing is posted.
        if (listener != null) {
            VideoPostPuller.sMainHandler.post(new ContentFailTask(listener));
        }
    }
}
