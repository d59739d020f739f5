/*
 * Runnable posted by CallbackPoster.postEmptyResult that calls onUpdateComplete, with no
 * arguments, on the main thread.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.UpdateTelephoneResultListener;

final class EmptyResultTask implements Runnable {
    final UpdateTelephoneResultListener callback;

    EmptyResultTask(UpdateTelephoneResultListener callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            this.callback.onUpdateComplete();
        } catch (RemoteException e) {
            // A RemoteException is printed and swallowed.
            e.printStackTrace();
        }
    }
}
