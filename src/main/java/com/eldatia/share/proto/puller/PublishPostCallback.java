package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.protocol.PublishPostRes;

import sg.bigo.svcapi.RequestCallback;

/** Hands the publish reply, or its timeout, to the caller's callback (if any). */
final class PublishPostCallback extends RequestCallback<PublishPostRes> {
    final RequestCallback<PublishPostRes> listener;

    PublishPostCallback(RequestCallback<PublishPostRes> listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(PublishPostRes res) {
        // A null caller callback makes both the reply and the timeout no-ops. Both are handed over
        // on the thread that delivered them.
        if (listener != null) {
            listener.onResponse(res);
        }
    }

    @Override
    public final void onTimeout() {
        if (listener != null) {
            listener.onTimeout();
        }
    }
}
