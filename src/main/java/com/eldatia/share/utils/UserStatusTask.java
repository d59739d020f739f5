/*
 * Main-thread Runnable from CallbackPoster.postUserStatus that passes one code to
 * KKUserInfoListener.onResult.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.KKUserInfoListener;

final class UserStatusTask implements Runnable {
    final KKUserInfoListener callback;
    final int code;

    UserStatusTask(KKUserInfoListener callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run() {
        try {
            this.callback.onResult(this.code);
        } catch (RemoteException e) {
            // A RemoteException is printed and swallowed, so it never reaches the main looper.
            e.printStackTrace();
        }
    }
}
