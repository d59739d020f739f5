/*
 * Runnable posted by CallbackPoster.postStateChanged that passes one code to
 * IntResultListener.onResult on the main thread.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.IntResultListener;

final class StateChangedTask implements Runnable {
    final IntResultListener callback;
    final int code;

    StateChangedTask(IntResultListener callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run() {
        try {
            this.callback.onResult(this.code);
        } catch (RemoteException e) {
            // RemoteException is printed and swallowed.
            e.printStackTrace();
        }
    }
}
