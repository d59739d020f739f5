/*
 * Runnable that CallbackPoster posts to the main thread to deliver a follow-count result; run
 * passes its four stored values to onFollowCount in constructor order.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.FollowCountListener;

final class ActionResultTask implements Runnable {
    final FollowCountListener callback;
    final int offset;
    final int limit;
    final byte flag;
    final int mode;

    ActionResultTask(FollowCountListener callback,
                     int offset, int limit, byte flag, int mode) {
        this.callback = callback;
        this.offset = offset;
        this.limit = limit;
        this.flag = flag;
        this.mode = mode;
    }

    @Override
    public final void run() {
        try {
            this.callback.onFollowCount
                    (this.offset, this.limit, this.flag, this.mode);
        } catch (RemoteException e) {
            // A RemoteException from the listener is printed and swallowed, so it never escapes to
            // the main looper.
            e.printStackTrace();
        }
    }
}
