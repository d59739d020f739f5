/*
 * Runnable posted by CallbackPoster.postPageResult; run calls AuthTokenListener.onAuthToken on the
 * main thread with offset, limit, cursor and mode, which that method fills from resCode, seq,
 * token and status.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.AuthTokenListener;

final class PageResultTask implements Runnable {
    final AuthTokenListener callback;
    final int offset;
    final int limit;
    final String cursor;
    final int mode;

    PageResultTask(AuthTokenListener callback,
                   int offset, int limit, String cursor, int mode) {
        this.callback = callback;
        this.offset = offset;
        this.limit = limit;
        this.cursor = cursor;
        this.mode = mode;
    }

    @Override
    public final void run() {
        try {
            this.callback.onAuthToken
                    (this.offset, this.limit, this.cursor, this.mode);
        } catch (RemoteException e) {
            // A RemoteException is printed and swallowed.
            e.printStackTrace();
        }
    }
}
