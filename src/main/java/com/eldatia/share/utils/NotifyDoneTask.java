/*
 * Main-thread Runnable from CallbackPoster.postNotifyDone that calls onUserInfoRemoved with a code
 * the constructor fixes at 9, never one supplied by the caller.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.AppUserInfoListener;

final class NotifyDoneTask implements Runnable {
    final AppUserInfoListener callback;
    final int code;

    NotifyDoneTask(AppUserInfoListener callback) {
        this.callback = callback;
        this.code = 9;
    }

    @Override
    public final void run() {
        try {
            this.callback.onUserInfoRemoved(this.code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
