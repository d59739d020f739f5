/*
 * Runnable posted by CallbackPoster.postClientStatus that reports one int code to
 * PinCodeListener.onFailure on the main thread.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.lbs.PinCodeListener;

final class ClientStatusTask implements Runnable {
    final PinCodeListener callback;
    final int code;

    ClientStatusTask(PinCodeListener callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run() {
        try {
            this.callback.onFailure(this.code);
        } catch (RemoteException e) {
            // RemoteException is printed and swallowed.
            e.printStackTrace();
        }
    }
}
