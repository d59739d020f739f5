/*
 * Passes the first map result or status code to CallbackPoster along with the wrapped
 * MapResultListener; each handler then nulls the field, so a later call passes null.
 */
package com.eldatia.share.proto;

import com.eldatia.share.utils.CallbackPoster;

import java.util.Map;

public final class CallbackWrapper extends MapResultListener.MapResultListenerStub {
    private MapResultListener listener;

    public CallbackWrapper(MapResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onMapResult(Map data) {
        CallbackPoster.postMapResult(listener, data);
        listener = null;
    }

    @Override
    public final void onResult(int code) {
        CallbackPoster.postMapStatus(listener, code);
        listener = null;
    }
}
