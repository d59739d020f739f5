/*
 * Runnable posted by CallbackPoster.postClientData that hands two byte arrays to
 * CheckPhoneListener.onSuccess on the main thread, header first and body second.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.lbs.CheckPhoneListener;

final class ClientDataTask implements Runnable {
    final CheckPhoneListener callback;
    final byte[] header;
    final byte[] body;

    ClientDataTask(CheckPhoneListener callback, byte[] header, byte[] body) {
        this.callback = callback;
        // Both arrays are kept by reference, not copied.
        this.header = header;
        this.body = body;
    }

    @Override
    public final void run() {
        try {
            this.callback.onSuccess(this.header, this.body);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
