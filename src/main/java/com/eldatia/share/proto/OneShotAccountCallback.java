/*
 * Forwards the first result or failure to the wrapped IntResultListener through CallbackPoster,
 * then drops its reference so the listener is not held afterwards. Any later call passes null
 * instead.
 */
package com.eldatia.share.proto;

import com.eldatia.share.utils.CallbackPoster;

public final class OneShotAccountCallback extends IntResultListener.IntResultListenerStub {

    private IntResultListener listener;

    public OneShotAccountCallback(IntResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(int res) {
        CallbackPoster.postStateChanged(listener, res);
        listener = null;
    };

    @Override
    public final void onFailure(int reason) {
        CallbackPoster.postStateUpdated(listener, reason);
        listener = null;
    }
}
