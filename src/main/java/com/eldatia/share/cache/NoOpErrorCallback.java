/*
 * Error callback for background cache writes that only prints the Throwable's stack trace, so
 * failures never reach the caller.
 */
package com.eldatia.share.cache;

import sg.bigo.common.callback.ValueCallback2;

final class NoOpErrorCallback implements ValueCallback2 {
    private final String cacheKey;

    NoOpErrorCallback(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public final void accept(Object error) {
        ((Throwable) error).printStackTrace();
    }
}
