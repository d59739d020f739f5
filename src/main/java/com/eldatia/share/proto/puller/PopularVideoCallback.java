/*
 * Handles the recommended-feed HTTP reply. A reply goes to
 * VideoPostPuller.handleGetPopularVideoRes along with the isRemoteSave flag chosen by the caller.
 * A failure becomes a SimpleErrorTask at the front of sMainHandler's queue, so the error runs
 * before work already queued. The request's seqId appears in both logs to tie a reply or failure
 * to its request.
 */
package com.eldatia.share.proto.puller;

import android.os.SystemClock;

import com.eldatia.share.proto.ProtoRequestOptions;
import com.eldatia.share.proto.networkclient.http.RequestCallback;
import com.eldatia.share.proto.protocol.GetPopularVideoReq;
import com.eldatia.share.proto.protocol.GetPopularVideoRes;
import com.eldatia.share.proto.callback.VideoSimpleCallback;

import sg.bigo.log.LogDelegate;

/**
 * Reply of getPopularVideoPost (the recommended feed). Items are read as recommended items; a
 * failed request reaches the listener at the front of the main queue, like the replies.
 */
final class PopularVideoCallback extends RequestCallback<GetPopularVideoRes> {
    final VideoSimpleCallback listener;
    final ProtoRequestOptions option;
    final GetPopularVideoReq req;
    final long startTime;
    /**
     * Passed through to the handler unchanged; this class does not read it.
     */
    final boolean isRemoteSave;

    PopularVideoCallback(VideoSimpleCallback listener, ProtoRequestOptions option, GetPopularVideoReq req, long startTime, boolean isRemoteSave) {
        this.listener = listener;
        this.option = option;
        this.req = req;
        this.startTime = startTime;
        this.isRemoteSave = isRemoteSave;
    }

    @Override
    public final void onResponse(GetPopularVideoRes res) {
        // The cost counts from startTime, which must be taken from SystemClock.elapsedRealtime
        // when the request is sent.
        LogDelegate.info("VideoLet", "getPopularVideoPost cost " + (SystemClock.elapsedRealtime() - startTime) + "ms seq:" + req.seqId);
        // The last argument is always true on this path.
        VideoPostPuller.handleGetPopularVideoRes(res, listener, isRemoteSave, true);
    }

    @Override
    public final void onFail(Throwable th, int code) {
        LogDelegate.warn("VideoLet", "getPopularVideoPost failed " + code + " seq:" + req.seqId);
        // postAtFrontOfQueue places the task ahead of every message already waiting, unlike the
        // plain post used by the other failure paths.
        VideoPostPuller.sMainHandler.postAtFrontOfQueue(new SimpleErrorTask(listener, code));
    }
}
