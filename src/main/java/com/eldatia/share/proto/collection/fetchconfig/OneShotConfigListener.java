/*
 * Wraps another listener in a Binder stub so it can be passed across processes. Each incoming
 * result or error code is handed to CallbackPoster, together with the wrapped listener, for
 * delivery.
 */
package com.eldatia.share.proto.collection.fetchconfig;

import com.eldatia.share.utils.CallbackPoster;

import java.util.Map;

// Forwards a single result to the wrapped listener, then drops it.
public final class OneShotConfigListener extends FetchServerConfigListener.Stub {
    private FetchServerConfigListener listener;


    public OneShotConfigListener(FetchServerConfigListener listener) {
        this.listener = listener;
    }


    public final void onConfigFetched(Map config) {
        CallbackPoster.postCollectionResult(this.listener, config);
        // Clearing the field releases the wrapped listener once its result has been handed off.
        this.listener = null;
    }

    public final void onError(int errCode) {
        CallbackPoster.postCollectionStatus(this.listener, errCode);
        this.listener = null;
    }
}
