/*
 * Adapts the caller's error callback for a background cache read: each error value is cast to
 * Throwable and passed to the delegate unchanged.
 */
package com.eldatia.share.cache;

import sg.bigo.common.callback.ValueCallback2;

final class ErrorCallbackWrapper implements ValueCallback2 {
    private final String cacheKey;
    private final ValueCallback2 delegate;

    ErrorCallbackWrapper(ValueCallback2 errorCallback, String cacheKey) {
        delegate = errorCallback;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void accept(Object error) {
        Throwable throwable = (Throwable) error;
        delegate.accept(throwable);
    }
}
