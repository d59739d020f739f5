/*
 * Runnable posted by CallbackPoster.postListResult that delivers the uid and name arrays together
 * to QueryListener.onQueryResult on the main thread.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.QueryListener;

final class ListResultTask implements Runnable {
    final QueryListener callback;
    final int[] ids;
    final String[] names;

    ListResultTask(QueryListener callback, int[] ids,
                   String[] names) {
        this.callback = callback;
        // The arrays are held by reference until run.
        this.ids = ids;
        this.names = names;
    }

    @Override
    public final void run() {
        try {
            this.callback.onQueryResult(this.ids, this.names);
        } catch (RemoteException e) {
            // RemoteException is printed and swallowed.
            e.printStackTrace();
        }
    }
}
