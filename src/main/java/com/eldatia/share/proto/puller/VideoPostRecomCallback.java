/*
 * Handles the scene-recommendation HTTP reply. A reply is logged with its cost and content, then
 * given to VideoPostPuller.handleGetVideoPostRecomRes. A failure is logged with the request and
 * posted to sMainHandler as a SimpleErrorTask carrying the failure code.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.networkclient.http.RequestCallback;
import com.eldatia.share.proto.protocol.RecomSceneReq;
import com.eldatia.share.proto.protocol.SimpleVideoPostListRes;
import com.eldatia.share.proto.callback.VideoSimpleCallback;

import android.os.SystemClock;

import sg.bigo.log.LogDelegate;

/**
 * Reply of getVideoPostRecom: handled by VideoPostPuller; a failed request reaches the listener on
 * the main thread with its error code.
 */
final class VideoPostRecomCallback extends RequestCallback<SimpleVideoPostListRes> {
    final VideoSimpleCallback listener;
    final RecomSceneReq req;
    /**
     * Taken from SystemClock.elapsedRealtime when the request is sent; only the cost log uses it.
     */
    final long startTime;

    VideoPostRecomCallback(VideoSimpleCallback listener, RecomSceneReq req, long startTime) {
        this.listener = listener;
        this.req = req;
        this.startTime = startTime;
    }

    @Override
    public final void onResponse(SimpleVideoPostListRes res) {
        // The whole reply is logged through its toString.
        LogDelegate.info("VideoLet", "getVideoPostRecom cost " + (SystemClock.elapsedRealtime() - startTime) + "ms " + res);
        VideoPostPuller.handleGetVideoPostRecomRes(res, listener);
    }

    @Override
    public final void onFail(Throwable th, int code) {
        LogDelegate.warn("VideoLet", "getVideoPostRecom failed " + code + " req:" + req);
        // A plain post queues the error behind work already waiting, unlike PopularVideoCallback,
        // which posts to the front.
        VideoPostPuller.sMainHandler.post(new SimpleErrorTask(listener, code));
    }
}
