/*
 * Delivers the nearby-video reply to the shared puller and sends a failed request to the listener
 * as an error code. A reply on the callback thread goes straight to
 * VideoPostPuller.handleGetNearByVideoRes. A failure is wrapped in a NearByVideoFailTask and
 * queued on VideoPostPuller.sMainHandler. startTime must come from SystemClock.elapsedRealtime,
 * because the logged cost subtracts it from that clock.
 */
package com.eldatia.share.proto.puller;

import android.os.SystemClock;

import com.eldatia.share.proto.networkclient.http.RequestCallback;
import com.eldatia.share.proto.protocol.GetPopularVideoReq;
import com.eldatia.share.proto.protocol.GetPopularVideoRes;
import com.eldatia.share.proto.callback.VideoDistanceCallback;

import sg.bigo.log.LogDelegate;

/** Reply of getNearByVideoPost; a failed request reaches the listener on the main thread. */
final class NearByVideoCallback extends RequestCallback<GetPopularVideoRes> {
    final VideoDistanceCallback listener;
    final GetPopularVideoReq req;
    /**
     * Set by the caller when the request is sent; it only feeds the cost log.
     */
    final long startTime;

    NearByVideoCallback(VideoDistanceCallback listener, GetPopularVideoReq req, long startTime) {
        this.listener = listener;
        this.req = req;
        this.startTime = startTime;
    }

    @Override
    public final void onResponse(GetPopularVideoRes res) {
        // The cost is measured up to the reply's arrival, not up to its handling. A request sent
        // at 1000 and answered at 1250 logs 250ms.
        LogDelegate.info("VideoLet", "getNearByVideoPost cost " + (SystemClock.elapsedRealtime() - startTime) + "ms");
        VideoPostPuller.handleGetNearByVideoRes(res, listener);
    }

    @Override
    public final void onFail(Throwable th, int code) {
        // The Throwable is dropped; only the code and the request's text reach the log and the
        // listener.
        LogDelegate.warn("VideoLet", "getNearByVideoPost failed " + code + " req:" + req);
        VideoPostPuller.sMainHandler.post(new NearByVideoFailTask(listener, code));
    }
}
