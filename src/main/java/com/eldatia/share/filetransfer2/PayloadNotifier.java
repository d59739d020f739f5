/*
 * Hands a payload to the wrapper's listener, then sets that listener to null so any later notifier
 * on the same wrapper delivers nothing. A RemoteException is only printed.
 */
package com.eldatia.share.filetransfer2;

import android.os.RemoteException;

final class PayloadNotifier implements Runnable {

    final byte[] payload;
    final RequestListenerWrapper owner;

    PayloadNotifier(RequestListenerWrapper wrapper, byte[] payload) {
        this.owner = wrapper;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            try {
                owner.listener.onServerPayload(payload);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        owner.listener = null;
    }
}
