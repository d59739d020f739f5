/*
 * Main-thread task posted by MainThreadCallback.onFail; it passes the stored error and code to
 * onUIFail.
 */
package com.eldatia.share.proto.networkclient.http;

final class FailRunnable implements Runnable {
    final MainThreadCallback callback;
    final int code;
    final Throwable error;

    FailRunnable(MainThreadCallback callback, Throwable error, int code) {
        this.callback = callback;
        this.error = error;
        this.code = code;
    }

    @Override
    public final void run() {
        this.callback.onUIFail(this.error, this.code);
    }
}
