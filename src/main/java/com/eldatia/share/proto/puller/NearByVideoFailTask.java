/*
 * Carries one error code to a nearby-video listener when it runs. The code comes either from a
 * reply's resCode or from a failed request's code.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.protocol.GetPopularVideoRes;
import com.eldatia.share.proto.callback.VideoDistanceCallback;

/** Main-thread failure of a nearby reply (its result code) or of the request (the given code). */
final class NearByVideoFailTask implements Runnable {
    final VideoDistanceCallback listener;
    final int code;

    /**
     * res must be non-null, since its resCode is read here at construction rather than when the
     * task runs.
     */
    NearByVideoFailTask(VideoDistanceCallback listener, GetPopularVideoRes res) {
        this(listener, res.resCode);
    }

    NearByVideoFailTask(VideoDistanceCallback listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.onError(code);
        }
    }
}
