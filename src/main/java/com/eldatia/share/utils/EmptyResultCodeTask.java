/*
 * Main-thread Runnable from CallbackPoster.postEmptyResultCode that passes code and subCode to
 * onUpdateResult; that method fills them from resCode and status.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.UpdateTelephoneResultListener;

final class EmptyResultCodeTask implements Runnable {
    final UpdateTelephoneResultListener callback;
    final int code;
    final int subCode;

    EmptyResultCodeTask(UpdateTelephoneResultListener callback,
                        int code, int subCode) {
        this.callback = callback;
        this.code = code;
        this.subCode = subCode;
    }

    @Override
    public final void run() {
        try {
            this.callback.onUpdateResult(this.code, this.subCode);
        } catch (RemoteException e) {
            // RemoteException is printed and not rethrown.
            e.printStackTrace();
        }
    }
}
