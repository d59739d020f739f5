/*
 * Main-thread Runnable from CallbackPoster.postActionStatus that reports one error code to the
 * follow-count listener's onFollowCountError.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.FollowCountListener;

final class ActionStatusTask implements Runnable {
    final FollowCountListener callback;
    final int code;

    ActionStatusTask(FollowCountListener callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run() {
        try {
            this.callback.onFollowCountError(this.code);
        } catch (RemoteException e) {
            // RemoteException is printed and swallowed rather than rethrown.
            e.printStackTrace();
        }
    }
}
