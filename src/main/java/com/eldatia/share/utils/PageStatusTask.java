/*
 * Main-thread Runnable from CallbackPoster.postPageStatus that reports one code to
 * AuthTokenListener.onAuthError.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.AuthTokenListener;

final class PageStatusTask implements Runnable {
    final AuthTokenListener callback;
    final int code;

    PageStatusTask(AuthTokenListener callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run() {
        try {
            this.callback.onAuthError(this.code);
        } catch (RemoteException e) {
            // RemoteException is printed and not rethrown, so the looper keeps running.
            e.printStackTrace();
        }
    }
}
