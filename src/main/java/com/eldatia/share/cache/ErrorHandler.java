/*
 * Error callback that casts its argument to Throwable and prints the stack trace to standard
 * error.
 */
package com.eldatia.share.cache;

import sg.bigo.common.callback.ValueCallback2;

/**
 * error handler
 */
final class ErrorHandler implements ValueCallback2 {
    final String key;

    ErrorHandler(String key) {
        this.key = key;
    }

    @Override
    public final void accept(Object throwable) {
        ((Throwable) throwable).printStackTrace();
    }
}
