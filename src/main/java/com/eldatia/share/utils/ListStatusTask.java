/*
 * Main-thread Runnable from CallbackPoster.postListStatus that passes one error code to
 * QueryListener.onQueryError.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.QueryListener;

final class ListStatusTask implements Runnable {
    final QueryListener callback;
    final int code;

    ListStatusTask(QueryListener callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run() {
        try {
            this.callback.onQueryError(this.code);
        } catch (RemoteException e) {
            // A RemoteException is printed and not rethrown.
            e.printStackTrace();
        }
    }
}
