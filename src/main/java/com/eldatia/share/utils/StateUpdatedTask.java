/*
 * Runnable posted by CallbackPoster.postStateUpdated that reports its code through
 * IntResultListener.onFailure on the main thread.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.IntResultListener;

final class StateUpdatedTask implements Runnable {
    final IntResultListener callback;
    final int code;

    StateUpdatedTask(IntResultListener callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run() {
        try {
            this.callback.onFailure(this.code);
        } catch (RemoteException e) {
            // RemoteException is printed and not rethrown.
            e.printStackTrace();
        }
    }
}
