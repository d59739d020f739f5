package com.eldatia.share.cache;

import sg.bigo.common.callback.ValueCallback2;

/**
 * Passes a read failure unchanged to the caller's error callback.
 */
final class ErrorCallbackWrapper implements ValueCallback2 {
    private final String cacheKey;
    private final ValueCallback2 delegate;

    ErrorCallbackWrapper(ValueCallback2 valuecallback2, String cacheKey) {
        delegate = valuecallback2;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        delegate.accept(throwable);
    }
}
