/*
 * Main-thread Runnable from CallbackPoster.postClientResult; run forwards text, code, timestamp
 * and extra to PinCodeListener.onSuccess in that order, and CallbackPoster fills them from
 * filePath, type, id and extra.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.lbs.PinCodeListener;

final class ClientResultTask implements Runnable {
    final PinCodeListener callback;
    final String text;
    final int code;
    final long timestamp;
    final String extra;

    ClientResultTask(PinCodeListener callback,
                     String text, int code, long timestamp, String extra) {
        this.callback = callback;
        this.text = text;
        this.code = code;
        this.timestamp = timestamp;
        this.extra = extra;
    }

    @Override
    public final void run() {
        try {
            this.callback.onSuccess
                    (this.text, this.code, this.timestamp, this.extra);
        } catch (RemoteException e) {
            // Any RemoteException is printed and not rethrown.
            e.printStackTrace();
        }
    }
}
